package dormerix.menu2;

import dormerix.core.Game;
import dormerix.core.TextUtils;
import dormerix.achievement.Achievements;
import dormerix.game.GameStats;
import dormerix.game.LevelState;
import dormerix.game.Profile;
import dormerix.graphics.Painter;
import dormerix.system.Images;
import dormerix.system.OptionsMenu;
import dormerix.menu.Screen;

public final class LevelResultScreen extends BaseScreen {

	public LevelResultScreen() {
		
		showStats = true;
		showTitle = true;
		this.setTitle(Game.texts.get(OptionsMenu.languageIndex, "TID_RESULT_WIN"));
		
		int levelIndex = (LevelState.secondCount - 1)*15 + (LevelState.frameInSecond-1);
		
		// unlock extra content
		if (levelIndex == 2 && Profile.unlocked[0] == false)
			Profile.unlocked[0] = true;
		if (levelIndex == 7 && Profile.unlocked[1] == false)
			Profile.unlocked[1] = true;
		if (levelIndex == 12 && Profile.unlocked[2] == false)
			Profile.unlocked[2] = true;
		if (levelIndex == 17 && Profile.unlocked[3] == false)
			Profile.unlocked[3] = true;
		if (levelIndex == 22 && Profile.unlocked[4] == false)
			Profile.unlocked[4] = true;
		if (levelIndex == 27 && Profile.unlocked[5] == false)
			Profile.unlocked[5] = true;
		if (levelIndex == 32 && Profile.unlocked[6] == false)
			Profile.unlocked[6] = true;
		if (levelIndex == 37 && Profile.unlocked[7] == false)
			Profile.unlocked[7] = true;
		if (levelIndex == 42 && Profile.unlocked[8] == false)
			Profile.unlocked[8] = true;

		
		int bestScore  = Profile.getBestScore(levelIndex);
		int par        = Profile.getPar(levelIndex);
		int bestTime = Profile.getBestTime(levelIndex);
		int parTime  = Profile.getParTime(levelIndex);	
		
		if (Profile.getCollected(levelIndex, 0) == 0) {
			Profile.markCollected(levelIndex, 0, 1);
			Profile.addMoney(1);
		}
		
		if (GameStats.time < bestTime && GameStats.time < parTime)
			if (Profile.getCollected(levelIndex, 1) == 0) {
				Profile.markCollected(levelIndex, 1, 1);
				Profile.addMoney(1);
				Achievements.unlock(22);
			}		
		Profile.setBestTime(levelIndex, GameStats.time);
		
		if (GameStats.score >= bestScore && GameStats.score >= par)
			if (Profile.getCollected(levelIndex, 2) == 0) {
				Profile.markCollected(levelIndex, 2, 1);
				Profile.addMoney(1);	
				Achievements.unlock(21);
			}		
		Profile.setBestScore(levelIndex, GameStats.score);
		Profile.addPoints(GameStats.score);
 					
		int credit = (LevelState.secondCount - 1)*15 + LevelState.frameInSecond;
		if (Profile.getCredits() < credit) {
			Profile.setCredits(credit);
		}
		
		Achievements.checkFirstFifteen();
		Achievements.checkFirstThirty();
		Achievements.checkFirstFortyFive();
		Achievements.checkAllDone();
		Achievements.checkAllMaxed();
		
		if (LevelState.secondCount == 3 && LevelState.frameInSecond == 15) {
			setSoftKeys(null, null, Images.back, Images.backSelected);
		} else
		    setSoftKeys(Images.ok, Images.okSelected, Images.back, Images.backSelected);
	
		Game.gameState = 3;
	}
	
	public final void resetSelection()
	{
		selectedIndex=0;
		currentItems = defaultItems;
	}	


	public final void update(float dt) {
		super.update(dt);
	}
	public final void onShow() {

		// your score
		int y = Game.screenHeight/4;
		TextUtils.drawText(Game.texts.get(OptionsMenu.languageIndex,"TID_YOUR_SCORE")+Game.font.toDisplay(GameStats.score+""), Game.screenWidth/2, y, 33 , 0);
		y += Game.font.getLineHeight();
		TextUtils.drawText(Game.texts.get(OptionsMenu.languageIndex,"TID_YOUR_TIME")+Game.font.toDisplay(TextUtils.formatTime(GameStats.time)), Game.screenWidth/2, y, 33 , 0);
		
		// beat time
		y = Game.screenHeight/2;
		
		int levelIndex = (LevelState.secondCount - 1)*15 + (LevelState.frameInSecond-1);
		int s = Images.starFilled.getHeight(); 
		y += s/4;
		TextUtils.drawText(Game.texts.get(OptionsMenu.languageIndex,"TID_BEAT_MAP"), 3 * Images.starEmpty.getWidth()/2, y, 6, 0);		
		if (Profile.getCollected(levelIndex, 0) > 0) 
			Painter.drawImage(Images.starFilled, 0, y, 6);
		else 
			Painter.drawImage(Images.starEmpty, 0, y, 6);

		y+= 3*s/2;
		TextUtils.drawText(Game.texts.get(OptionsMenu.languageIndex,"TID_BEAT_TIME"), 3 * Images.starEmpty.getWidth()/2, y, 36, 0);		
		if (Profile.getCollected(levelIndex, 1) > 0) {
			TextUtils.drawText(Game.font.toDisplay(TextUtils.formatTime(Profile.getBestTime(levelIndex))), Game.screenWidth/2, y, 20 , 0);			
			Painter.drawImage(Images.starFilled, 0, y, 6);			
		} else 		{
			TextUtils.drawText(Game.font.toDisplay(TextUtils.formatTime(Profile.getParTime(levelIndex))), Game.screenWidth/2, y, 20 , 0);						
			Painter.drawImage(Images.starEmpty, 0, y, 6);						
		}

		y+= 3*s/2;
		TextUtils.drawText(Game.texts.get(OptionsMenu.languageIndex,"TID_BEAT_SCORE"), 3 * Images.starEmpty.getWidth()/2, y, 36, 0);		
		if (Profile.getCollected(levelIndex, 2) > 0) {
			TextUtils.drawText(Game.font.toDisplay(Profile.getBestScore(levelIndex)+""), Game.screenWidth/2, y, 20 , 0);						
			Painter.drawImage(Images.starFilled, 0, y, 6);			
		} else 
		{
			TextUtils.drawText(Game.font.toDisplay(Profile.getPar(levelIndex)+""), Game.screenWidth/2, y, 20 , 0);			
			Painter.drawImage(Images.starEmpty, 0, y, 6);			
		}
		
	}
	public final boolean onCancel() {
		if (LevelState.secondCount == 3 && LevelState.frameInSecond == 15)
		{
			Game.gameState = 3;
			Screen.setScreen(new MainMenu());
		} else
			Screen.setScreen(new PlanetLevelScreen(LevelState.secondCount-1));
		Game.saveGame();
		
		return true; 
	}
	public final boolean onOk() {
		if (LevelState.secondCount == 3 && LevelState.frameInSecond == 15)
			return false;
		 
		LevelState.advanceFrame();
		Screen.setScreen(new CosmoInfoScreen());
	
		return true;
	}
	public final boolean onBack() {
	
		return onOk();
	}
}
