package dormerix.core;

import dormerix.graphics.Painter;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A MIDP system font, and the drawing, wrapping and formatting of texts with it.
 */
public final class TextRenderer {

	private final Font nativeFont;

	public TextRenderer(Font nativeFont) {
		this.nativeFont = nativeFont;
	}

	/** The text as the font can show it. */
	public String format(String s) {
		return s == null ? "" : s;
	}

	public int getHeight() {
		return nativeFont.getHeight();
	}

	public static void drawText(String text, int x, int y, int anchor, int fontIndex) {
		if (text == null) {
			return;
		}
		Font font = GameMain.getFont(fontIndex).nativeFont;
		// MIDP draws text with no vertical centre anchor
		if ((anchor & Graphics.VCENTER) != 0) {
			anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
			// The text is moved up by half the font height. Example: height 16 moves it up 8.
			y -= font.getHeight() / 2;
		}
		// A missing vertical or horizontal anchor defaults to TOP or LEFT.
		if ((anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE)) == 0) {
			anchor |= Graphics.TOP;
		}
		if ((anchor & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) == 0) {
			anchor |= Graphics.LEFT;
		}
		Painter.drawString(text, font, x, y, anchor);
	}

	/** Milliseconds as minutes and seconds. */
	public static String formatTime(int millis) {
		// Seconds are truncated and minutes are not capped. Example: 125000 gives "2:05".
		int seconds = millis / 1000;
		int rest = seconds % 60;
		return (seconds / 60) + ":" + (rest < 10 ? "0" : "") + rest;
	}

	/** Splits the text at each separator, then wraps every part to the width. */
	public static Vector splitLines(String text, String separator, int width, int fontIndex) {
		Font font = GameMain.getFont(fontIndex).nativeFont;
		Vector lines = new Vector();
		if (text == null) {
			return lines;
		}
		int start = 0;
		// The <= means empty text gives one empty line, and a trailing separator adds an empty
		// line.
		while (start <= text.length()) {
			int end = text.indexOf(separator, start);
			if (end < 0) {
				end = text.length();
			}
			wrap(text.substring(start, end).trim(), font, width, lines);
			start = end + separator.length();
		}
		return lines;
	}

	private static void wrap(String part, Font font, int width, Vector lines) {
		String line = "";
		int start = 0;
		while (start < part.length()) {
			int end = part.indexOf(' ', start);
			if (end < 0) {
				end = part.length();
			}
			String word = part.substring(start, end);
			String longer = line.length() == 0 ? word : line + " " + word;
			// The first word of a line is never moved, so a word wider than the width gets a line
			// of its own.
			if (line.length() > 0 && font.stringWidth(longer) > width) {
				lines.addElement(line);
				line = word;
			} else {
				line = longer;
			}
			start = end + 1;
		}
		// An empty part still adds one empty line.
		lines.addElement(line);
	}
}
