/*
 * Builds the main menu items in order and maps the selected position to the screen it opens. Each
 * id field holds its item's position. The optional demo and upsell items are inserted, and every
 * id after them is moved up by one. An id left at -1 matches no position. Selections come from the
 * confirm key or from key commands of 1000 and up.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;
import dormerix.menu.Screen;

public final class MainMenu extends TiledScreen {


	/**
	 * The defaults are the positions when there is no demo or upsell item. A value of -1 marks an
	 * item that is not in the list.
	 */
	private int demoId=-1, upsellId=-1, adventureId=0, infoId=1, shopId=2, achievementsId=3, 
				settingsId=4, quitId=5; 
	public MainMenu() 
	{			
        if (GameMain.demoVersion) {
        		addItem(GameMain.texts.getText(OptionsMenu.languageIndex,"ID_DEMO_VERSION"));
        		infoId++;
        		shopId++;
        		settingsId++;
        		achievementsId++;
        		quitId++;
        		// The demo item is added first, so it takes position 0 and adventure moves to 1.
        		demoId = 0;
        		adventureId++;
        }
        
        addItem(GameMain.texts.getText(OptionsMenu.languageIndex,"TID_ADVENTURE"));
        if (GameMain.upsellEnabled) {
     		addItem(GameMain.texts.getText(OptionsMenu.languageIndex,"ID_UPSELL_GAME"),true);
     		// The upsell item comes straight after adventure, in the slot info held, so it takes
     		// info's current id before info and the later items shift up.
     		upsellId = infoId;
     		infoId++;
    		shopId++;
    		settingsId++;
    		achievementsId++;
    		quitId++;       	
        }
		// In the demo build this slot shows the trial info label, but selecting it still opens
		// LevelSelectScreen through infoId.
		addItem(GameMain.texts.getText(OptionsMenu.languageIndex,GameMain.demoVersion?"ID_TRIAL_INFO_HEADER":"TID_SURVIVAL"));
		addItem(GameMain.texts.getText(OptionsMenu.languageIndex,"TID_SHOP"));		
		addItem(GameMain.texts.getText(OptionsMenu.languageIndex,"TID_ACHIEVEMENTS"));		
		
		addItem(GameMain.texts.getText(OptionsMenu.languageIndex,"TID_SETTINGS"));
		addItem(GameMain.texts.getText(OptionsMenu.languageIndex,"TID_QUIT"));
			

		
		setSoftKeys(MenuImages.ok, MenuImages.okSelected, null, null);
		
	}
	public final void onEnter()
	{

		
		super.onEnter();

		selectedIndex=0;
	}	


	public void onSelect(int selectedIndex) {
		
		if (selectedIndex == infoId) {
			Screen.setScreen(new LevelSelectScreen());			
		}
		
		if (selectedIndex == adventureId) {
	        if (GameMain.demoVersion) {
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
		
		// While help is enabled, the shop item shows InfoScreen once and clears the flag, so the
		// next pick opens the shop.
		if (selectedIndex == shopId) {
				if (!OptionsMenu.helpEnabled)
					Screen.setScreen(new ShopScreen());
				else {
					OptionsMenu.helpEnabled = false;
					Screen.setScreen(new InfoScreen());					
				}
			

		}
		
		if (selectedIndex == quitId) {
			Screen.setScreen(new QuitDialog());
		}		
		
		if (selectedIndex == demoId) {
			Screen.setScreen(new FullVersionDialog());
		}			
		
		if (selectedIndex == upsellId) {
			Screen.setScreen(new UpsellDialog());
		}			
		
	}
	
	public final boolean handleKey(int command, boolean soft) {
		
		if (soft)
			return super.handleKey(command, soft);

		// commands from 1000 up select a menu item
		if (command>=1000)
		{
			onSelect(command-1000);
			return true;
		}
		return super.handleKey(command, soft);
	}	
	
	
	public final boolean onConfirm() {
		onSelect(selectedIndex);
		return true;
	}


}
