/*
 * Panel listing the localized credits text, split into items at each CR LF pair; back returns to
 * OptionsMenu and confirm does nothing.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.system.Constants;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;
import dormerix.menu.Screen;

public final class CreditsScreen extends PanelScreen {
   public CreditsScreen() {
      super(Constants.margin, Constants.top, GameMain.screenWidth - 2 * Constants.margin, Constants.panelHeight, true);
      this.onEnter();
      this.setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_CREDITS"));
      this.setItems(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_CREDITS_TEXT"), "\r\n");
      this.setSoftKeys(null, null, MenuImages.back, MenuImages.backSelected);
   }

   public final boolean onBack() {
      Screen.setScreen(new OptionsMenu());
      return true;
   }

   /**
    * Returning false leaves confirm unhandled; the panel only sets a back soft key.
    */
   public final boolean onConfirm() {
      return false;
   }
}
