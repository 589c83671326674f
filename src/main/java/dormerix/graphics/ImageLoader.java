package dormerix.graphics;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads images from the resources and keeps each one by its path.
 */
public final class ImageLoader {

	private static Hashtable cache = new Hashtable();

	/** The image, or null when the file is missing. */
	public static Image2 load(String path) {
		// Cached by path, so a second load of the same path returns the same Image2.
		Image2 image = (Image2) cache.get(path);
		if (image == null) {
			try {
				image = new Image2(Image.createImage(path));
				cache.put(path, image);
			} catch (Exception e) {
				System.out.println("Missing image " + path);
				return null;
			}
		}
		return image;
	}

	public static void release(Image2 image) {
		Enumeration paths = cache.keys();
		while (paths.hasMoreElements()) {
			Object path = paths.nextElement();
			// Compared by identity: only the entries holding this very object are dropped.
			if (cache.get(path) == image) {
				cache.remove(path);
			}
		}
	}

	public static void clearCache() {
		cache.clear();
	}
}
