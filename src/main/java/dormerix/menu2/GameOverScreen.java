/*
 * Lost-mission result screen. It sets the next game state to 3 and shows the repeat-mission prompt
 * in a TextBox. OK tries again through CosmoInfoScreen; cancel ends the session and goes back to
 * the planet level screen for the current galaxy.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.achievement.LevelManager;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;
import dormerix.menu.Screen;
import dormerix.menu.TextBox;

public final class GameOverScreen extends BaseScreen {
   private TextBox textBox;

   public GameOverScreen() {
      this.showStats = true;
      this.showTitle = true;
      this.setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_RESULT_LOST"));
      this.setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.cancel, MenuImages.cancelSelected);
      // The box is four font lines tall and sits just above two soft-key heights at the bottom of
      // the screen.
      this.textBox = new TextBox(true, 0, GameMain.screenHeight - 2 * MenuImages.ok.getHeight() - (GameMain.font.getHeight() << 2), GameMain.screenWidth, GameMain.font.getHeight() << 2);
      GameMain.nextState = 3;
      this.textBox.setText(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_REPEAT_MISSION"));
   }

   public final void onEnter() {
      this.selectedIndex = 0;
      this.scrollY = this.height;
   }

   public final void update(float delta) {
      super.update(delta);
      this.textBox.update(delta);
   }

   public final void paint() {
      this.textBox.paint();
   }

   public final boolean onBack() {
      GameMain.finishSession();
      // Passes one less than the galaxy number, so galaxy 2 opens PlanetLevelScreen(1).
      Screen.setScreen(new PlanetLevelScreen(LevelManager.galaxy - 1));
      return true;
   }

   public final boolean onConfirm() {
      Screen.setScreen(new CosmoInfoScreen());
      return true;
   }

   public final boolean onFire() {
      return this.onConfirm();
   }
}
