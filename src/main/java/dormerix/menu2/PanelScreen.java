/*
 * A scroll panel that draws the same tiled background, money bar and title as BaseScreen. The
 * constructors only pass their arguments on to ScrollPanel. drawBackground is final here, so
 * subclasses can change it only through the showStats and showTitle flags.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.core.TextRenderer;
import dormerix.achievement.GameData;
import dormerix.graphics.Painter;
import dormerix.system.MenuImages;
import dormerix.menu.Screen;
import dormerix.menu.ScrollPanel;

public class PanelScreen extends ScrollPanel {
    
	protected boolean showStats=true;
	private boolean showFooter = true;
	protected boolean showTitle = true;
	public PanelScreen(int _x, int _y, int _width, int _height, boolean _drawBorder, int _alignment, boolean SIZE, Screen _prevScreen) {
		super (_x, _y, _width, _height, _drawBorder, _alignment, SIZE, _prevScreen);
		
	}
	public PanelScreen(int _x, int _y, int _width, int _height, boolean _drawBorder)		
	{ super(_x, _y, _width, _height, _drawBorder); }	
	
	public PanelScreen(int _x, int _y, int _width, int _height, boolean _drawBorder, Screen _prevScreen)		
	{ super(_x, _y, _width, _height, _drawBorder, _prevScreen); }	
	
		
	public final void drawBackground() {
		// draw background
		int sw = MenuImages.menuBackground.getWidth();
		int sh = MenuImages.menuBackground.getHeight();
		int w = GameMain.screenWidth / sw;
		int h = GameMain.screenHeight / sh;
		
		// The inclusive bounds draw one more column and row than fit whole, covering the leftover
		// edge. A 176 by 208 screen with 64-pixel tiles draws 3 by 4 tiles.
		for (int i=0; i<=w; ++i)
		{
			for (int j=0; j<=h; ++j)
			{
				Painter.drawImage(MenuImages.menuBackground, i * sw, j * sh, 20);
			}
		}	
		
		// stats 
		if (showStats)
		{
			Painter.drawImage(MenuImages.topBar, GameMain.screenWidth >>1, 0, 17); 	
			// The star and the money text share the top bar's vertical middle. The text starts a
			// tenth of a star width past the star's right edge.
			Painter.drawImage(MenuImages.starFilled, 0, MenuImages.topBar.getHeight() /2, 6);
			TextRenderer.drawText(GameMain.font.format(GameData.getMoney()+""), 11 * MenuImages.starFilled.getWidth()/10, MenuImages.topBar.getHeight() /2, 6, 0);
		}		
		
		if (showTitle)
			TextRenderer.drawText(title, (GameMain.screenWidth), MenuImages.topBar.getHeight()/2, 10, 0);				
		
	}	
	
	

}
