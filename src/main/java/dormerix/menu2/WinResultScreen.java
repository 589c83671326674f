/*
 * Won-mission result screen. Building it pays the survival reward for the current game mode, shows
 * that amount after the localized win text, and asks in a TextBox whether to repeat the mission.
 * OK leads to CosmoInfoScreen; cancel ends the session and opens LevelSelectScreen.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.core.TextRenderer;
import dormerix.achievement.GameData;
import dormerix.achievement.LevelManager;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;
import dormerix.menu.Screen;
import dormerix.menu.TextBox;

public final class WinResultScreen extends BaseScreen {
   private TextBox textBox;
   private String resultText;

   public WinResultScreen() {
      this.showStats = true;
      this.showTitle = true;
      this.setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_RESULT_WIN"));
      this.setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.cancel, MenuImages.cancelSelected);
      this.textBox = new TextBox(true, 0, GameMain.screenHeight - 2 * MenuImages.ok.getHeight() - (GameMain.font.getHeight() << 2), GameMain.screenWidth, GameMain.font.getHeight() << 2);
      // Money is added in the constructor, so each new WinResultScreen pays the reward again;
      // gameMode must be a valid index into survivalRewards.
      GameData.addMoney(GameData.survivalRewards[LevelManager.gameMode]);
      this.resultText = GameMain.texts.getText(OptionsMenu.languageIndex, "TID_SURVIVAL_WIN") + GameMain.font.format("" + GameData.survivalRewards[LevelManager.gameMode]);
      this.textBox.setText(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_REPEAT_MISSION"));
      // Uses the same next state 3 as GameOverScreen.
      GameMain.nextState = 3;
   }

   public final void onEnter() {
      this.selectedIndex = 0;
      // scrollY starts at the full screen height.
      this.scrollY = this.height;
   }

   public final void update(float xoffset) {
      super.update(xoffset);
      this.textBox.update(xoffset);
   }

   public final void paint() {
      // The result line is centred horizontally, a third of the way down the screen.
      TextRenderer.drawText(this.resultText, GameMain.screenWidth / 2, GameMain.screenHeight / 3, 17, 0);
      this.textBox.paint();
   }

   public final boolean onBack() {
      GameMain.finishSession();
      Screen.setScreen(new LevelSelectScreen());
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
