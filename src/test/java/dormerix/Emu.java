package dormerix;

import static org.junit.Assert.assertTrue;

import dormerix.achievement.Achievements;
import dormerix.achievement.LevelManager;
import dormerix.achievement.TileColumn;
import dormerix.core.GameMain;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.core.Rng;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.menu.Control;
import dormerix.menu.Screen;
import dormerix.menu2.CosmoInfoScreen;
import dormerix.menu2.GalaxySelectScreen;
import dormerix.menu2.MainMenu;
import dormerix.menu2.PlanetLevelScreen;
import dormerix.menu2.PowerupInfoScreen;
import dormerix.system.Application;
import dormerix.system.GameScreen;
import dormerix.system.MusicPlayer;
import dormerix.system.OptionsMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The game in MicroEmulator's headless device, driven from the test thread: the real MIDlet is
 * created by the host (record stores in memory) with the properties of trial.jad, its startApp returns
 * at once, and the tests call GameMain.init() and GameMain.tick() themselves; the tests play the full
 * version but for the trial test. Each frame's texts, images and fills are recorded.
 */
public final class Emu {

	/**
	 * The game actions are MIDP's Canvas values. OK and BACK are soft key codes; Screen treats -7
	 * as back.
	 */
	public static final int UP = 1, LEFT = 2, RIGHT = 5, DOWN = 6, FIRE = 8, OK = -6, BACK = -7;

	public static Application app;
	static Spy spy;

	/** A first start: nothing saved; GameMain.init() shows the language choice. */
	public static void fresh() {
		// The emulator is started once per JVM, and later calls reuse it.
		if (app == null) {
			GameScreen.suspended = true; // startApp returns at once: no game thread
			org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "dormerix.system.Application",
					"--propertiesjad", new java.io.File("trial.jad").getAbsolutePath() });
			GameScreen.suspended = false;
			app = Application.instance;
			// The screen size comes from the emulated device.
			GameMain.screenWidth = Application.gameEngine.screenWidth();
			GameMain.screenHeight = Application.gameEngine.screenHeight();
			// Painter draws through the Spy, so each frame's drawing is recorded.
			spy = new Spy(Application.gameEngine.backBuffer());
			Painter.setGraphics(spy);
		}
		Application.instance = app; // the quit test ends the MIDlet
		// Deleting the stores makes this a first start. A store that is missing throws, and that
		// is ignored.
		for (String store : new String[] { "Configuration", "UserCareer", "Achievements" }) {
			try {
				RecordStore.deleteRecordStore(store);
			} catch (Exception e) {
			}
		}
		// Statics survive from test to test in one JVM, so they are reset here.
		OptionsMenu.languageIndex = 0;
		OptionsMenu.helpEnabled = true;
		OptionsMenu.vibrationOn = false;
		MusicPlayer.currentVolume = MusicPlayer.maxVolume;
		GalaxySelectScreen.galaxyIndex = 0;
		PlanetLevelScreen.levelIndex = 0;
		LevelManager.paused = false;
		GameMain.paused = false;
		GameMain.init();
		// init reads the trial flags from the jad; clearing them afterwards makes the tests play
		// the full game.
		GameMain.demoVersion = GameMain.upsellEnabled = false;
		// One tick shows the first screen.
		tick();
	}

	/** A started game at the main menu, with what the loading screen loads. */
	public static void menu() {
		fresh();
		GameMain.preloadAssets();
		Achievements.reset();
		Screen.setScreen(new MainMenu());
		tick();
	}

	/** Loads a level through its loading screen: galaxy 1..3, level 1..15, mode -1 or survival map. */
	public static TileColumn level(int galaxy, int level, int mode) {
		LevelManager.galaxy = galaxy;
		LevelManager.levelInGalaxy = level;
		LevelManager.gameMode = mode;
		// A fixed seed gives the same chains on every run.
		Rng.setSeed(7);
		Screen.setScreen(new CosmoInfoScreen());
		// At most 150 ticks for loading to reach state 4 with no screen open.
		assertTrue("level loaded", until(() -> GameMain.state == 4 && screen() == null, 150));
		// The level's first entity is the chain.
		return (TileColumn) LevelManager.entities.elementAt(0);
	}

	/** Runs the level for the given game time, as tick() does with no screen. */
	public static void run(int millis) { GameMain.getLoader().onTime(millis); }

	/** Plays on (closing power-up info screens) until a screen of the class shows. */
	public static boolean playUntil(Class<?> screenClass, int maxMillis) {
		// Checked before each 500 ms step, and once more after the last.
		for (int t = 0; t < maxMillis; t += 500) {
			if (screenClass.isInstance(screen())) {
				return true;
			}
			if (screen() instanceof PowerupInfoScreen) {
				key(BACK);
			}
			run(500);
		}
		return screenClass.isInstance(screen());
	}

	/** Takes every ball off the track (what clearing the chain does). */
	public static void clearChain() {
		for (int c = 0; c < LevelManager.entities.size(); c++) {
			TileColumn column = (TileColumn) LevelManager.entities.elementAt(c);
			// Taken from the end, so the remaining balls keep their indices.
			while (column.getSize() > 0) {
				column.removeTile(column.getSize() - 1);
			}
		}
	}

	public static Screen screen() { return Screen.getCurrentScreen(); }

	public static void tick() {
		// Cleared before each tick, so the records hold only this frame.
		spy.texts.clear();
		spy.images.clear();
		spy.fills.clear();
		GameMain.tick();
	}

	public static void ticks(int n) { for (int i = 0; i < n; i++) tick(); }

	public static boolean until(BooleanSupplier condition, int maxTicks) {
		// The condition is checked before each tick; if it is already true, no tick runs.
		for (int i = 0; i < maxTicks && !condition.getAsBoolean(); i++) {
			tick();
		}
		return condition.getAsBoolean();
	}

	/** A key pressed and released; keyCode is the game action or the key's code. */
	public static void key(int keyCode) {
		// Press and release are both queued before one tick, which handles both.
		post(keyCode, true);
		post(keyCode, false);
		tick();
	}

	public static void keys(int keyCode, int times) { for (int i = 0; i < times; i++) key(keyCode); }

	/** Types "*", the digits and "#". */
	public static void code(String digits) {
		key('*');
		for (int i = 0; i < digits.length(); i++) {
			key(digits.charAt(i));
		}
		key('#');
	}

	public static void post(int keyCode, boolean pressed) {
		KeyEvent event = new KeyEvent();
		event.keyCode = keyCode;
		event.code = keyCode;
		event.pressed = pressed;
		event.released = !pressed;
		GameMain.postEvent(event);
	}

	public static void tap(int x, int y) {
		// Down, then up, at the same point. Screen fires a control on a release inside it.
		for (int i = 0; i < 2; i++) {
			PointerEvent event = new PointerEvent();
			event.x = x;
			event.y = y;
			event.pressed = i == 0;
			GameMain.postEvent(event);
		}
		tick();
	}

	/**
	 * Two pixels inside the top-left corner, so the tap lands within the control's image.
	 */
	public static void tap(Control control) { tap(control.x + 2, control.y + 2); }

	/** Whether the last frame drew a text that holds the given one. */
	public static boolean shown(String text) {
		for (String s : spy.texts) {
			if (s.indexOf(text) >= 0) {
				return true;
			}
		}
		return false;
	}

	public static String text(String key) { return GameMain.texts.getText(OptionsMenu.languageIndex, key); }

	public static boolean drew(Image2 image) { return image != null && spy.images.contains(image.nativeImage); }

	/**
	 * Loads through the cache, so it yields the same image the game drew.
	 */
	public static boolean drew(String path) { return drew(ImageLoader.load(path)); }

	public static boolean filled(int color) { return spy.fills.contains(color); }

	/** The device's graphics, recording what each frame draws. */
	private static final class Spy extends Graphics {
		final Graphics g;
		final List<String> texts = new ArrayList<>();
		final List<Image> images = new ArrayList<>();
		final List<Integer> fills = new ArrayList<>();

		Spy(Graphics g) { this.g = g; }
		public void drawString(String s, int x, int y, int a) { texts.add(s); g.drawString(s, x, y, a); }
		public void drawImage(Image i, int x, int y, int a) { images.add(i); g.drawImage(i, x, y, a); }
		public void drawRegion(Image i, int sx, int sy, int w, int h, int t, int x, int y, int a) {
			images.add(i);
			g.drawRegion(i, sx, sy, w, h, t, x, y, a);
		}
		/**
		 * Masked to 24 bits, so filled() compares plain 0xRRGGBB values.
		 */
		public void fillRect(int x, int y, int w, int h) { fills.add(g.getColor() & 0xFFFFFF); g.fillRect(x, y, w, h); }
		public void setColor(int rgb) { g.setColor(rgb); }
		public int getColor() { return g.getColor(); }
		public void setFont(Font font) { g.setFont(font); }
		public Font getFont() { return g.getFont(); }
		public void drawLine(int x1, int y1, int x2, int y2) { g.drawLine(x1, y1, x2, y2); }
		public void setClip(int x, int y, int w, int h) { g.setClip(x, y, w, h); }
		public void clipRect(int x, int y, int w, int h) { g.clipRect(x, y, w, h); }
		public int getClipX() { return g.getClipX(); }
		public int getClipY() { return g.getClipY(); }
		public int getClipWidth() { return g.getClipWidth(); }
		public int getClipHeight() { return g.getClipHeight(); }
	}
}
