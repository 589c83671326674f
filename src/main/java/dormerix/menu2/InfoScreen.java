/*
 * Panel showing the shop's introductory text, split into items at each CR LF pair; its only soft
 * key is OK, which opens a new ShopScreen.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.system.Constants;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;
import dormerix.menu.Screen;

public final class InfoScreen extends PanelScreen {
   public InfoScreen() {
      super(Constants.margin, Constants.top, GameMain.screenWidth - 2 * Constants.margin, Constants.panelHeight, true);
      this.onEnter();
      this.setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_INFO"));
      this.setItems(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_SHOP_FIRST_ENTRY"), "\r\n");
      this.setSoftKeys(MenuImages.ok, MenuImages.okSelected, null, null);
   }

   public final boolean onConfirm() {
      Screen.setScreen(new ShopScreen());
      return true;
   }
}
