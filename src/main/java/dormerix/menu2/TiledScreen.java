package dormerix.menu2;

import dormerix.core.Game;
import dormerix.graphics.Image2;
import dormerix.graphics.Painter;
import dormerix.system.Images;
import dormerix.ui.MenuScreen;

public class TiledScreen extends MenuScreen {

	protected boolean showFooter = true;
	private boolean needsRedraw = true;
	protected boolean showTitle = true;
	public TiledScreen() {
		
	}
	
	public final void setSoftKeys(Image2 mLeftSoftKey, Image2 mRightSoftKey, Image2 mOkKey, Image2 mBackKey) {
		super.setSoftKeys(Game.hideSoftKeys ? null : mLeftSoftKey, Game.hideSoftKeys ? null : mRightSoftKey, mOkKey, mBackKey);		

	}

	
	public void onSelect(int selectedIndex) {
		
	}
	
	public final void drawBackground() {
		needsRedraw = false;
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
		if (Images.gameLogo  != null)
			Painter.drawImage(Images.gameLogo, 0, 0, 20);
	}
	
	
}
