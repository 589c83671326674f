package dormerix.menu;

import dormerix.core.TextRenderer;
import dormerix.graphics.Image2;
import dormerix.graphics.Painter;

/**
 * A button with a text on it, drawn selected while it is the chosen one.
 */
public class TextButton extends Button {

	private String text = "";
	private Image2 disabledImage;

	public TextButton(int x, int y, Image2 image, Image2 selectedImage, Image2 disabledImage, int id) {
		super(x, y, image, selectedImage, id);
		this.disabledImage = disabledImage;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void draw() {
		// Disabled wins over everything. Unlike Control, being selected also shows the selected
		// image.
		Image2 shown = !enabled ? disabledImage : (selected || pressed ? selectedImage : image);
		Painter.drawImage(shown, x, y, 20);
		Painter.setColor(0xFFFFFF);
		// The text is centred on the normal image's size, whichever image is shown.
		TextRenderer.drawText(text, x + image.getWidth() / 2, y + image.getHeight() / 2, 3, 0);
	}
}
