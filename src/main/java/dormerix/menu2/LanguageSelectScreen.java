/*
 * Offers six languages in a fixed order, where an item's position is the language index passed to
 * onSelect. onSelect stores that index in OptionsMenu.languageIndex and calls
 * GameMain.reloadTexts. For any index but 0 it first loads a new text table from the game text
 * file. The constructor applies index 0 at once, so the screen opens with that language active.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.core.TextLoader;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;

public final class LanguageSelectScreen extends TiledScreen {
	public LanguageSelectScreen() {
		addItem(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_ENGLISH"));
		addItem(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_GERMAN"));
		addItem(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_SPANISH"));
		addItem(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_ITALIAN"));
		addItem(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_FRENCH"));
		addItem(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_PORTUGUESE"));
		setSoftKeys(MenuImages.ok, MenuImages.okSelected, null, null);
		setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "ID_SELECT_LANGUAGE"));
		onSelect(0);
	}

	public final void onSelect(int index) {
		// Index 0 keeps the text table already in GameMain.texts, while indexes 1 to 5 load their
		// table from the file.
		if (index != 0) {
			GameMain.texts = TextLoader.load("/gameTexts.EEE", index);
		}
		OptionsMenu.languageIndex = index;
		GameMain.reloadTexts();
	}

	public final boolean handleKey(int keyCode, boolean repeat) {
		// Codes from 1000 up select items directly: 1003 picks index 3, the fourth item.
		if (keyCode >= 1000) {
			onSelect(keyCode - 1000);
			return true;
		} else {
			return super.handleKey(keyCode, repeat);
		}
	}

	/**
	 * Returning false gives this screen no back action, matching the missing back soft key.
	 */
	public final boolean onBack() {
		return false;
	}

	public final boolean onConfirm() {
		onSelect(selectedIndex);
		return true;
	}
}
