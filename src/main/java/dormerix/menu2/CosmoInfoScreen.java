package dormerix.menu2;

import java.util.Random;
import java.util.Vector;

import dormerix.core.Game;
import dormerix.core.TextUtils;
import dormerix.game.LevelState;
import dormerix.graphics.Painter;
import dormerix.system.Images;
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

    	Game.musicPlayer.closeMidi();
    	int i = Math.abs(Game.random.nextInt()) % 4;
    	

    	String s = Game.texts.get(OptionsMenu.languageIndex, "TID_COSMO_INFO_"+(i));
    	lines = TextUtils.wrapText(s, "+", Game.screenWidth, 0);
   	
		
    }
    

    public final void onEnter() {

    }
    
    public final void drawBackground()
    {
    	super.drawBackground();
    }
    public final void onShow() {		

		 
		int y = Game.screenHeight - Images.ok.getHeight()/2 - rowHeight;


		// black bars
		Painter.setColor(backgroundColor);
		Painter.fillRect(0, y, Game.screenWidth, (rowHeight-barHeight)/2);			
		Painter.fillRect(0, y+rowHeight - (rowHeight-barHeight)/2, Game.screenWidth, (rowHeight-barHeight)/2);
		
		// progress bar
		Painter.setColor(barColor);
		Painter.fillRect(0, y+(rowHeight-barHeight)/2, Game.screenWidth*progress/50, barHeight);		
		
		int s = lines.size();

		if (progress < 50)
			progress+=1;
		
		Game.gameState = 3;
    }	
    
    public final void update(float dt) {
		if (progress >= 50)
		{
			String levelName = "/map_"+(LevelState.secondCount)+"_"+LevelState.frameInSecond+".lrs";
			if (LevelState.gameMode >= 0)
				levelName = "/survival_"+(LevelState.gameMode+1)+".lrs";		
			
			// load map
			Game.getLoader().reset();
			Game.getLoader().load(levelName);
			Game.getLoader().load(levelName);
			Game.getLoader().load(levelName);
			Game.getLoader().load(levelName);
			Game.getLoader().commit();	
			
		
			Game.gameState = 4;
			
			
			Screen.setScreen(null);		
			
		}		
    	
    }
}
