package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.menu.Screen;
import dormerix.system.Constants;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;

/**
 * Panel telling the player a feature is not in the trial, with only a back soft key.
 */
public final class TrialNoticeScreen extends PanelScreen {

	public TrialNoticeScreen(boolean flag, int mode, boolean otherFlag,
			Screen parent) {
		super(Constants.margin, Constants.top, GameMain.screenWidth - 2
				* Constants.margin, Constants.panelHeight, false, 2, false, parent);
		onEnter();
		setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "ID_TRIAL_VERSION"));
		setItemsJoined(GameMain.texts.getText(OptionsMenu.languageIndex, "ID_NOT_AVAILABLE_IN_TRIAL"));
		setSoftKeys(null, null, MenuImages.back, MenuImages.backSelected);
	}

	public final boolean onBack() {
		// With a screen to return to, back sets closeRequested and is consumed; without one it
		// returns false and is left unhandled.
		if (returnScreen != null) {
			closeRequested = true;
			return true;
		}
		return false;
	}

	public final boolean onConfirm() {
		// There is no OK soft key, so confirm is left unhandled.
		return false;
	}
}
