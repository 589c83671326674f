/*
 * Are-you-sure panel for leaving the current game for the main menu; only confirm is handled here.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.system.Constants;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;
import dormerix.menu.Screen;

public final class QuitToMenuDialog extends PanelScreen {
   public QuitToMenuDialog() {
      super(Constants.margin, Constants.top, GameMain.screenWidth - 2 * Constants.margin, Constants.panelHeight, false);
      this.onEnter();
      this.setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_QUIT_TO_MAIN_MENU"));
      this.setItemsJoined(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_ARE_YOU_SURE"));
      this.setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.cancel, MenuImages.cancelSelected);
   }

   public final boolean onConfirm() {
      // Clears the current screen and sets next state 3, then finishes and clears the session; no
      // new screen is set here.
      Screen.setScreen((Screen)null);
      GameMain.nextState = 3;
      GameMain.finishSession();
      GameMain.clearSession();
      return true;
   }
}
