/*
 * Opens bundled resources by path, looked up through FileBase's own class, and prints the path
 * when the resource is missing.
 */
package ralreno.game.GFile;

import java.io.DataInputStream;
import java.io.InputStream;

import ralreno.Engine.ECommon.CommonUtil;

public class FileBase {
	protected static final FileBase instance = new FileBase();

	public static InputStream openStream(String url) {
		InputStream in = instance.getClass().getResourceAsStream(url);
		try {
			if (in == null) {
				CommonUtil.print(url + " Open Error!!");
				throw new IllegalArgumentException();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * Does the same lookup as openStream, but wraps the found stream for typed reads and returns
	 * null when the resource is missing.
	 */
	public static DataInputStream openDataStream(String url) {
		InputStream in = instance.getClass().getResourceAsStream(url);
		try {
			if (in == null) {
				CommonUtil.print(url + " Open Error!!");
				throw new IllegalArgumentException();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return new DataInputStream(in);
	}
}
