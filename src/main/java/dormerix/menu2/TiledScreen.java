/*
 * A menu screen that tiles the background image across the whole screen and draws the game logo at
 * the top left when it is loaded. setSoftKeys drops the left key images when GameMain.hideSoftKeys
 * is set. onSelect does nothing here so subclasses can override it.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.graphics.Image2;
import dormerix.graphics.Painter;
import dormerix.system.MenuImages;
import dormerix.ui.MenuScreen;

public class TiledScreen extends MenuScreen {

	protected boolean showFooter = true;
	private boolean needsRedraw = true;
	protected boolean showTitle = true;
	public TiledScreen() {
		
	}
	
	public final void setSoftKeys(Image2 left, Image2 leftSelected, Image2 right, Image2 rightSelected) {
		// Only the left pair is hidden; the right key images are always passed through unchanged.
		super.setSoftKeys(GameMain.hideSoftKeys ? null : left, GameMain.hideSoftKeys ? null : leftSelected, right, rightSelected);		

	}

	
	public void onSelect(int selectedIndex) {
		
	}
	
	public final void drawBackground() {
		needsRedraw = false;
		// draw background
		int sw = MenuImages.menuBackground.getWidth();
		int sh = MenuImages.menuBackground.getHeight();
		int w = GameMain.screenWidth / sw;
		int h = GameMain.screenHeight / sh;
		
		// The inclusive bounds add one extra column and row to cover the leftover edge left by the
		// rounded-down counts.
		for (int i=0; i<=w; ++i)
		{
			for (int j=0; j<=h; ++j)
			{
				Painter.drawImage(MenuImages.menuBackground, i * sw, j * sh, 20);
			}
		}
		if (MenuImages.gameLogo  != null)
			Painter.drawImage(MenuImages.gameLogo, 0, 0, 20);
	}
	
	
}
