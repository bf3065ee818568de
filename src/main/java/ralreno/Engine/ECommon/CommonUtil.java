/*
 * Static helpers for absolute value, a lazily created shared random source and console output.
 */
package ralreno.Engine.ECommon;

import java.util.Random;

public final class CommonUtil {
	static Random random = null;

	public static int abs(int value) {
		return value >= 0 ? value : -value;
	}

	public static int randomInt(int maxValue) {
		if (random == null) {
			random = new Random();
		}
		if (maxValue <= 0) {
			print("EBaseUse::randomPositiveInt: range must > 0.");
			throw new IllegalArgumentException();
		}
		// Clearing the sign bit keeps the remainder in 0 to maxValue-1.
		return (random.nextInt() & 0x7fffffff) % maxValue;
	}

	public static void print(String info) {
		System.out.println(info);
	}
}
