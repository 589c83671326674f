/*
 * Runs one gameplay session. loadAssets does the one-time setup and prepareLevel resets a small
 * stage counter. Repeated loadLevelStage calls then stream a level file in order: world layers,
 * level data, then level start. enterLevel switches the game state and picks music and a
 * background by galaxy. After that, onTime, draw, onEvent and onCommand run each frame. The input
 * handlers spend powerups held in GameData, forward taps and keys to LevelManager, or open the
 * pause menu.
 */
package dormerix.achievement;

import dormerix.core.GameMain;
import dormerix.core.KeyEvent;
import dormerix.core.Logger;
import dormerix.core.Point;
import dormerix.core.PointerEvent;
import dormerix.core.Rng;
import dormerix.core.TextRenderer;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.listener.ActionHandler;
import dormerix.menu.Screen;
import dormerix.menu2.GameMenuScreen;
import dormerix.system.Constants;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;
import dormerix.system.ResourceLoader;
import java.io.DataInputStream;
import java.io.InputStream;

public final class GameEngine extends ActionHandler {

	private WorldRenderer worldRenderer = null;

	private DataInputStream dataStream = null;

	private int loadStage = 0;

	private Image2 backgroundImage = null;

	private Image2[] powerupIcons = null;
	private Image2[] powerupIconsOff = null;

	/**
	 * GameData.reset has to run before GameData.load, because load writes into the level records
	 * that reset creates. The return value comes from LevelManager.loadAnimParams.
	 */
	public final int loadAssets() {
		GameData.loadParams();
		GameData.reset();
		GameData.load();
		Achievements.load();
		AchievementPopup.loadImages();

		powerupIcons = new Image2[3];
		powerupIcons[0] = ImageLoader.load("/menu/hud_ka.png");
		powerupIcons[1] = ImageLoader.load("/menu/hud_sd.png");
		powerupIcons[2] = ImageLoader.load("/menu/hud_tw.png");

		powerupIconsOff = new Image2[3];
		powerupIconsOff[0] = ImageLoader.load("/menu/hud_ka_i.png");
		powerupIconsOff[1] = ImageLoader.load("/menu/hud_sd_i.png");
		powerupIconsOff[2] = ImageLoader.load("/menu/hud_tw_i.png");

		BugHitPool.loadFrames();

		Rng.reset();
		// The cast applies before %, so the seed falls between -999 and 999.
		Rng.setSeed((int) System.currentTimeMillis() % 1000);

		return LevelManager.loadAnimParams();
	}

	/**
	 * Must be called before the first loadLevelStage, because it clears the stream and sets the
	 * stage counter back to 0.
	 */
	public final int prepareLevel() {
		ImageLoader.clearCache();
		GameRenderer.loadImages();
		dataStream = null;
		loadStage = 0;
		return 1;
	}

	/**
	 * Loads the level file step by step; each call performs one stage.
	 */
	public final int loadLevelStage(final String Name) {
		try {
			// Each stage reads the next section of the same stream, so the stages must run in
			// order. Each completed stage returns 1, and four successful calls reach stage 4.
			// Later calls do nothing and still return 1. Stage 0 returns 0 when the file is
			// missing.
			if (loadStage == 0) {
				InputStream iStream = ResourceLoader.open(Name);
				if (iStream == null) {
					iStream = null;
				}

				if (iStream == null) {
					return 0;
				}

				dataStream = new DataInputStream(iStream);
				loadStage = 1;
			} else if (loadStage == 1) {
				if (dataStream != null) {
					worldRenderer = new WorldRenderer();
					worldRenderer.load(dataStream);
				}

				loadStage = 2;
			} else if (loadStage == 2) {
				if (dataStream != null) {
					LevelManager.loadLevel(dataStream);
					// The stream is closed after the level data. Stage 3 only uses dataStream
					// being non-null as a sign that the file was opened.
					dataStream.close();
				}
				loadStage = 3;
			} else if (loadStage == 3) {
				if (dataStream != null) {
					LevelManager.startLevel();
				}
				loadStage = 4;
			}

			return 1;

		} catch (Exception e) {
			// Any failure returns 0 after an attempt to close the stream.
			Logger.log(16, "Engine " + Name + " loading error!!!");
			try {
				dataStream.close();
			} catch (Exception closeError) {
			}
			return 0;
		}
	}

	/**
	 * A galaxy outside 1..3 plays no galaxy track and leaves backgroundImage unchanged.
	 */
	public final int enterLevel() {
		Screen.setScreen(null);
		GameMain.state = 4;

		if (GameMain.canPlayMenuMusic()) {
			GameMain.musicPlayer.playMidi("/mainmenu.mid");
		} else {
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

		switch (LevelManager.galaxy) {
		case 1:
			backgroundImage = ImageLoader.load("/gameplay/galaxy_1/background.png");
			break;
		case 2:
			backgroundImage = ImageLoader.load("/gameplay/galaxy_2/background.png");
			break;
		case 3:
			backgroundImage = ImageLoader.load("/gameplay/galaxy_3/background.png");
			break;
		}

		return 1;
	}

	public final void onTime(final long elapsedMs) {
		LevelManager.advanceTime((int) elapsedMs);
	}

	public final void draw() {		

		int backgroundWidth = backgroundImage.getWidth();
		int backgroundHeight = backgroundImage.getHeight();

		// The divisions round down and the loops below are inclusive, so the last partial tile is
		// drawn too. A 480-pixel-wide screen with a 200-pixel tile draws tiles at 0, 200 and 400.
		int maxX = GameMain.screenWidth / backgroundWidth;
		int maxY = GameMain.screenHeight / backgroundHeight;

		for (int x = 0; x <= maxX; x++) {
			for (int y = 0; y <= maxY; y++) {
				Painter.drawImage(backgroundImage, x * backgroundWidth, y * backgroundHeight, 20);
			}
		}

		// Layers 1 to 6 go under the level and layers 7 and 8 over it.
		worldRenderer.drawLayers(1, 6);

		LevelManager.drawLevel();

		worldRenderer.drawLayers(7, 8);

		// A negative gameMode shows the powerup column, time and score. Otherwise a wave counter
		// is shown, capped at 10/10.
		if (LevelManager.gameMode < 0) {

			// The three icons are spaced by icon height plus 20, so the second icon is centred
			// vertically. onEvent repeats this layout for its hit tests.
			int nextY = GameMain.screenHeight / 2 - powerupIcons[0].getHeight() / 2 - 20 - powerupIcons[0].getHeight();

			for (int i = 0; i < 3; i++) {

				if(GameData.getPowerupCount(i) > 0)
					Painter.drawImage(powerupIcons[i], GameMain.screenWidth, nextY, 24);
				else
					Painter.drawImage(powerupIconsOff[i], GameMain.screenWidth, nextY, 24);

				// The count sits centred just below its icon.
				TextRenderer.drawText(GameMain.font.format("x" + GameData.getPowerupCount(i)), GameMain.screenWidth - powerupIcons[i].getWidth() / 2, nextY + powerupIcons[i].getHeight(), 3, 0);
				nextY += 20 + powerupIcons[i].getHeight();

			}

			// Time
			TextRenderer.drawText(GameMain.font.format(TextRenderer.formatTime(Clock.elapsedTime)), 0, 0, 20, 0);

			TextRenderer.drawText(GameMain.font.format("" + Clock.score), GameMain.screenWidth, 0, 24, 0);

		} else


			if(((TileColumn) LevelManager.entities.elementAt(0)).refills <= 10)
				TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_WAVE_NO") + GameMain.font.format(((TileColumn) LevelManager.entities.elementAt(0)).refills + "/" + 10), 0, 0, 20, 0);
			else
				TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_WAVE_NO") + GameMain.font.format("10/10"), 0, 0, 20, 0);


		// Draw Menu Button
		if(pausePressed)
			Painter.drawImage(MenuImages.pauseSelected, GameMain.screenWidth, GameMain.screenHeight, 40);
		else
			Painter.drawImage(MenuImages.pause, GameMain.screenWidth, GameMain.screenHeight, 40);

	}

	/**
	 * Presses on a powerup row return at once, even when the count is 0. Presses in the pause
	 * corner set pausePressed. Any other press is turned into world coordinates by removing the
	 * renderer offset and dividing by the level scale. If that press hits no point, the cursor
	 * fires there. A release in the pause corner after such a press opens the game menu.
	 */
	public final void onEvent(final PointerEvent evtPointer) {
		try {
		if(evtPointer.pressed) {
			int nextY = GameMain.screenHeight / 2 - powerupIcons[0].getHeight() / 2 - 20 - powerupIcons[0].getHeight();
			
			if (LevelManager.gameMode < 0)
		      if(evtPointer.x >= GameMain.screenWidth - powerupIcons[0].getWidth())
		      {		     
		    	if(evtPointer.y >= nextY && evtPointer.y <= nextY + powerupIcons[0].getHeight())
		  		{
		  			if(GameData.getPowerupCount(0) > 0) {
		  				LevelManager.explodeAll();
		  				GameData.decrementPowerup(0);
		  			}
		  			
		  			return;
		  		}
		    	// Every row is measured with icon 0's height, as draw does when stepping.
		    	nextY += 20 + powerupIcons[0].getHeight();
		    	
		    	if(evtPointer.y >= nextY && evtPointer.y <= nextY + powerupIcons[0].getHeight())
		  		{
		  			if(GameData.getPowerupCount(1) > 0) {
		  				LevelManager.slowDownAll(GameData.slowDownTime);
		  				GameData.decrementPowerup(1);
		  			}
		  			return;
		  		}
		    	nextY += 20 + powerupIcons[0].getHeight();
		    	
		    	if(evtPointer.y >= nextY && evtPointer.y <= nextY + powerupIcons[0].getHeight())
		  		{
		  			if(GameData.getPowerupCount(2) > 0) {
		  				LevelManager.setBoostTime(GameData.timeWarpTime);
		  				GameData.decrementPowerup(2);
		  			}
		  			return;
		  		}		    	
		      }
		      
		  		if(evtPointer.y > GameMain.screenHeight - MenuImages.pause.getHeight() && evtPointer.x > GameMain.screenWidth - MenuImages.pause.getWidth()) {
		  		pausePressed = true;
		  		return;
		  		}
		  		else
		  			pausePressed = false;
		}
		
		if(evtPointer.pressed) {
			int result = LevelManager.findPointAt((evtPointer.x - GameRenderer.offsetX) * (1 / LevelManager.scale), (evtPointer.y - GameRenderer.offsetY) * (1 / LevelManager.scale));
		if (result < 0)
			LevelManager.getCursor().fire((evtPointer.x - GameRenderer.offsetX) * (1 / LevelManager.scale), (evtPointer.y - GameRenderer.offsetY) * (1 / LevelManager.scale));
		}
		else
			if(pausePressed && evtPointer.y > GameMain.screenHeight - MenuImages.pause.getHeight() && evtPointer.x > GameMain.screenWidth - MenuImages.pause.getWidth()) {
			pausePressed = false;			
			Screen.setScreen(new GameMenuScreen());
			}
		} catch (Exception e) {
			// Any exception is logged and the event is dropped.
			Logger.log(16, "Engine pointer event error: " + e);
		}
	}

	public final void onCommand(final KeyEvent event) {
		// Key 8 fires at a point 40 units from the cursor, opposite its facing direction. The
		// angle is saved and restored, so the key shot leaves the aim unchanged. Keys 1 and 6 move
		// between points only while not paused.
		if(event.pressed) {
			if(event.keyCode == 8)
			{
				Point direction = new Point();
				float lastAngle = LevelManager.cursor.angle;
				Point.fromAngle(LevelManager.cursor.angle, direction);						
				LevelManager.getCursor().fire(LevelManager.cursor.posX - 40.0F * direction.x, LevelManager.cursor.posY - 40.0F * direction.y);
				LevelManager.cursor.angle = lastAngle;
			}
			if (event.keyCode == 1) {
				if (!LevelManager.paused)
					LevelManager.selectNextPoint();
			} else if (event.keyCode == 6) {
				if (!LevelManager.paused)
					LevelManager.selectPreviousPoint();
			}
		}
		else {
			
		// On release, the powerup keys work only in the mode with a negative gameMode and while
		// not paused. Releasing keyOk with no screen shown opens the game menu with pausePressed
		// cleared.
		if(LevelManager.gameMode < 0 && !LevelManager.paused && event.keyCode == Constants.keyPowerup0) {
			if(GameData.getPowerupCount(0) > 0) {
				LevelManager.explodeAll();
				GameData.decrementPowerup(0);
			}
		}
		else if(LevelManager.gameMode < 0 && !LevelManager.paused && event.keyCode == Constants.keyPowerup1) {
			if(GameData.getPowerupCount(1) > 0) {
				LevelManager.slowDownAll(GameData.slowDownTime);
				GameData.decrementPowerup(1);
			}
		}
		else if(LevelManager.gameMode < 0 && !LevelManager.paused && event.keyCode == Constants.keyPowerup2) {
			if(GameData.getPowerupCount(2) > 0) {
				LevelManager.setBoostTime(GameData.timeWarpTime);
				GameData.decrementPowerup(2);
			}
		}
		else if(Screen.getCurrentScreen() == null && event.keyCode == GameMain.keyOk) {
		pausePressed = true;
		}
		
		if(Screen.getCurrentScreen() == null && event.keyCode == GameMain.keyOk) {
		pausePressed = false;
		Screen.setScreen(new GameMenuScreen());
		}
		}
	}
}
