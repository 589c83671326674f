package dormerix.menu2;

import dormerix.core.Game;
import dormerix.core.TextUtils;
import dormerix.game.LevelState;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Application;
import dormerix.system.GameScreen;
import dormerix.system.OptionsMenu;
import dormerix.menu.Screen;

public final class SplashScreen2 extends Screen {
	private Image2 splashImage = null;
	private float  elapsed = 0.0f;
	private int frames = 0;
	
	public SplashScreen2() 
	{		
		splashImage = ImageLoader.load("/menu/splash.png");		
		elapsed = 0.0f;
	}
	public final void drawBackground()
	{
	}
	
	public final void onShow() {

		// draw background
		if (splashImage != null)
			Painter.drawImage(splashImage, Game.screenWidth/2, Game.screenHeight/2, 3);
		
		int h = Game.font.getLineHeight();
		TextUtils.drawText(Game.texts.get(OptionsMenu.languageIndex,"TID_LOADING"), (width >> 1), Game.screenHeight -(3*h/2), 17, 0);
		
		if (Game.demoVersion) {
			TextUtils.drawText(Game.texts.get(OptionsMenu.languageIndex,"ID_FREE_TRIAL"), (width>>1), h*5, 17, 0);			
		}
		frames++;
		
		if (frames == 2)
		{
			Game.preloadAssets();
		}
	}
	

	public final void update(float dt) {

			elapsed += dt;						
			if (elapsed > 4.00f && frames > 2)
			{
				Screen.setScreen(null);
								
		   	if (((GameScreen)Application.gameEngine).visible == false) {
		   		Game.musicPlayer.stopMidi();   					 
		   	} else if (OptionsMenu.musicOn)
        	{
	   			if (Game.isOnMainMenu()) {
	                Game.musicPlayer.playMidi("/mainmenu.mid");
	            }
	        	else
	        		switch (LevelState.secondCount) {
	        		case 1:
	                    Game.musicPlayer.playMidi("/galaxy_1.mid");
	        			break;
	        		case 2:
	        			Game.musicPlayer.playMidi("/galaxy_2.mid");
	        			break;
	        		case 3:
	        			Game.musicPlayer.playMidi("/galaxy_3.mid");
	        			break;
	        		}	        		        	
        	}	
				Game.onSplashEnd();
			}		
		
	}	
	
}
