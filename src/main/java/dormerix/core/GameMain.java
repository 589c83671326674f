/*
 * Holds the game's shared state and runs its main loop. init loads fonts, the MIDlet properties,
 * settings, texts and menu images, then opens the language choice on a first start or the sound
 * question otherwise. Each tick measures a clamped frame delta and counts frames per second. It
 * then drains the event queue that GameEngine fills from input callbacks, updates the current
 * Screen or the running level, and draws the frame. It finishes by sleeping to keep a frame about
 * 33 ms long. A current screen always takes input and updates before the level does, so the level
 * only runs while no screen is shown and state is 4.
 */
package dormerix.core;

import dormerix.achievement.AchievementPopup;
import dormerix.achievement.Achievements;
import dormerix.achievement.GameData;
import dormerix.graphics.Painter;
import dormerix.menu.Screen;
import dormerix.menu2.DebugOverlay;
import dormerix.menu2.GameMenuScreen;
import dormerix.menu2.LanguageSelectScreen;
import dormerix.menu2.MainMenu;
import dormerix.menu2.SoundOptions;
import dormerix.menu2.SplashScreen2;
import dormerix.system.Application;
import dormerix.system.MenuImages;
import dormerix.system.MusicPlayer;
import dormerix.system.OptionsMenu;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * The game's core: starts the game, runs one frame a tick, and holds what every part shares.
 */
public final class GameMain {

	public static int screenWidth;
	public static int screenHeight;

	/** 3: the menus, 4: a level is running. */
	public static int state = 3;
	/** The state that finishSession() returns to. */
	public static int nextState = 3;

	public static boolean running = false;
	public static boolean paused = false;
	public static boolean touchScreen = false;
	public static boolean hideSoftKeys = false;
	public static boolean languageSelectable = true;

	/** The trial and upsell, from the MIDlet's application properties. */
	public static boolean demoVersion = false;
	public static boolean upsellEnabled = false;
	public static String buyFullUrl = "";
	public static String upsellUrl = "";

	/**
	 * Screen.dispatchKey treats this key code as confirm, beside -7 for back.
	 */
	public static int keyOk = -6;

	/**
	 * Set by each tick, always between 0 and 100.
	 */
	public static int deltaMillis = 0;
	public static int fps = 0;
	public static int savedProgress = 0;
	public static int savedRecord = 0;

	public static TextLoader texts;
	public static TextRenderer font;
	public static MusicPlayer musicPlayer;

	private static TextRenderer[] fonts;
	private static dormerix.achievement.GameEngine level = new dormerix.achievement.GameEngine();
	/**
	 * Filled by postEvent from the input callbacks and drained by handleInput. Both sides
	 * synchronize on the vector itself.
	 */
	private static Vector events = new Vector();
	private static long lastTime;
	private static long fpsTime;
	private static int frames;
	/**
	 * Updated from key events in handleInput and read through the held accessors.
	 */
	private static boolean upHeld, downHeld, leftHeld, rightHeld;

	public static void init() {
		running = true;
		musicPlayer = new MusicPlayer();
		// Index 0 is small plain, 1 medium plain and 2 small bold. getFont and TextRenderer's
		// fontIndex index this array.
		fonts = new TextRenderer[] { new TextRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL)),
				new TextRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM)),
				new TextRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL)) };
		font = fonts[0];

		Application app = Application.getInstance();
		demoVersion = app.getBooleanProperty("Dormerix-Trial", false);
		upsellEnabled = app.getBooleanProperty("Dormerix-Upsell", false);
		buyFullUrl = app.getProperty("Dormerix-Buy-URL", "");
		upsellUrl = app.getProperty("Dormerix-Upsell-URL", "");

		// Settings load first because their languageIndex picks the column read from the texts
		// file.
		boolean saved = OptionsMenu.loadSettings();
		texts = TextLoader.load("/gameTexts.EEE", OptionsMenu.languageIndex);
		MenuImages.loadImages();

		state = 3;
		// With no saved settings the player picks a language first, and reloadTexts then goes on
		// to the sound question.
		if (!saved && languageSelectable) {
			Screen.setScreen(new LanguageSelectScreen());
		} else {
			askSound();
		}
		// Starting both clocks here keeps the first tick's delta and frame count small.
		lastTime = fpsTime = System.currentTimeMillis();
	}

	private static void askSound() {
		Screen.setScreen(new SoundOptions(texts.getText(OptionsMenu.languageIndex, "TID_SOUND"),
				texts.getText(OptionsMenu.languageIndex, "TID_SOUND_QUESTION"), 0, "/menu/sound_", 0, 0L));
	}

	/** The language was chosen: the start goes on to the sound question. */
	public static void reloadTexts() {
		texts = TextLoader.load("/gameTexts.EEE", OptionsMenu.languageIndex);
		// Only a change made on the language screen continues the start sequence; elsewhere the
		// texts are just reloaded.
		if (Screen.getCurrentScreen() instanceof LanguageSelectScreen) {
			askSound();
		}
	}

	public static void finishSplash() {
		Screen.setScreen(new SplashScreen2());
	}

	public static void preloadAssets() {
		level.loadAssets();
	}

	public static void onSplashEnd() {
		state = 3;
		Screen.setScreen(new MainMenu());
		OptionsMenu.saveSettings();
	}

	public static dormerix.achievement.GameEngine getLoader() {
		return level;
	}

	public static TextRenderer getFont(int index) {
		return fonts[index];
	}

	public static long getTimeMillis() {
		return System.currentTimeMillis();
	}

	public static boolean isRotated() {
		return false;
	}

	public static boolean canPlayMenuMusic() {
		return state != 4;
	}

	public static boolean upHeld() {
		return upHeld;
	}

	public static boolean downHeld() {
		return downHeld;
	}

	public static boolean isLeftHeld() {
		return leftHeld;
	}

	public static boolean isRightHeld() {
		return rightHeld;
	}

	public static void postEvent(Object event) {
		synchronized (events) {
			events.addElement(event);
		}
	}

	public static void tick() {
		long now = System.currentTimeMillis();
		// For example, a 250 ms stall gives a delta of 100, and a clock that steps back gives 0.
		deltaMillis = (int) Math.min(100, Math.max(0, now - lastTime));
		lastTime = now;
		frames++;
		// fps is the number of frames counted over a span of at least one second.
		if (now - fpsTime >= 1000) {
			fps = frames;
			frames = 0;
			fpsTime = now;
		}
		// While paused, nothing is updated or drawn, and posted events wait in the queue.
		if (paused) {
			sleep(100);
			return;
		}
		try {
			handleInput();

			// An open screen, such as the pause menu, takes the update, so the level's time stands
			// still under it.
			Screen screen = Screen.getCurrentScreen();
			if (screen != null) {
				screen.update(deltaMillis / 1000.0f);
			} else if (state == 4) {
				level.onTime(deltaMillis);
			}

			Painter.setClip(0, 0, screenWidth, screenHeight);
			Painter.setColor(0);
			Painter.fillRect(0, 0, screenWidth, screenHeight);
			Painter.setColor(0xFFFFFF);
			// Read again because update can switch screens, for example when closeRequested is
			// handled.
			screen = Screen.getCurrentScreen();
			if (screen != null) {
				screen.draw();
			} else if (state == 4) {
				level.draw();
			}
			Painter.setColor(0xFFFFFF);
			AchievementPopup.updatePopup();
			DebugOverlay.paint();
			Painter.flushFrame();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// A frame that already took 33 ms or more sleeps not at all.
		sleep(33 - (System.currentTimeMillis() - now));
	}

	private static void handleInput() {
		while (true) {
			Object event;
			// The lock is held only to take one event, so callbacks can post while it is handled.
			synchronized (events) {
				if (events.isEmpty()) {
					return;
				}
				event = events.elementAt(0);
				events.removeElementAt(0);
			}
			Screen screen = Screen.getCurrentScreen();
			if (event instanceof KeyEvent) {
				KeyEvent key = (KeyEvent) event;
				if (key.pressed) {
					DebugOverlay.onKeyPress(key.code);
				}
				// keyCode holds the game action for directions, so any key mapped to a direction
				// sets these flags.
				if (key.keyCode == Canvas.UP) {
					upHeld = key.pressed;
				} else if (key.keyCode == Canvas.DOWN) {
					downHeld = key.pressed;
				} else if (key.keyCode == Canvas.LEFT) {
					leftHeld = key.pressed;
				} else if (key.keyCode == Canvas.RIGHT) {
					rightHeld = key.pressed;
				}
				if (screen != null) {
					screen.dispatchKey(key);
				} else if (state == 4) {
					level.onCommand(key);
				}
			} else if (screen != null) {
				// Any event that is not a KeyEvent is cast to PointerEvent.
				screen.dispatchPointer((PointerEvent) event);
			} else if (state == 4) {
				level.onEvent((PointerEvent) event);
			}
		}
	}

	private static void sleep(long millis) {
		if (millis > 0) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Saves progress, achievements and settings. */
	public static void saveGame() {
		GameData.save();
		Achievements.save();
		OptionsMenu.saveSettings();
	}

	/** Leaves a level: saves and returns to nextState. */
	public static void finishSession() {
		saveGame();
		state = nextState;
	}

	/** Back from a level to the main menu. */
	public static void clearSession() {
		Screen.setScreen(new MainMenu());
		if (OptionsMenu.musicOn) {
			musicPlayer.playMidi("/mainmenu.mid");
		}
	}

	/** Opens the pause menu while a level runs. */
	public static void pauseGame() {
		// Opens only while a level runs with no screen on top, so the pause menu never stacks on
		// another screen.
		if (state == 4 && Screen.getCurrentScreen() == null) {
			Screen.setScreen(new GameMenuScreen());
		}
	}

	public static void onPause() {
		paused = true;
	}

	public static void onResume() {
		paused = false;
	}

	public static void exitGame() {
		running = false;
	}

	public static void shutdown() {
		saveGame();
		if (musicPlayer != null) {
			musicPlayer.releaseAll();
		}
	}
}
