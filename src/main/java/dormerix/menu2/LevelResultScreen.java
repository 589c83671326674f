/*
 * Records a won level and shows the result. The constructor works from a level index built from
 * galaxy and level. It unlocks extra content at set levels and awards up to three stars:
 * finishing, beating the time and beating the score. Each new star pays one unit of money. It then
 * stores the best time and score, raises credits and checks achievement milestones. paint reads
 * the collected flags back to draw filled or empty stars with the best or par values. Back saves
 * and leaves; confirm moves on to the next level through CosmoInfoScreen.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.core.TextRenderer;
import dormerix.achievement.Achievements;
import dormerix.achievement.Clock;
import dormerix.achievement.LevelManager;
import dormerix.achievement.GameData;
import dormerix.graphics.Painter;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;
import dormerix.menu.Screen;

public final class LevelResultScreen extends BaseScreen {

	public LevelResultScreen() {
		
		showStats = true;
		showTitle = true;
		this.setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_RESULT_WIN"));
		
		// There are fifteen levels per galaxy, and both values count from 1, so galaxy 2, level 3
		// gives index 17.
		int levelIndex = (LevelManager.galaxy - 1)*15 + (LevelManager.levelInGalaxy-1);
		
		// unlock extra content
		if (levelIndex == 2 && GameData.unlocked[0] == false)
			GameData.unlocked[0] = true;
		if (levelIndex == 7 && GameData.unlocked[1] == false)
			GameData.unlocked[1] = true;
		if (levelIndex == 12 && GameData.unlocked[2] == false)
			GameData.unlocked[2] = true;
		if (levelIndex == 17 && GameData.unlocked[3] == false)
			GameData.unlocked[3] = true;
		if (levelIndex == 22 && GameData.unlocked[4] == false)
			GameData.unlocked[4] = true;
		if (levelIndex == 27 && GameData.unlocked[5] == false)
			GameData.unlocked[5] = true;
		if (levelIndex == 32 && GameData.unlocked[6] == false)
			GameData.unlocked[6] = true;
		if (levelIndex == 37 && GameData.unlocked[7] == false)
			GameData.unlocked[7] = true;
		if (levelIndex == 42 && GameData.unlocked[8] == false)
			GameData.unlocked[8] = true;

		
		// The old records are read before they are overwritten below, so the star tests compare
		// against the previous bests.
		int bestScore  = GameData.getBestScore(levelIndex);
		int par        = GameData.getPar(levelIndex);
		int bestTime = GameData.getBestTime(levelIndex);
		int parTime  = GameData.getParTime(levelIndex);	
		
		// Star 0 is given just for finishing. The collected flag stops replays from paying the
		// money a second time.
		if (GameData.getCollected(levelIndex, 0) == 0) {
			GameData.markCollected(levelIndex, 0, 1);
			GameData.addMoney(1);
		}
		
		// The time star needs a run strictly faster than both the stored best and the par time, so
		// an equal time does not earn it.
		if (Clock.scoreTime < bestTime && Clock.scoreTime < parTime)
			if (GameData.getCollected(levelIndex, 1) == 0) {
				GameData.markCollected(levelIndex, 1, 1);
				GameData.addMoney(1);
				Achievements.unlock(22);
			}		
		GameData.setBestTime(levelIndex, Clock.scoreTime);
		
		// The score test uses >=, so matching both the stored best and par is enough, unlike the
		// strict time test above.
		if (Clock.score >= bestScore && Clock.score >= par)
			if (GameData.getCollected(levelIndex, 2) == 0) {
				GameData.markCollected(levelIndex, 2, 1);
				GameData.addMoney(1);	
				Achievements.unlock(21);
			}		
		GameData.setBestScore(levelIndex, Clock.score);
		// The full score is added to the points total on every win, replays included.
		GameData.addPoints(Clock.score);
 					
		// Credits are one more than the zero-based levelIndex. They only ever go up, so replaying
		// an earlier level does not lower them.
		int credit = (LevelManager.galaxy - 1)*15 + LevelManager.levelInGalaxy;
		if (GameData.getCredits() < credit) {
			GameData.setCredits(credit);
		}
		
		Achievements.checkFirstFifteen();
		Achievements.checkFirstThirty();
		Achievements.checkFirstFortyFive();
		Achievements.checkAllDone();
		Achievements.checkAllMaxed();
		
		// For galaxy 3, level 15 the left soft key is left empty, and onConfirm below also
		// declines to continue.
		if (LevelManager.galaxy == 3 && LevelManager.levelInGalaxy == 15) {
			setSoftKeys(null, null, MenuImages.back, MenuImages.backSelected);
		} else
		    setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.back, MenuImages.backSelected);
	
		GameMain.state = 3;
	}
	
	public final void onEnter()
	{
		selectedIndex=0;
		scrollY = startY;
	}	


	public final void update(float dt) {
		super.update(dt);
	}
	public final void paint() {

		// your score
		int y = GameMain.screenHeight/4;
		// The first line sits a quarter of the way down the screen, and the time line goes one
		// font height below it.
		TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex,"TID_YOUR_SCORE")+GameMain.font.format(Clock.score+""), GameMain.screenWidth/2, y, 33 , 0);
		y += GameMain.font.getHeight();
		TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex,"TID_YOUR_TIME")+GameMain.font.format(TextRenderer.formatTime(Clock.scoreTime)), GameMain.screenWidth/2, y, 33 , 0);
		
		// beat time
		y = GameMain.screenHeight/2;
		
		int levelIndex = (LevelManager.galaxy - 1)*15 + (LevelManager.levelInGalaxy-1);
		int s = MenuImages.starFilled.getHeight(); 
		// The star rows start a quarter star height below the middle of the screen and are one and
		// a half star heights apart.
		y += s/4;
		TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex,"TID_BEAT_MAP"), 3 * MenuImages.starEmpty.getWidth()/2, y, 6, 0);		
		if (GameData.getCollected(levelIndex, 0) > 0) 
			Painter.drawImage(MenuImages.starFilled, 0, y, 6);
		else 
			Painter.drawImage(MenuImages.starEmpty, 0, y, 6);

		y+= 3*s/2;
		TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex,"TID_BEAT_TIME"), 3 * MenuImages.starEmpty.getWidth()/2, y, 36, 0);		
		// Once the time star is held, the stored best time is shown; until then, the par time to
		// beat is shown.
		if (GameData.getCollected(levelIndex, 1) > 0) {
			TextRenderer.drawText(GameMain.font.format(TextRenderer.formatTime(GameData.getBestTime(levelIndex))), GameMain.screenWidth/2, y, 20 , 0);			
			Painter.drawImage(MenuImages.starFilled, 0, y, 6);			
		} else 		{
			TextRenderer.drawText(GameMain.font.format(TextRenderer.formatTime(GameData.getParTime(levelIndex))), GameMain.screenWidth/2, y, 20 , 0);						
			Painter.drawImage(MenuImages.starEmpty, 0, y, 6);						
		}

		y+= 3*s/2;
		TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex,"TID_BEAT_SCORE"), 3 * MenuImages.starEmpty.getWidth()/2, y, 36, 0);		
		if (GameData.getCollected(levelIndex, 2) > 0) {
			TextRenderer.drawText(GameMain.font.format(GameData.getBestScore(levelIndex)+""), GameMain.screenWidth/2, y, 20 , 0);						
			Painter.drawImage(MenuImages.starFilled, 0, y, 6);			
		} else 
		{
			TextRenderer.drawText(GameMain.font.format(GameData.getPar(levelIndex)+""), GameMain.screenWidth/2, y, 20 , 0);			
			Painter.drawImage(MenuImages.starEmpty, 0, y, 6);			
		}
		
	}
	/**
	 * Galaxy 3, level 15 returns to the main menu. Other levels open the level screen for their
	 * galaxy, passed as a zero-based index. The game is saved in both cases.
	 */
	public final boolean onBack() {
		if (LevelManager.galaxy == 3 && LevelManager.levelInGalaxy == 15)
		{
			GameMain.state = 3;
			Screen.setScreen(new MainMenu());
		} else
			Screen.setScreen(new PlanetLevelScreen(LevelManager.galaxy-1));
		GameMain.saveGame();
		
		return true; 
	}
	public final boolean onConfirm() {
		if (LevelManager.galaxy == 3 && LevelManager.levelInGalaxy == 15)
			return false;
		 
		// The level must move forward before CosmoInfoScreen is built, because that screen's
		// update reads LevelManager to choose which map to load.
		LevelManager.nextLevel();
		Screen.setScreen(new CosmoInfoScreen());
	
		return true;
	}
	public final boolean onFire() {
	
		return onConfirm();
	}
}
