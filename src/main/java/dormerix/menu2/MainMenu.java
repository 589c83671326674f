package dormerix.menu2;

import dormerix.core.Game;
import dormerix.system.Images;
import dormerix.system.OptionsMenu;
import dormerix.menu.Screen;

public final class MainMenu extends TiledScreen {


	private int demoId=-1, upsellId=-1, adventureId=0, infoId=1, shopId=2, achievementsId=3, 
				settingsId=4, quitId=5; 
	public MainMenu() 
	{			
        if (Game.demoVersion) {
        		addItem(Game.texts.get(OptionsMenu.languageIndex,"ID_DEMO_VERSION"));
        		infoId++;
        		shopId++;
        		settingsId++;
        		achievementsId++;
        		quitId++;
        		demoId = 0;
        }
        
        addItem(Game.texts.get(OptionsMenu.languageIndex,"TID_ADVENTURE"));
        if (Game.upsellEnabled) {
     		addItem(Game.texts.get(OptionsMenu.languageIndex,"ID_UPSELL_GAME"),true);
     		upsellId = infoId+1;
     		adventureId++;
    		shopId++;
    		settingsId++;
    		achievementsId++;
    		quitId++;       	
        }
		addItem(Game.texts.get(OptionsMenu.languageIndex,Game.demoVersion?"ID_TRIAL_INFO_HEADER":"TID_SURVIVAL"));
		addItem(Game.texts.get(OptionsMenu.languageIndex,"TID_SHOP"));		
		addItem(Game.texts.get(OptionsMenu.languageIndex,"TID_ACHIEVEMENTS"));		
		
		addItem(Game.texts.get(OptionsMenu.languageIndex,"TID_SETTINGS"));
		addItem(Game.texts.get(OptionsMenu.languageIndex,"TID_QUIT"));
			

		
		setSoftKeys(Images.ok, Images.okSelected, null, null);
		
	}
	public final void reset()
	{

		
		super.reset();

		items=0;
	}	


	public void onSelect(int selectedIndex) {
		
		if (selectedIndex == infoId) {
			Screen.setScreen(new LevelSelectScreen());			
		}
		
		if (selectedIndex == adventureId) {
	        if (Game.demoVersion) {
	        	Screen.setScreen(new TrialNoticeScreen(false, 2, false, this));
	        }
	        else
				Screen.setScreen(new GalaxySelectScreen());
		
		}
		
		
		if (selectedIndex == settingsId) {
			Screen.setScreen(new OptionsMenu());
		}
		
		if (selectedIndex == achievementsId) {
			Screen.setScreen(new AchievementsScreen());
		}		
		
		if (selectedIndex == shopId) {
				if (!OptionsMenu.helpEnabled)
					Screen.setScreen(new ShopScreen());
				else {
					OptionsMenu.helpEnabled = false;
					Screen.setScreen(new HelpScreen());					
				}
			

		}
		
		if (selectedIndex == quitId) {
			Screen.setScreen(new QuitDialog());
		}		
		
		if (selectedIndex == demoId) {
			Screen.setScreen(new FullVersionDialog());
		}			
		
		if (selectedIndex == upsellId) {
			Screen.setScreen(new UpsellScreen());
		}			
		
	}
	
	public final boolean handleCommand(int command, boolean soft) {
		
		if (soft)
			return super.handleCommand(command, soft);

		// commands from 1000 up select a menu item
		if (command>=1000)
		{
			onSelect(command-1000);
			return true;
		}
		return super.handleCommand(command, soft);
	}	
	
	
	public final boolean onOk() {
		onSelect(items);
		return true;
	}


}
