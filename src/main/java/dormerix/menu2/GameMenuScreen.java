/*
 * Pause menu shown during play. Building it sets LevelManager.paused, and its four items resume,
 * restart, open settings or ask before quitting. Selection comes either from confirm on the
 * highlighted item or from key codes starting at 1000, which map straight to item indexes.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.achievement.LevelManager;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;
import dormerix.menu.Screen;

public final class GameMenuScreen extends TiledScreen {
   public GameMenuScreen() {
      LevelManager.paused = true;
      this.addItem(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_MENU_RESUME"));
      this.addItem(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_MENU_RESTART"));
      this.addItem(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_SETTINGS"));
      this.addItem(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_MAIN_MENU"));
      this.setSoftKeys(MenuImages.ok, MenuImages.okSelected, null, null);
      this.setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "ID_PAUSE_MENU"));
   }

   public final void onShow() {
      super.onShow();
      // Each showing highlights Resume again.
      this.selectedIndex = 0;
   }

   public final void onSelect(int index) {
      switch (index) {
         case 0:
            LevelManager.paused = false;
            // Resume restarts the galaxy's music track for galaxies 1 to 3; any other value plays
            // nothing.
            if (LevelManager.galaxy == 1) {
               GameMain.musicPlayer.playMidi("/galaxy_1.mid");
            } else if (LevelManager.galaxy == 2) {
               GameMain.musicPlayer.playMidi("/galaxy_2.mid");
            } else if (LevelManager.galaxy == 3) {
               GameMain.musicPlayer.playMidi("/galaxy_3.mid");
            }

            Screen.setScreen(this.returnScreen);
            break;
         case 1:
            // Restart only acts when no return screen is set; otherwise nothing happens.
            if (this.returnScreen == null) {
               Screen.setScreen(new CosmoInfoScreen());
               return;
            }
            break;
         case 2:
            Screen.setScreen(new OptionsMenu());
            break;
         case 3:
            // The dialog's return screen is set to this pause menu before it is shown.
            QuitToMenuDialog dialog;
            (dialog = new QuitToMenuDialog()).setReturnScreen(this);
            Screen.setScreen(dialog);
      }
   }

   public final boolean handleKey(int keyCode, boolean repeated) {
      // Every non-repeated key goes to onSelect, so 1002 selects Settings. Codes giving an index
      // outside 0..3 match no case and change nothing, yet still count as handled.
      if (!repeated) {
         // item keys are numbered from 1000
         this.onSelect(keyCode - 1000);
         return true;
      } else {
         return super.handleKey(keyCode, repeated);
      }
   }

   public final boolean onConfirm() {
      this.onSelect(this.selectedIndex);
      return true;
   }
}
