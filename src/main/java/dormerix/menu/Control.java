/*
 * A tappable control drawn from its image. Its size is the image's, and its pressed image is shown
 * while it is pressed.
 */
package dormerix.menu;

import dormerix.graphics.Image2;
import dormerix.graphics.Painter;

/**
 * A tappable image on a screen.
 */
public class Control {

	public final int id;
	public int x;
	public int y;
	public boolean enabled = true;
	public boolean held = false;
	public boolean pressed = false;
	protected boolean selected = false;
	protected Image2 image;
	protected Image2 selectedImage;
	/**
	 * Set by Screen.addControl when still null, and called with handleKey on taps.
	 */
	Screen listener = null;

	public Control(int x, int y, Image2 image, Image2 selectedImage, int id) {
		this.x = x;
		this.y = y;
		this.image = image;
		this.selectedImage = selectedImage;
		this.id = id;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Bounds are half-open. For example, with x = 10 and a 20-pixel image, 10 to 29 hit and 30
	 * does not; a null image never hits.
	 */
	boolean contains(int px, int py) {
		return image != null && px >= x && py >= y && px < x + image.getWidth() && py < y + image.getHeight();
	}

	public void draw() {
		if (!enabled || image == null) {
			return;
		}
		// Anchor 20 is Graphics.TOP | Graphics.LEFT. Without a selected image, a pressed control
		// keeps its normal image.
		Painter.drawImage(pressed && selectedImage != null ? selectedImage : image, x, y, 20);
	}
}
