/*
 * Shows one of four randomly picked info texts while a bar fills over fifty paint calls, then
 * loads the current level and leaves the menu. The constructor stops the music, picks the text and
 * splits it into lines. paint draws the bar and text and adds one to progress. Once progress
 * reaches 50, update builds the map path, runs the loader and clears the active screen.
 */
package dormerix.menu2;

import java.util.Random;
import java.util.Vector;

import dormerix.core.GameMain;
import dormerix.core.Rng;
import dormerix.core.TextRenderer;
import dormerix.achievement.LevelManager;
import dormerix.graphics.Painter;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;
import dormerix.menu.Screen;

public final class CosmoInfoScreen extends BaseScreen {
    private int backgroundColor = 0xFF000000;
    private int rowHeight = 30;
    private int barColor = 0xFFD4A004;
    private int barHeight = 22;
    private int progress = 0;
    private int delay = 0;
    
    private Vector lines = new Vector();
    	
    static {
    	new Random();
    }
  	
    public CosmoInfoScreen() {
    	showStats = false;
   	showTitle = false;

    	GameMain.musicPlayer.closeMidi();
    	// The remainder picks which of the four text keys, suffixed 0 to 3, is shown.
    	int i = Math.abs(Rng.next()) % 4;
    	

    	String s = GameMain.texts.getText(OptionsMenu.languageIndex, "TID_COSMO_INFO_"+(i));
    	lines = TextRenderer.splitLines(s, "+", GameMain.screenWidth, 0);
   	
		
    }
    

    public final void onEnter() {

    }
    
    public final void drawBackground()
    {
    	super.drawBackground();
    }
    public final void paint() {		

		 
		// The bar row ends half the ok image's height above the bottom of the screen and is
		// rowHeight pixels tall.
		int y = GameMain.screenHeight - MenuImages.ok.getHeight()/2 - rowHeight;


		// black bars
		Painter.setColor(backgroundColor);
		// The two black strips fill the space above and below the bar. With rowHeight 30 and
		// barHeight 22, each strip is 4 pixels tall.
		Painter.fillRect(0, y, GameMain.screenWidth, (rowHeight-barHeight)/2);			
		Painter.fillRect(0, y+rowHeight - (rowHeight-barHeight)/2, GameMain.screenWidth, (rowHeight-barHeight)/2);
		
		// progress bar
		Painter.setColor(barColor);
		// The bar width scales with progress out of 50, so at progress 25 it covers half the
		// screen width.
		Painter.fillRect(0, y+(rowHeight-barHeight)/2, GameMain.screenWidth*progress/50, barHeight);		
		
		int s = lines.size();
		for (int i = 0; i < s; i++)
			TextRenderer.drawText((String) lines.elementAt(i), GameMain.screenWidth / 2, GameMain.screenHeight / 4 + i * GameMain.font.getHeight(), 17, 0);

		// Progress goes up once per paint, not by elapsed time, so the wait depends on the frame
		// rate.
		if (progress < 50)
			progress+=1;
		
		GameMain.state = 3;
    }	
    
    public final void update(float dt) {
		if (progress >= 50)
		{
			// Campaign maps are named by galaxy and level. Any gameMode of 0 or more replaces this
			// with a survival map numbered from 1, so gameMode 0 loads /survival_1.lrs.
			String levelName = "/map_"+(LevelManager.galaxy)+"_"+LevelManager.levelInGalaxy+".lrs";
			if (LevelManager.gameMode >= 0)
				levelName = "/survival_"+(LevelManager.gameMode+1)+".lrs";		
			
			// load map
			GameMain.getLoader().prepareLevel();
			GameMain.getLoader().loadLevelStage(levelName);
			GameMain.getLoader().loadLevelStage(levelName);
			GameMain.getLoader().loadLevelStage(levelName);
			GameMain.getLoader().loadLevelStage(levelName);
			GameMain.getLoader().enterLevel();	
			
		
			GameMain.state = 4;
			
			
			Screen.setScreen(null);		
			
		}		
    	
    }
}
