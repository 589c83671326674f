/*
 * Shows a two-button "No"/"Yes" prompt under a text box that holds the screen title. Control id
 * 200 is "No" and 201 is "Yes", and the field selection (0 or 1) mirrors which button is
 * highlighted, so the id is always 200 + selection. Arrow navigation flips selection and moves the
 * highlight. Base-class key handling resyncs selection from whichever button ends up highlighted.
 * Confirming with selection 0 returns to MainMenu, and with 1 opens BuyFullDialog.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.graphics.Image2;
import dormerix.menu.Screen;
import dormerix.menu.TextBox;
import dormerix.menu.TextButton;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;

public final class FullVersionDialog extends BaseScreen {

	private int selection = 0;

	private TextBox textBox;

	public FullVersionDialog() {
		setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.back,
				MenuImages.backSelected);
		setTitle(GameMain.texts.getText(OptionsMenu.languageIndex,
				"ID_GET_FULL_VERSION_HEADER"));

		// "No" sits one button height below the vertical centre and "Yes" two heights below, both
		// horizontally centred.
		int x = GameMain.screenWidth / 2 - MenuImages.buttonGray.getWidth() / 2;
		int y = GameMain.screenHeight / 2 + MenuImages.buttonGray.getHeight();

		TextButton noButton = new TextButton(x, y, MenuImages.buttonGray,
				MenuImages.buttonSelect, MenuImages.buttonGray, 200);
		noButton.setText(GameMain.texts.getText(OptionsMenu.languageIndex, "ID_NO"));
		addControl(noButton);

		Image2 imYes = MenuImages.buttonGray;
		x = GameMain.screenWidth / 2 - imYes.getWidth() / 2;
		y = GameMain.screenHeight / 2 + 2 * imYes.getHeight();

		TextButton yesButton = new TextButton(x, y, MenuImages.buttonGray,
				MenuImages.buttonSelect, MenuImages.buttonGray, 201);
		yesButton.setText(GameMain.texts.getText(OptionsMenu.languageIndex, "ID_YES"));
		addControl(yesButton);

		selection = 0;

		// Highlighting "No" at start matches selection = 0, so the default answer is "No".
		getControl(200).setSelected(true);
		// The box runs from 8 pixels below the top bar down to mid-screen, leaving the lower half
		// for the buttons.
		textBox = new TextBox(false, 0, MenuImages.topBar.getHeight() + 8, GameMain.screenWidth, GameMain.screenHeight / 2 - MenuImages.topBar.getHeight() - 8);
		textBox.setText(title);
	}

	public final void onEnter() {
		selectedIndex = 0;
		scrollY = startY;
	}

	public final void paint() {
		textBox.paint();
	}

	public final boolean onBack() {
		Screen.setScreen(new MainMenu());
		return true;
	}

	public final boolean onConfirm() {
		if (selection == 0) {
			onBack();
		} else {
			Screen.setScreen(new BuyFullDialog());
		}
		return true;
	}

	public final boolean selectNext() {
		// With two buttons, 1 - selection toggles 0 and 1, so next and previous behave the same.
		selection = 1 - selection;
		deselectAll();
		getControl(200 + selection).setSelected(true);
		return true;
	}

	public final boolean selectPrevious() {
		selection = 1 - selection;
		deselectAll();
		getControl(200 + selection).setSelected(true);
		return true;
	}

	public final boolean onFire() {
		return onConfirm();
	}

	public final boolean handleKey(int keyCode, boolean repeat) {
		// A repeated key first clears every highlight, and the highlight is then restored only if
		// the base handler selects a button.
		if (repeat) {
			deselectAll();
		}
		if (super.handleKey(keyCode, repeat)) {
			if (getControl(200).isSelected()) {
				selection = 0;
			} else if (getControl(201).isSelected()) {
				selection = 1;
			}
			return true;
		}
		if (!repeat) {
			resetButtons();
			// Either code confirms using the current selection, not the code itself: code 201 with
			// selection 0 still goes back.
			if (keyCode >= 200 && keyCode <= 201) {
				return onConfirm();
			}
		}
		return false;
	}
}
