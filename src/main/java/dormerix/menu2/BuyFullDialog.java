/*
 * Confirmation panel offering the full version. OK asks the platform to open the purchase address,
 * and cancel returns to a new FullVersionDialog.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.system.Application;
import dormerix.system.Constants;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;
import dormerix.menu.Screen;

import javax.microedition.midlet.MIDlet;

public final class BuyFullDialog extends PanelScreen {
   public BuyFullDialog() {
      super(Constants.margin, Constants.top, GameMain.screenWidth - 2 * Constants.margin, Constants.panelHeight, false);
      this.onEnter();
      this.setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "ID_BUY_FULL_HEADER"));
      this.setItemsJoined(GameMain.texts.getText(OptionsMenu.languageIndex, "ID_BUY_FULL_TEXT"));
      this.setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.cancel, MenuImages.cancelSelected);
   }

   public final boolean onBack() {
      Screen.setScreen(new FullVersionDialog());
      return true;
   }

   public final boolean onConfirm() {
      try {
         // platformRequest returns true when the MIDlet must exit before the request can be
         // served, so the app destroys itself and returns false instead of switching screens.
         if (((MIDlet)Application.instance).platformRequest(GameMain.buyFullUrl)) {
            ((MIDlet)Application.instance).notifyDestroyed();
            return false;
         }
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      // Reached when the request needs no exit or throws; the user lands on a new MainMenu.
      Screen.setScreen(new MainMenu());
      return true;
   }
}
