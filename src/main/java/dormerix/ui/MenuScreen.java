/*
 * Keeps a vertical list of text buttons whose control ids run from 1000 upward in the order they
 * were added, and lays out every item again each time one is added. Up and down move the selection
 * and wrap round the list. A press on an item selects it before the base screen handles the key.
 * Painting draws the title and marks only the selected item as selected.
 */
package dormerix.ui;

import dormerix.core.GameMain;
import dormerix.core.TextRenderer;
import dormerix.menu.Control;
import dormerix.menu.Screen;
import dormerix.menu.TextButton;
import dormerix.system.MenuImages;

/**
 * A screen with a list of items, chosen with up and down or a tap; the items are controls 1000 + index.
 */
public class MenuScreen extends Screen {

	private int itemCount = 0;

	public void addItem(String text) {
		addItem(text, false);
	}

	public void addItem(String text, boolean highlighted) {
		TextButton item = new TextButton(0, 0, MenuImages.buttonGray, MenuImages.buttonSelect, MenuImages.buttonGray, 1000 + itemCount);
		item.setText(text);
		addControl(item);
		itemCount++;
		int top = 40;
		// Spacing is at most 24 pixels and shrinks so all items fit between y 40 and 20 pixels
		// above the bottom. With a height of 320, ten items give (320 - 20 - 40) / 10 = 26, so the
		// spacing stays at 24, while twenty items give 13.
		int step = Math.min(24, (GameMain.screenHeight - 20 - top) / itemCount);
		// Centres the block in that band: with a height of 320 and ten items at 24, the first item
		// sits at 40 + (260 - 240) / 2 = 50.
		int y = top + (GameMain.screenHeight - 20 - top - step * itemCount) / 2;
		for (int i = 0; i < itemCount; i++) {
			Control control = getControl(1000 + i);
			control.x = (GameMain.screenWidth - MenuImages.buttonGray.getWidth()) / 2;
			control.y = y + i * step;
		}
	}

	/**
	 * Relies on the ids running without holes from 1000, so the count must still hold its old
	 * value here.
	 */
	public void clearItems() {
		for (int i = 0; i < itemCount; i++) {
			removeControl(1000 + i);
		}
		itemCount = 0;
	}

	public boolean pressUp() {
		if (itemCount > 0) {
			// Adding itemCount - 1 instead of subtracting 1 keeps the sum non-negative, so index 0
			// wraps to the last item rather than giving a negative remainder.
			selectedIndex = (selectedIndex + itemCount - 1) % itemCount;
		}
		return true;
	}

	public boolean pressDown() {
		if (itemCount > 0) {
			selectedIndex = (selectedIndex + 1) % itemCount;
		}
		return true;
	}

	public boolean handleKey(int id, boolean pressed) {
		// Only item ids reach here as 1000 or more, so other controls leave the selection alone.
		if (pressed && id >= 1000) {
			selectedIndex = id - 1000;
		}
		return super.handleKey(id, pressed);
	}

	public void paint() {
		TextRenderer.drawText(title, GameMain.screenWidth / 2, 20, 3, 2);
		for (int i = 0; i < itemCount; i++) {
			getControl(1000 + i).setSelected(i == selectedIndex);
		}
	}
}
