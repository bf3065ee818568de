/*
 * Axis-aligned rectangle overlap test where touching edges count, e.g. x 0 width 10 meets x 10.
 */
package ralreno.Engine.ECommon;

public final class RectUtil {
	public static boolean intersects(int x1, int y1, int width1, int height1,
			int x2, int y2, int width2, int height2) {
		if (x1 > x2 + width2)
			return false;
		if (x1 + width1 < x2)
			return false;
		if (y1 > y2 + height2)
			return false;
		if (y1 + height1 < y2) {
			return false;
		}

		return true;
	}
}
