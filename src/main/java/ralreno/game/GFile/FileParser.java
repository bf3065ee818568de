package ralreno.game.GFile;

import java.io.DataInputStream;
import java.io.InputStream;

import ralreno.Engine.ECommon.CommonUtil;

public final class FileParser extends FileBase {
	
	/**
	 * 读取文件
	 * 
	 * @param file
	 * @param tag
	 * @return String
	 */
	public static String readFile(String file, String tag) {
		String result = null;
		InputStream stream = null;
		// Any failure lands in the catch below and yields null: a missing resource, a short read,
		// a bad size or an absent tag.
		try {
			stream = instance.getClass().getResourceAsStream(file);
			if (stream == null)
				throw new Exception();

			// readFully reads on until the buffer is full, however the stream splits its delivery.
			DataInputStream data = new DataInputStream(stream);
			byte[] temp = new byte[30];
			data.readFully(temp);

			String header = new String(temp, "UTF-8");
			int fileSize = readInt(header, "file size");
			temp = new byte[fileSize];
			data.readFully(temp);

			result = new String(temp, "UTF-8");
			if (tag != null && !"".equals(tag)) {
				result = readString(result, tag);
			}
			
		} catch (Exception e) {
			CommonUtil.print("GFileParse::readFile: file " + file + " open error.");
			return null;
		} finally {
			try { if (stream != null) stream.close(); } catch (Exception e) {}
		}

		return result;
	}

	/**
	 * 在文本中查找相应TAG的Value
	 * 
	 * @param text
	 * @param tag
	 * @return String
	 */
	public static String readString(String text, String tag) {
		return findTagValue(text, tag, 0);
	}
	
	/**
	 * Takes the first <tag> at or after offset and returns the text up to the next </tag> after
	 * it, so "<hp>12</hp>" with tag hp gives "12". A missing start or end tag throws
	 * IllegalArgumentException.
	 */
	private static String findTagValue(String text, String tag, int offset) {
		String value = null;
		try {
			String starttag = "<" + tag + ">";
			int pos = text.indexOf(starttag, offset);
			if (pos >= 0) {
				pos = text.indexOf(">", pos + 1);
				String endtag = "</" + tag + ">";
				int pos1 = text.indexOf(endtag, pos + 1);
				if (pos1 >= 0) {
					value = text.substring(pos + 1, pos1);
					pos1 = text.indexOf(">", pos1 + 1);
				}
			}
		} catch (Exception e) {
			CommonUtil.print("error tag: " + tag);
		}
		if (value == null) {
			CommonUtil.print("GFileParse::readString: can't find tag: " + tag);
			throw new IllegalArgumentException();
		}
		return value;
	}
	
	/**
	 * 在文本中查找相应TAG的Value（Integer）
	 * 
	 * @param text
	 * @param tag
	 * @return int
	 */
	public static int readInt(String text, String tag) {
		return parseInt(text, tag, 0);
	}

	private static int parseInt(String text, String tag, int offset) {
		String str = findTagValue(text, tag, offset);
		return Integer.parseInt(str);
	}

	/**
	 * 在文本中查找相应TAG的Value（int[]）
	 * 
	 * @param text
	 * @param tag
	 * @return int[]
	 */
	public static int[] readIntArray(String text, String tag) {
		return parseIntArray(text, tag, 0);
	}

	/**
	 * Counts commas to size the array, then parses each piece between them: "3,10,7" has two
	 * commas, giving three slots that hold 3, 10 and 7. A piece that is empty or padded with
	 * spaces makes Integer.parseInt throw.
	 */
	private static int[] parseIntArray(String text, String tag, int offset) {
		String str = findTagValue(text, tag, offset);
		int size = str.length();
		int num = 1;
		for (int i = 0; i < size; i++) {
			if (str.charAt(i) == ',') {
				num++;
			}
		}
		int[] ret = new int[num];
		int start = 0;
		int count = 0;
		for (int i = 0; i < size; i++) {
			if (str.charAt(i) == ',') {
				ret[count] = Integer.parseInt(str.substring(start, i));
				start = i + 1;
				count++;
			}
		}
		ret[count] = Integer.parseInt(str.substring(start, size));
		return ret;
	}

}
