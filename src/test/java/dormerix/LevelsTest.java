/*
 * Plays the game through Emu as a player would, with keys, taps and main-loop ticks, and checks
 * the current screen, what the last frame drew, and the static state in GameData, LevelManager and
 * Clock. Each test begins with menu(), which deletes the saved record stores and resets the
 * options before init. Tests that play a level call noPowerupInfo first. Levels are entered
 * through their loading screen, and a level counts as running once GameMain.state is 4 with no
 * screen shown.
 */
package dormerix;

import static dormerix.Emu.*;
import static org.junit.Assert.*;

import dormerix.achievement.Clock;
import dormerix.achievement.EyeShooter;
import dormerix.achievement.GameData;
import dormerix.achievement.GameRenderer;
import dormerix.achievement.LevelManager;
import dormerix.achievement.Tile;
import dormerix.achievement.TileColumn;
import dormerix.core.GameMain;
import dormerix.core.Point;
import dormerix.core.TextRenderer;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.menu.Screen;
import dormerix.menu2.*;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Jobs 3, 4, 5, 6, 7, 9 and 14: choosing and playing levels. */
public class LevelsTest {

	/**
	 * Sums the balls of every column in the level.
	 */
	private static int total() {
		int n = 0;
		for (int i = 0; i < LevelManager.entities.size(); i++) {
			n += ((TileColumn) LevelManager.entities.elementAt(i)).getSize();
		}
		return n;
	}

	private static void tapLevelPoint(float x, float y) {
		// Maps level coordinates to screen pixels with the level's scale and the renderer's
		// offset, truncating to whole pixels.
		tap((int) (x * LevelManager.scale + GameRenderer.offsetX), (int) (y * LevelManager.scale + GameRenderer.offsetY));
	}

	/**
	 * Unlocks upgrade kinds 0 to 9.
	 */
	private static void noPowerupInfo() {
		for (int kind = 0; kind < 10; kind++) {
			GameData.unlockUpgrade(kind);
		}
	}

	@Test
	public void job03_adventureChoice_unlockRules() {
		menu();
		key(FIRE);
		assertTrue(screen() instanceof GalaxySelectScreen);
		assertTrue(shown(text("TID_GALAXY_NAME_0")));
		assertTrue(drew("/menu/galaxy_1.png"));
		// galaxy g (from 0) opens at g * 15 progress
		int[][] cases = { { 14, 1, 0 }, { 15, 1, 1 }, { 29, 2, 0 }, { 30, 2, 1 } };
		// Each case holds the progress, the galaxy index and whether that galaxy is open: galaxy 1
		// opens at 15 and galaxy 2 at 30.
		for (int[] c : cases) {
			GameData.setCredits(c[0]);
			GalaxySelectScreen.galaxyIndex = 0;
			Screen.setScreen(new GalaxySelectScreen());
			// Galaxy 1 is reached by tapping control 101 and galaxy 2 by pressing right twice, so
			// both ways of choosing are covered.
			if (c[1] == 1) {
				tap(screen().getControl(101));
			} else {
				keys(RIGHT, c[1]);
			}
			assertTrue(shown(text("TID_GALAXY_NAME_" + c[1])));
			boolean open = c[2] == 1;
			// Image names count from 1. A locked galaxy shows the "_g" image, and its OK control
			// is disabled.
			assertTrue(drew("/menu/galaxy_" + (c[1] + 1) + (open ? ".png" : "_g.png")));
			assertEquals(open, screen().getControl(Screen.okButtonId).enabled);
			key(OK);
			assertEquals("progress " + c[0] + ", galaxy " + c[1], open, screen() instanceof PlanetLevelScreen);
		}
		// level l (from 0) of galaxy g opens at g * 15 + l
		int[][] levels = { { 5, 0, 5, 1 }, { 5, 0, 6, 0 }, { 15, 1, 0, 1 }, { 15, 1, 1, 0 } };
		// Each case holds the progress, the galaxy index, the level index and whether the level is
		// open. Progress 5 opens level index 5 of galaxy 0 (shown as "1 - 6") but not index 6.
		for (int[] c : levels) {
			GameData.setCredits(c[0]);
			PlanetLevelScreen.levelIndex = 0;
			Screen.setScreen(new PlanetLevelScreen(c[1]));
			tick();
			keys(RIGHT, c[2]);
			assertTrue(shown((c[1] + 1) + " - " + (c[2] + 1)));
			assertEquals(c[3] == 0, drew(MenuImages.lock));
			key(OK);
			assertEquals("level " + c[1] + "-" + c[2], c[3] == 1, screen() instanceof CosmoInfoScreen);
		}

		GameData.setCredits(0);
		Screen.setScreen(new GalaxySelectScreen());
		keys(LEFT, 2); // from galaxy 3 back to 1
		key(OK);
		assertTrue(screen() instanceof PlanetLevelScreen);
		keys(RIGHT, 14); // from 1 - 2 round to 1 - 1
		assertTrue(shown("1 - 1"));
		// An unplayed level 1 - 1 shows its par time, its par and an empty star.
		assertTrue(shown(TextRenderer.formatTime(GameData.getParTime(0))));
		assertTrue(shown("" + GameData.getPar(0)));
		assertTrue(drew(MenuImages.starEmpty));
		key(FIRE);
		assertTrue(screen() instanceof CosmoInfoScreen);
		tick();
		boolean tip = false;
		// The loading screen shows one of four tips, so the test accepts whichever one has its
		// second and last wrapped lines on screen.
		for (int i = 0; i < 4; i++) {
			Vector lines = TextRenderer.splitLines(text("TID_COSMO_INFO_" + i), "+", GameMain.screenWidth, 0);
			tip |= shown((String) lines.elementAt(1)) && shown((String) lines.lastElement());
		}
		assertTrue("a tip", tip);
		assertTrue(until(() -> GameMain.state == 4 && screen() == null, 150));
		assertEquals(1, LevelManager.galaxy);
		assertEquals(1, LevelManager.levelInGalaxy);
		assertTrue(total() > 0);
	}

	@Test
	public void job04_playingALevel() {
		menu();
		TileColumn column = level(1, 1, -1);
		EyeShooter ship = LevelManager.cursor;
		float front = column.getTile(0).position;
		ticks(5);
		assertTrue(column.getTile(0).position > front);
		assertTrue(shown(TextRenderer.formatTime(Clock.elapsedTime)));
		assertTrue(shown("" + Clock.score));
		int time = Clock.elapsedTime;
		// One 60 ms step adds all 60 ms to the clock.
		run(60);
		assertEquals("a long frame runs all its time", time + 60, Clock.elapsedTime);

		// a scene object's frame goes where its anchor says
		Image frame = Image.createImage(20, 20);
		// A 4 by 4 red region drawn top-left at (10, 10) covers pixels 10 to 13, so (13, 13) must
		// be red. The spy is put back straight after.
		Painter.setGraphics(frame.getGraphics());
		int[] red = new int[16];
		java.util.Arrays.fill(red, 0xFFFF0000);
		Painter.drawImageRegion(new Image2(Image.createRGBImage(red, 4, 4, false)), 0, 0, 4, 4, 0, 10, 10, Graphics.TOP | Graphics.LEFT);
		Painter.setGraphics(Emu.spy);
		int[] pixel = new int[1];
		frame.getRGB(pixel, 0, 1, 13, 13, 1, 1);
		assertEquals(0xFF0000, pixel[0] & 0xFFFFFF);

		// Turning left from 10 degrees must wrap to between 270 and 360, and turning right from
		// 350 must wrap to below 90.
		ship.angle = 10;
		post(LEFT, true);
		ticks(5);
		post(LEFT, false);
		assertTrue("turned left past 0: " + ship.angle, ship.angle > 270 && ship.angle < 360);
		ship.angle = 350;
		post(RIGHT, true);
		ticks(5);
		post(RIGHT, false);
		assertTrue("turned right past 360: " + ship.angle, ship.angle >= 0 && ship.angle < 90);

		// Up and down move the ship between level points 1 and 0. A tap on point 1 moves it there
		// without firing.
		key(UP);
		assertEquals(LevelManager.pointX[1], ship.posX, 0.01f);
		assertEquals(LevelManager.pointY[1], ship.posY, 0.01f);
		key(DOWN);
		assertEquals(LevelManager.pointX[0], ship.posX, 0.01f);
		tapLevelPoint(LevelManager.pointX[1], LevelManager.pointY[1]);
		assertEquals(LevelManager.pointY[1], ship.posY, 0.01f);
		assertEquals(0, ship.shots.size());

		key(FIRE);
		assertEquals(1, ship.shots.size());
		assertTrue(until(() -> ship.shots.isEmpty(), 100));
		ticks(20);

		// a tap on a ball of the chain, away from the ship, shoots there, and the ball joins the chain
		Point p = new Point();
		int i = 0;
		// Finds the first ball at least 200 along the track and at least 150 pixels (summed x and
		// y distance) from the ship, leaving p at that ball's level point.
		do {
			column.getView().pointAtDistance(column.getTile(i).position, p);
		} while ((column.getTile(i).position < 200 || Math.abs(p.x - ship.posX) + Math.abs(p.y - ship.posY) < 150) && ++i < column.getSize());
		assertTrue(i < column.getSize());
		int size = total(), lost = Clock.missedShots;
		tapLevelPoint(p.x, p.y);
		assertEquals(1, ship.shots.size());
		assertTrue(until(() -> ship.shots.isEmpty(), 100));
		assertEquals("the shot hit the chain", lost, Clock.missedShots);
		// A shot that joins adds one ball. A match removes at least three, the shot among them, so
		// the total drops by two or more.
		assertTrue("joined: " + size + " -> " + total(), total() == size + 1 || total() <= size - 2);

		// A power-up info screen pauses the level, and BACK closes it and resumes.
		java.util.Arrays.fill(LevelManager.limits, 10); // the level's weights: a power-up every 5 s
		assertTrue(playUntil(PowerupInfoScreen.class, 20000));
		assertTrue(LevelManager.paused);
		key(BACK);
		assertNull(screen());
		assertFalse(LevelManager.paused);
	}

	@Test
	public void job05_adventureLevelEnd() {
		menu();
		noPowerupInfo();
		// Clearing level 15 with 14 progress raises it to 15.
		GameData.setCredits(14);
		level(1, 15, -1);
		clearChain();
		// 1000 ms after clearing no result shows yet. A further 1100 ms brings up the result
		// screen.
		run(1000);
		assertNull(screen());
		run(1100);
		assertTrue(screen() instanceof LevelResultScreen);
		tick();
		assertTrue(shown(text("TID_YOUR_SCORE")));
		assertTrue(shown(text("TID_YOUR_TIME")));
		assertEquals(15, GameData.getCredits());
		Screen result = screen();
		key(BACK);
		assertTrue(screen() instanceof PlanetLevelScreen);
		// Reloading from the record store must still give 15.
		GameData.reset();
		GameData.load();
		assertEquals("saved", 15, GameData.getCredits());
		// OK on the result screen moves on to level 2 - 1.
		Screen.setScreen(result);
		key(OK);
		assertTrue(screen() instanceof CosmoInfoScreen);
		assertEquals(2, LevelManager.galaxy);
		assertEquals(1, LevelManager.levelInGalaxy);

		level(1, 1, -1);
		// Without shooting, the chain ends the level in a game over. OK retries the level and BACK
		// leaves to the level choice, state 3.
		assertTrue(playUntil(GameOverScreen.class, 150000));
		key(OK);
		assertTrue(screen() instanceof CosmoInfoScreen);
		assertTrue(until(() -> GameMain.state == 4 && screen() == null, 150));
		assertTrue(playUntil(GameOverScreen.class, 150000));
		key(BACK);
		assertTrue(screen() instanceof PlanetLevelScreen);
		assertEquals(3, GameMain.state);
	}

	@Test
	public void job06_survival() {
		menu();
		noPowerupInfo();
		keys(DOWN, 1);
		key(FIRE);
		assertTrue(screen() instanceof LevelSelectScreen);
		// Presses right up to nine times until the first survival map shows.
		for (int i = 0; i < 9 && !shown("survival 1"); i++) {
			key(RIGHT);
		}
		assertTrue(shown("survival 1"));
		assertTrue(drew(MenuImages.lock));
		key(OK);
		assertTrue("locked", screen() instanceof LevelSelectScreen);
		GameData.unlocked[0] = true; // as adventure level 3 does
		Screen.setScreen(new LevelSelectScreen());
		tick();
		assertTrue(shown("survival 1"));
		assertFalse(drew(MenuImages.lock));
		key(OK);
		assertTrue(screen() instanceof CosmoInfoScreen);
		assertTrue(until(() -> GameMain.state == 4 && screen() == null, 150));
		assertEquals(0, LevelManager.gameMode);
		TileColumn column = (TileColumn) LevelManager.entities.elementAt(0);

		int money = GameData.getMoney();
		// Each cleared wave starts the next within 60 ms at 1.1 times the speed (a speed of 50
		// becomes 55). After wave 10 no new wave comes, and after 2100 ms the win screen shows and
		// pays money.
		for (int wave = 1; wave <= 10; wave++) {
			tick();
			assertTrue("wave " + wave, shown(text("TID_WAVE_NO")) && shown(wave + "/10"));
			float speed = column.minHeight;
			clearChain();
			run(60);
			if (wave < 10) {
				assertTrue(column.getSize() > 0);
				assertEquals("faster", speed * 1.1f, column.minHeight, 0.01f);
			}
		}
		assertNull(screen());
		run(2100);
		assertTrue(screen() instanceof WinResultScreen);
		assertTrue(GameData.getMoney() > money);

		key(OK); // again
		assertTrue(screen() instanceof CosmoInfoScreen);
		assertTrue(until(() -> GameMain.state == 4 && screen() == null, 150));
		// Replaying without shooting ends in the lost screen, and BACK returns to the survival
		// choice.
		assertTrue(playUntil(LostResultScreen.class, 400000));
		key(BACK);
		assertTrue(screen() instanceof LevelSelectScreen);
		assertEquals(3, GameMain.state);
	}

	@Test
	public void job07_pauseMenu() {
		menu();
		noPowerupInfo();
		level(1, 1, -1);
		tap(GameMain.screenWidth - 1, GameMain.screenHeight - 1); // the pause button
		assertTrue(screen() instanceof GameMenuScreen);
		assertTrue(LevelManager.paused);
		int time = Clock.elapsedTime;
		// While the pause menu shows, ticks do not advance the clock.
		ticks(3);
		assertEquals(time, Clock.elapsedTime);
		key(FIRE); // resume
		assertNull(screen());
		assertFalse(LevelManager.paused);
		ticks(3);
		assertTrue(Clock.elapsedTime > time);

		key(OK);
		assertTrue(screen() instanceof GameMenuScreen);
		// The second item restarts, and a clock under 1000 ms shows the level began again.
		keys(DOWN, 1);
		key(FIRE); // restart
		assertTrue(screen() instanceof CosmoInfoScreen);
		assertTrue(until(() -> GameMain.state == 4 && screen() == null, 150));
		assertTrue(Clock.elapsedTime < 1000);

		key(OK);
		// The third item opens options with only items 1000 and 1001.
		keys(DOWN, 2);
		key(FIRE);
		assertTrue(screen() instanceof OptionsMenu);
		assertNotNull(screen().getControl(1001));
		assertNull("sound and help only", screen().getControl(1002));
		key(BACK);
		assertTrue(screen() instanceof GameMenuScreen);

		// The fourth item asks about quitting, and OK confirms, leaving for the main menu in state
		// 3.
		keys(DOWN, 3);
		key(FIRE);
		assertTrue(screen() instanceof QuitToMenuDialog);
		key(BACK); // no: back to the pause menu
		assertTrue("cancel", screen() instanceof GameMenuScreen);
		keys(DOWN, 3);
		key(FIRE);
		key(OK);
		assertTrue(screen() instanceof MainMenu);
		assertEquals(3, GameMain.state);
	}

	@Test
	public void job09_consumables() {
		menu();
		noPowerupInfo();
		// Gives one each of consumables 0, 1 and 2, and the HUD shows "x1".
		for (int i = 0; i < 3; i++) {
			GameData.incrementPowerup(i, 1);
		}
		TileColumn column = level(1, 1, -1);
		run(3000);
		Tile last = column.getTile(column.getSize() - 1);

		tick();
		assertTrue(shown("x1"));
		int score = Clock.score;
		key('1'); // kill all
		assertEquals(0, GameData.getPowerupCount(0));
		assertTrue(Clock.score > score);
		score = Clock.score;
		// With none left, a second press changes nothing.
		key('1');
		assertEquals(score, Clock.score);

		run(30);
		// Before slowing, the last ball's velocity is within 5% of currentHeight * 0.03. After '3'
		// it falls below 0.7 of that.
		assertEquals(1f, last.velocity / (column.currentHeight * 0.03f), 0.05f);
		key('3'); // slow down
		assertEquals(0, GameData.getPowerupCount(1));
		run(30);
		assertTrue("slower", last.velocity / (column.currentHeight * 0.03f) < 0.7f);

		int h = ImageLoader.load("/menu/hud_ka.png").getHeight();
		// Aims at the middle of the third HUD button. The terms reduce to height / 2 + 20 + h, so
		// h 30 and height 320 give y 210.
		tap(GameMain.screenWidth - 2, GameMain.screenHeight / 2 - h / 2 - 20 - h + 2 * (20 + h) + h / 2); // time warp
		assertEquals(0, GameData.getPowerupCount(2));
		int counted = Clock.scoreTime, time = Clock.elapsedTime;
		run(1000);
		// During the warp the score clock advances by less than 80% of the game time.
		assertTrue("time warp", Clock.scoreTime - counted < 0.8f * (Clock.elapsedTime - time));
		tick();
		assertTrue(shown("x0") && !shown("x1"));
	}

	@Test
	public void job14_hostPause() {
		menu();
		noPowerupInfo();
		level(1, 1, -1);
		ticks(3);
		// A host pause sets the paused flag and opens the pause menu, so time stops. startApp
		// clears the flag, but play resumes only when FIRE closes the menu.
		app.pauseApp();
		assertTrue(GameMain.paused);
		assertTrue(screen() instanceof GameMenuScreen);
		int time = Clock.elapsedTime;
		ticks(3);
		assertEquals(time, Clock.elapsedTime);
		app.startApp();
		assertFalse(GameMain.paused);
		key(FIRE);
		assertNull(screen());
		ticks(3);
		assertTrue(Clock.elapsedTime > time);
	}
}
