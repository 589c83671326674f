/*
 * Shows a splash image and loading text, and preloads assets on the second painted frame. After
 * more than four seconds and at least three frames, it clears the screen, starts music to match
 * the context and tells GameMain the splash has ended. update adds to elapsed while paint counts
 * frames, so the exit depends on both real time and the preload having run.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.core.TextRenderer;
import dormerix.achievement.LevelManager;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Application;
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
	
	public final void paint() {

		// draw background
		if (splashImage != null)
			Painter.drawImage(splashImage, GameMain.screenWidth/2, GameMain.screenHeight/2, 3);
		
		int h = GameMain.font.getHeight();
		TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex,"TID_LOADING"), (width >> 1), GameMain.screenHeight -(3*h/2), 17, 0);
		
		if (GameMain.demoVersion) {
			TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex,"ID_FREE_TRIAL"), (width>>1), h*5, 17, 0);			
		}
		frames++;
		
		// Preloading on frame 2 means at least one frame with the loading text has been drawn
		// first.
		if (frames == 2)
		{
			GameMain.preloadAssets();
		}
	}
	

	public final void update(float dt) {

			elapsed += dt;						
			// Requiring frames > 2 makes sure preloadAssets has already run, since it fires when
			// frames reaches 2.
			if (elapsed > 4.00f && frames > 2)
			{
				Screen.setScreen(null);
								
		   	// If the engine is not visible, music is stopped instead of started.
		   	if (Application.gameEngine.visible == false) {
		   		GameMain.musicPlayer.stopMidi();   					 
		   	} else if (OptionsMenu.musicOn)
        	{
	   			if (GameMain.canPlayMenuMusic()) {
	                GameMain.musicPlayer.playMidi("/mainmenu.mid");
	            }
	        	else
	        		switch (LevelManager.galaxy) {
	        		case 1:
	                    GameMain.musicPlayer.playMidi("/galaxy_1.mid");
	        			break;
	        		case 2:
	        			GameMain.musicPlayer.playMidi("/galaxy_2.mid");
	        			break;
	        		case 3:
	        			GameMain.musicPlayer.playMidi("/galaxy_3.mid");
	        			break;
	        		}	        		        	
        	}	
				GameMain.onSplashEnd();
			}		
		
	}	
	
}
