package dormerix.menu;

import dormerix.core.GameMain;
import dormerix.core.TextRenderer;
import dormerix.graphics.Painter;

import java.util.Vector;

/**
 * A text wrapped to a box; a scrolling box rolls a text that is taller than itself.
 */
public class TextBox {

	private final boolean scrolling;
	private final int x, y, width, height;
	private Vector lines = new Vector();
	private float offset = 0.0f;

	public TextBox(boolean scrolling, int x, int y, int width, int height) {
		this.scrolling = scrolling;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setText(String text) {
		lines = TextRenderer.splitLines(text, "+", width, 0);
		// A new text starts from its top.
		offset = 0.0f;
	}

	public void update(float deltaTime) {
		// Height in pixels: for example, 4 lines at 16 px give 64.
		int textHeight = lines.size() * GameMain.font.getHeight();
		if (scrolling && textHeight > height) {
			// The offset grows by 15 per unit of deltaTime. Once it passes the text's height, it
			// restarts at -height, so the text comes back in from the bottom. Example: 64 px of
			// text in a 48 px box wraps to -48.
			offset += deltaTime * 15.0f;
			if (offset > textHeight) {
				offset = -height;
			}
		}
	}

	/** A frame around the box. */
	public void drawBackground() {
		Painter.setColor(0x405070);
		Painter.drawLine(x, y, x + width - 1, y);
		Painter.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		Painter.drawLine(x, y, x, y + height - 1);
		Painter.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
		Painter.setColor(0xFFFFFF);
	}

	public void paint() {
		int lineHeight = GameMain.font.getHeight();
		int textHeight = lines.size() * lineHeight;
		// a text that fits stands in the middle of the box
		int top = scrolling && textHeight > height ? -(int) offset : (height - textHeight) / 2;
		// The clip hides lines rolled outside the box. Afterwards it is reset to the whole screen,
		// not to any earlier clip.
		Painter.setClip(x, y, width, height);
		for (int i = 0; i < lines.size(); i++) {
			TextRenderer.drawText((String) lines.elementAt(i), x + width / 2, y + top + i * lineHeight, 17, 0);
		}
		Painter.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
	}
}
