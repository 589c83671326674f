/*
 * Wraps a MIDP image so drawing code can pass it around and read its size.
 */
package dormerix.graphics;

import javax.microedition.lcdui.Image;

public final class Image2 {

	public final Image nativeImage;

	public Image2(Image nativeImage) {
		this.nativeImage = nativeImage;
	}

	public int getWidth() {
		return nativeImage.getWidth();
	}

	public int getHeight() {
		return nativeImage.getHeight();
	}
}
