/*
 * Full-screen page of centred text lines, with an optional image below them, over a tiled
 * background. The constructor wraps the text at '+' and at the screen width, then tries to load
 * numtiles images named basefile plus index plus ".png". If any image failed, it keeps just the
 * first one. paint only ever draws the first tile.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.core.TextRenderer;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.MenuImages;

import java.util.Vector;

public class TextListScreen extends BaseScreen {
   private Vector lines = new Vector();
   private Image2 icon;
   private Image2[] tiles;
   private int index = 0;

   public TextListScreen(String title, String text, int labelId, String basefile, int numtiles) {
      this.width = GameMain.screenWidth;
      this.height = GameMain.screenHeight;
      this.lines = TextRenderer.splitLines(text, "+", this.width, 0);
      this.setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.cancel, MenuImages.cancelSelected);
      this.tiles = new Image2[numtiles];

      // An exception stops loading at that tile, leaving it and all later slots null for the check
      // below.
      try {
         for (int ex = 0; ex < numtiles; ex++) {
            this.tiles[ex] = ImageLoader.load(basefile + ex + ".png");
         }
      } catch (Exception exception) {
      }

      boolean tilesLoaded = true;

      for (int i = 0; i < numtiles; i++) {
         if (this.tiles[i] == null) {
            tilesLoaded = false;
            break;
         }
      }

      // fall back to the first tile alone when the set is incomplete
      if (!tilesLoaded) {
         this.tiles = new Image2[1];
         // Loaded again on its own, so this tile can itself be null, in which case paint draws no
         // image.
         this.tiles[0] = ImageLoader.load(basefile + 0 + ".png");
      }
   }

   public final void onEnter() {
   }

   public final void drawBackground() {
      this.showFooter = false;
      int imgw = MenuImages.menuBackground.getWidth();
      int imgh = MenuImages.menuBackground.getHeight();
      // The loops run to ncol and nrow inclusive so partial tiles cover the leftover edge: width
      // 240 with 100-pixel tiles gives ncol 2 and columns at 0, 100 and 200.
      int ncol = GameMain.screenWidth / imgw;
      int nrow = GameMain.screenHeight / imgh;

      for (int x = 0; x <= ncol; x++) {
         for (int y = 0; y <= nrow; y++) {
            Painter.drawImage(MenuImages.menuBackground, x * imgw, y * imgh, 20);
         }
      }
   }

   public final void paint() {
      if (this.tiles != null) {
         this.icon = this.tiles[0];
      }

      int texth = GameMain.font.getHeight();
      // Top of the block that centres text and image vertically. Height 320, 3 lines of 20 and an
      // image of 40 give fy = (320 - 60 - 40)/2 = 110, lines at 110, 130 and 150, and the image at
      // 170.
      int fy = (this.height - texth * this.lines.size() - (this.icon != null ? this.icon.getHeight() : 0)) / 2;
      int y = 0;

      for (int i = 0; i < this.lines.size(); i++) {
         y = 0 + i * texth + fy;
         TextRenderer.drawText((String)this.lines.elementAt(i), this.width >> 1, y, 17, 0);
      }

      if (this.icon != null) {
         // y holds the last line's top, so the image goes one line below it; with no lines, y
         // stays 0 and the image is drawn at texth.
         Painter.drawImage(this.icon, this.width >> 1, y + texth, 17);
      }
   }
}
