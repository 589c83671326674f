/*
 * Confirmation panel for leaving the game: OK calls GameMain.exitGame, while cancel or back
 * returns to the main menu.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.menu.Screen;
import dormerix.system.Constants;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;

/**
 * Dialog for quitting the game.
 */
public final class QuitDialog extends PanelScreen {

    public QuitDialog() {
        // Inset by Constants.margin on both sides, so the panel is the screen width minus two
        // margins.
        super(Constants.margin, Constants.top, GameMain.screenWidth - 2 * Constants.margin, Constants.panelHeight, false);
        onEnter();

        setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_QUIT"));
        setItemsJoined(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_ARE_YOU_SURE"));
        setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.cancel, MenuImages.cancelSelected);
    }

    public final boolean onBack() {
        Screen.setScreen(new MainMenu());
        return true;
    }

    public final boolean onConfirm() {
        // Confirming exits directly; no screen change follows.
        GameMain.exitGame();
        return true;
    }
}
