package ralreno.game.GResource;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache {
	/**
	 * Static and shared by every caller; ImageLoader keys it by file name.
	 */
	public static Hashtable images = new Hashtable();

	/**
	 * 取得Cache中的image容器
	 * 
	 * @return Hashtable image容器
	 */
	public static Hashtable getImages() {
		return images;
	}

	/**
	 * 存入cache
	 * 
	 * @param key
	 * @param image
	 * @return boolean
	 */
	public static boolean putImage(String key, Image image) {
		// Hashtable rejects null keys and values, so those are refused with false instead of an
		// exception.
		if (image == null || key == null) {
			return false;
		}
		images.put(key, image);
		return true;
	}

	/**
	 * 删除cache中的图片
	 * 
	 * @param key
	 * @return boolean
	 */
	public static boolean removeImage(String key) {
		if (key == null) {
			return false;
		}
		// True is returned even when the key was not present.
		images.remove(key);
		return true;
	}

	/**
	 * 清空cache
	 * 
	 * @return boolean
	 */
	public static boolean clearImages() {
		images.clear();
		return true;
	}
}
