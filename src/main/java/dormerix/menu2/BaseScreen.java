package dormerix.menu2;

import dormerix.core.Game;
import dormerix.core.TextUtils;
import dormerix.game.Profile;
import dormerix.graphics.Painter;
import dormerix.system.Images;
import dormerix.menu.Screen;

public class BaseScreen extends Screen {

	protected boolean showStats=true;
	protected boolean showFooter = true;
	protected boolean showTitle = true;
	public void drawBackground() {

		// draw background
		int sw = Images.menuBackground.getWidth();
		int sh = Images.menuBackground.getHeight();
		int w = Game.screenWidth / sw;
		int h = Game.screenHeight / sh;
		
		for (int i=0; i<=w; ++i)
		{
			for (int j=0; j<=h; ++j)
			{
				Painter.drawImage(Images.menuBackground, i * sw, j * sh, 20);
			}
		}	
		
		// stats 
		if (showStats)
		{
			Painter.drawImage(Images.topBar, Game.screenWidth >>1, 0, 17); 	
			Painter.drawImage(Images.starFilled, 0, Images.topBar.getHeight() /2, 6);
			TextUtils.drawText(Game.font.toDisplay(Profile.getMoney()+""), 11 * Images.starFilled.getWidth()/10, Images.topBar.getHeight() /2, 6, 0);
		}		
		
		if (showTitle)
			TextUtils.drawText(title, (Game.screenWidth), Images.topBar.getHeight()/2, 10, 0);				
		
	}
	
	public void onShow() {
		
	}
}
