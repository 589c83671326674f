/*
 * Debug keypad codes and on-screen readouts. Digit keys build a three-digit code, '*' clears it,
 * and '#' applies it to game data, achievements or the two display toggles. paint draws an FPS
 * line and a memory-use bar depending on those toggles. All state is static, so one set of values
 * serves the whole game.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.core.TextRenderer;
import dormerix.achievement.Achievements;
import dormerix.achievement.GameData;
import dormerix.graphics.Painter;

public final class DebugOverlay {
   /**
    * Digits are weighted by position: keys 2, 0, 7 give 200 + 0 + 7 = 207. '#' does not clear the
    * code, so pressing '#' again applies it again.
    */
   private static int cheatCode;
   /**
    * Number of digits typed toward the current code, from 0 to 3.
    */
   private static int codeLength = 0;
   private static boolean showFps = false;
   private static boolean showMemory = false;

   public static void onKeyPress(int key) {
      switch (key) {
         case 35:
            // '#' applies the three-digit code typed so far
            if (cheatCode == 100) {
               GameData.resetCredits();
               return;
            }

            if (cheatCode == 101) {
               GameData.unlockAll();
               return;
            }

            if (cheatCode == 103) {
               GameData.addMoney(10);
               return;
            }

            if (cheatCode == 401) {
               GameData.resetUpgrades();
               return;
            }

            if (cheatCode == 104) {
               return;
            }

            // Codes 200..224 map to achievement indexes 0..24; for example, 207 unlocks 7.
            if (cheatCode >= 200 && cheatCode <= 224) {
               Achievements.unlock(cheatCode - 200);
               return;
            }

            if (cheatCode == 998) {
               showMemory = !showMemory;
               return;
            }

            if (cheatCode == 999) {
               showFps = !showFps;
               return;
            }

            if (cheatCode == 500) {
               GameData.resetUpgrades();
            } else if (cheatCode == 700) {
               GameData.addMoney(200);
            }
            break;
         case 42:
            cheatCode = 0;
            codeLength = 0;
            break;
         case 48:
         case 49:
         case 50:
         case 51:
         case 52:
         case 53:
         case 54:
         case 55:
         case 56:
         case 57:
            int keyValue = key - 48;
            // A fourth digit starts a new code instead of extending the old one.
            if (codeLength == 3) {
               cheatCode = 0;
               codeLength = 0;
            }

            // The first digit always lands in the hundreds, so typing only 5 and then '#' applies
            // code 500.
            if (codeLength == 0) {
               cheatCode += keyValue * 100;
            }

            if (codeLength == 1) {
               cheatCode += keyValue * 10;
            }

            if (codeLength == 2) {
               cheatCode += keyValue;
            }

            codeLength++;
      }
   }

   public static void paint() {
      Painter.setColor(16740464);
      if (showFps) {
         Painter.setColor(16740464);
         TextRenderer.drawText(GameMain.font.format("FPS: " + GameMain.fps), 0, GameMain.screenHeight, 36, 0);
      }

      if (showMemory) {
         // Fraction of the total heap in use, from kilobyte counts: 256 free of 1024 gives 1 -
         // 0.25 = 0.75, so the bar covers three quarters of the width.
         float percentage = 1.0F - (float)(Runtime.getRuntime().freeMemory() / 1024L) / (Runtime.getRuntime().totalMemory() / 1024L);
         int width = (int)(percentage * GameMain.screenWidth);
         Painter.setColor(4255808);
         // Draws a full-width 8-pixel strip first, then paints the used part over it from the
         // left.
         Painter.fillRect(0, 0, GameMain.screenWidth, 8);
         Painter.setColor(16728128);
         Painter.fillRect(0, 0, width, 8);
      }
   }
}
