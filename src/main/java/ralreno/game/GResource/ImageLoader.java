/*
 * Loads images from resource paths and consults ImageCache first. getImage only reads the cache,
 * while getCachedImage also stores each newly loaded image there.
 */
package ralreno.game.GResource;

import javax.microedition.lcdui.Image;

import ralreno.Engine.ECommon.CommonUtil;

public final class ImageLoader {
	/**
	 * Returns null for a null or blank path, and for any load failure after printing the path.
	 */
	private static Image loadImage(String file) {
		if (file == null || file.trim().equals("")) {
			return null;
		}

		Image img = null;
		try {
			img = Image.createImage(file);
		} catch (Exception e) {
			System.err.println(file + " Open Error!!");
		}
		if (img == null) {
			CommonUtil.print("GGameMedia::readImage: file " + file
					+ " open error.");
		}

		return img;
	}

	/**
	 * 读取图像文件
	 * 
	 * @param file
	 * @return Image图像
	 */
	public static Image getImage(String file) {
		Image ret;
		if ((ret = (Image) ImageCache.getImages().get(file)) == null) {
			ret = loadImage(file);
		}
		return ret;
	}

	/**
	 * 读取图像文件(cache)
	 * 
	 * @param file
	 * @return Image图像
	 */
	public static Image getCachedImage(String file) {
		Image ret;
		if ((ret = (Image) ImageCache.getImages().get(file)) == null) {
			ret = loadImage(file);
			// A failed load is not stored, so a later call tries the load again.
			if (ret != null) {
				ImageCache.putImage(file, ret);
			}
		}
		return ret;
	}

}
