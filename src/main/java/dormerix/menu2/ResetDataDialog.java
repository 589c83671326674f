/*
 * Asks the player to confirm wiping saved progress. Confirming resets the options, the game data
 * and the achievements, saves the game, then returns to OptionsMenu. Cancelling returns to
 * OptionsMenu with nothing changed.
 */
package dormerix.menu2;

import dormerix.achievement.Achievements;
import dormerix.achievement.GameData;
import dormerix.core.GameMain;
import dormerix.menu.Screen;
import dormerix.system.Constants;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;

public final class ResetDataDialog extends PanelScreen {
	public ResetDataDialog() {
		super(Constants.margin, Constants.top, GameMain.screenWidth - 2 * Constants.margin,
				Constants.panelHeight, false);
		onEnter();
		showStats = true;
		showTitle = true;
		setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_OPTIONS_RESETAPP_DATA"));
		setItemsJoined(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_ARE_YOU_SURE"));
		setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.cancel,
				MenuImages.cancelSelected);
	}

	public final boolean onBack() {
		Screen.setScreen(new OptionsMenu());
		return true;
	}

	public final boolean onConfirm() {
		// All three resets run before saveGame, so the saved state is the cleared state.
		OptionsMenu.resetData();
		GameData.reset();
		Achievements.reset();
		GameMain.saveGame();
		Screen.setScreen(new OptionsMenu());
		return true;
	}
}
