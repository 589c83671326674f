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
		super(Constants.panelX, Constants.panelY, GameMain.screenWidth - 2 * Constants.panelX,
				Constants.panelHeight, false);
		onEnter();
		showStats = true;
		showPanelTitle = true;
		setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_OPTIONS_RESETAPP_DATA"));
		setMessage(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_ARE_YOU_SURE"));
		setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.cancel,
				MenuImages.cancelSelected);
	}

	public final boolean onBack() {
		Screen.setCurrent(new OptionsMenu());
		return true;
	}

	public final boolean onConfirm() {
		OptionsMenu.applyLanguage();
		GameData.reset();
		Achievements.reset();
		Screen.setCurrent(new OptionsMenu());
		return true;
	}
}
