/*
 * Shows one of 25 achievements at a time: an unlocked or locked icon, an "n / 25" counter, a
 * localized header and a long description in a TextBox. The left and right arrow buttons (ids 100
 * and 101) and the matching key codes step a static index with wrap-around. Each step rebuilds the
 * three texts through refreshAchievement. The two icon images are loaded in the constructor,
 * released by onBack and reloaded by onShow if the screen is shown again.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.core.TextRenderer;
import dormerix.achievement.Achievements;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;
import dormerix.menu.Button;
import dormerix.menu.Control;
import dormerix.menu.Screen;
import dormerix.menu.TextBox;

public final class AchievementsScreen extends BaseScreen {
   /**
    * Shared by all instances but reset to 0 by the constructor; selectNext and selectPrevious keep
    * it within 0..24.
    */
   private static int achievementIndex = 0;
   /**
    * Top of the description area, one font line below the arrow row.
    */
   private int listY = 0;
   /**
    * Bottom of the description area, leaving room for the OK soft-key image plus one and a quarter
    * font lines.
    */
   private int listBottom = 0;
   private int listWidth = 0;
   private TextBox textBox;
   private String counterText;
   private String headerText;
   private Image2[] icons = null;

   public final void onShow() {
      super.onShow();
      // icons are released when leaving the screen
      if (this.icons == null) {
         // The constructor has already filled the array before the first show, so this only
         // reloads after onBack has nulled it.
         this.icons = new Image2[2];
         this.icons[0] = ImageLoader.load("/menu/a_achive_on.png");
         this.icons[1] = ImageLoader.load("/menu/a_achive_of.png");
      }
   }

   public AchievementsScreen() {
      achievementIndex = 0;
      this.showStats = true;
      this.showTitle = true;
      this.setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_ACHIEVEMENTS"));
      this.setSoftKeys(null, null, MenuImages.back, MenuImages.backSelected);
      this.icons = new Image2[2];
      this.icons[0] = ImageLoader.load("/menu/a_achive_on.png");
      this.icons[1] = ImageLoader.load("/menu/a_achive_of.png");
      this.icons[0].getWidth();
      // Arrow row y: the icon's top (screenHeight/2 - iconHeight) is moved down to the icon's
      // middle, then up by half the arrow height, so the arrow's middle lines up with the icon's
      // middle.
      int y = GameMain.screenHeight / 2 - this.icons[0].getHeight();
      y = y + this.icons[0].getHeight() / 2 - MenuImages.arrowLeft.getHeight() / 2;
      // Each arrow sits half an icon width clear of the centred icon. For example, screen width
      // 240, icon 40 and arrow 16 give leftX 64 (ending at 80), the icon at 100..140 and rightX
      // 160.
      int leftX = GameMain.screenWidth / 2 - this.icons[0].getWidth() - MenuImages.arrowLeft.getWidth();
      int rightX = GameMain.screenWidth / 2 + this.icons[0].getWidth();
      // Ids 101 and 100 are the ones pressRightButton, pressLeftButton and handleKey look for;
      // direction +1 marks right and -1 marks left.
      Button button = new Button(rightX, y, MenuImages.arrowRight, MenuImages.arrowRightSelected, 101);
      button.setListener(this);
      button.setDirection(1.0F);
      this.addControl(button);
      button = new Button(leftX, y, MenuImages.arrowLeft, MenuImages.arrowLeftSelected, 100);
      button.setListener(this);
      button.setDirection(-1.0F);
      this.addControl(button);
      this.listY = y + GameMain.getFont(0).getHeight();
      this.listBottom = GameMain.screenHeight - MenuImages.ok.getHeight() - GameMain.getFont(0).getHeight() - GameMain.getFont(0).getHeight() / 4;
      this.listWidth = GameMain.screenWidth;
      // Because listWidth equals the screen width, the x works out to 0; the height spans listY to
      // listBottom.
      this.textBox = new TextBox(false, (GameMain.screenWidth - this.listWidth) / 2, GameMain.screenHeight / 2, this.listWidth, this.listBottom - this.listY);
      this.refreshAchievement();
   }

   private void refreshAchievement() {
      // The counter is one-based, so index 0 shows "1 / 25", while the header and description keys
      // use the zero-based index.
      this.counterText = GameMain.font.format("" + (achievementIndex + 1) + " / " + 25);
      this.headerText = GameMain.texts.getText(OptionsMenu.languageIndex, "TID_ACHIEVEMENT_HEADER_" + achievementIndex);
      this.textBox.setText(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_ACHIEVEMENT_LONG_DESCRIPTION_" + achievementIndex));
   }

   public final void onEnter() {
   }

   public final void paint() {
      // The icon is centred horizontally, and its top sits one icon height above the screen
      // middle, the same y the constructor used to place the arrows.
      int iconX = GameMain.screenWidth / 2 - this.icons[0].getWidth() / 2;
      int iconY = GameMain.screenHeight / 2 - this.icons[0].getHeight();
      boolean unlocked;
      if (unlocked = Achievements.isUnlocked(achievementIndex)) {
         Painter.drawImage(this.icons[0], iconX, iconY, 20);
      } else {
         Painter.drawImage(this.icons[1], iconX, iconY, 20);
      }

      // The counter goes one font line plus a quarter line above the header, which itself sits a
      // quarter line above the icon.
      TextRenderer.drawText(this.counterText, GameMain.screenWidth >> 1, iconY - GameMain.getFont(0).getHeight() / 4 - GameMain.getFont(0).getHeight() - GameMain.getFont(0).getHeight() / 4, 33, 0);
      TextRenderer.drawText(this.headerText, GameMain.screenWidth >> 1, iconY - GameMain.getFont(0).getHeight() / 4, 33, 0);
      this.textBox.paint();
   }

   public final boolean onBack() {
      // Releases both icons and drops the array so onShow reloads them next time, then shows a new
      // MainMenu.
      for (int i = 0; i < 2; i++) {
         ImageLoader.release(this.icons[i]);
         this.icons[i] = null;
      }

      this.icons = null;
      Screen.setScreen(new MainMenu());
      return true;
   }

   public final boolean onConfirm() {
      return false;
   }

   public final boolean pressLeftButton() {
      Control control;
      // Marks the left arrow control as pressed; returns false when no control with id 100 exists.
      if ((control = this.getControl(100)) != null) {
         control.setPressed(true);
         return true;
      } else {
         return false;
      }
   }

   public final boolean pressRightButton() {
      Control control;
      // Same as pressLeftButton, but for the right arrow with id 101.
      if ((control = this.getControl(101)) != null) {
         control.setPressed(true);
         return true;
      } else {
         return false;
      }
   }

   public final boolean selectNext() {
      // Wraps past the last achievement, so 24 advances to 0.
      if (++achievementIndex >= 25) {
         achievementIndex = 0;
      }

      this.refreshAchievement();
      return true;
   }

   public final boolean selectPrevious() {
      // Stepping back from 0 wraps to 24.
      if (--achievementIndex < 0) {
         achievementIndex = 24;
      }

      this.refreshAchievement();
      return true;
   }

   public final boolean onFire() {
      return this.onConfirm();
   }

   public final boolean handleKey(int keyCode, boolean repeated) {
      // Superclass handling comes first; only keys it leaves unhandled are checked here.
      if (super.handleKey(keyCode, repeated)) {
         return true;
      } else {
         // Repeats are ignored, so holding a key steps only once; button pressed states are reset
         // before the step.
         if (!repeated) {
            this.resetButtons();
            if (keyCode == 100) {
               this.selectPrevious();
               return true;
            }

            if (keyCode == 101) {
               this.selectNext();
               return true;
            }
         }

         return false;
      }
   }
}
