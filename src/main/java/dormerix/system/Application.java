/*
 * Connects the MIDlet lifecycle to the game. The constructor creates the shared engine. The first
 * startApp sizes the screen, binds the back buffer, shows the engine, initializes the game and
 * starts a thread that ticks the game until it stops running. pauseApp pauses the game, clears
 * held keys, stops music and sets GameScreen.suspended, so a later startApp only unpauses. The
 * static instance is used for vibration and property lookups.
 */
package dormerix.system;

import dormerix.core.GameEngine;
import dormerix.core.GameMain;
import dormerix.graphics.Painter;
import dormerix.menu.Screen;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Application extends MIDlet implements Runnable {

	public static Application instance = null;

	public static GameEngine gameEngine = null;

	public Application() {
		instance = this;
		gameEngine = new GameEngine();
		getProperty("MIDlet-Version", "1.0.0");
	}

	public static Application getInstance() {
		return instance;
	}

	/**
	 * Vibrates only when vibration is switched on in the options.
	 */
	public static void vibrate(int millis) {
		if (OptionsMenu.vibrationOn) {
			Display.getDisplay(instance).vibrate(millis);
		}
	}

	public void startApp() {

		// suspended is set by pauseApp and GameScreen.hideNotify, so once it is set, startApp
		// skips initialization and does not start a second game thread.
		if (GameScreen.suspended) {
			GameMain.paused = false;
			return;
		}

		try {
			GameMain.screenWidth = gameEngine.screenWidth();
			GameMain.screenHeight = gameEngine.screenHeight();
			// On a rotated device the canvas width and height are swapped, so a 240x320 canvas is
			// treated as 320x240.
			if (GameMain.isRotated()) {
				GameMain.screenHeight = gameEngine.screenWidth();
				GameMain.screenWidth = gameEngine.screenHeight();
			}

			Painter.setGraphics(gameEngine.backBuffer());
			Display.getDisplay(this).setCurrent(gameEngine);

			GameMain.init();

			//start the game thread
			new Thread(this).start();

		} catch (Exception e) {
		}
	}

	public void pauseApp() {
		GameScreen.suspended = true;
		try {
			System.out.println("               !!!!!!11pauseApp() ");
			GameMain.onPause();
		} catch (Exception e) {

		}
		gameEngine.visible = false;

		if (GameMain.state != 3 && Screen.getCurrentScreen() == null) {
			GameMain.pauseGame();
		}

		// Held-key flags are cleared so keys released while in the background don't stay pressed
		// after resuming.
		gameEngine.downHeld = gameEngine.selectHeld = gameEngine.upHeld = gameEngine.fireHeld = false;
		if (GameMain.musicPlayer != null) {
			GameMain.musicPlayer.stopMidi();
		}
		GameScreen.suspended = true;
	}

	public void destroyApp(boolean unconditional) {
		try {
			GameMain.shutdown();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads a boolean property.
	 */
	public final boolean getBooleanProperty(final String key, boolean defaultValue) {
		String value = readProperty(key);
		// True only when the property text is exactly "true"; a missing key or any other text
		// gives false.
		return ((value != null) && (value.compareTo("true") == 0) ? true : false);
	}

	/**
	 * Reads a string property.
	 */
	public final String getProperty(String key, String defaultValue) {
		String value = readProperty(key);
		return (value == null ? defaultValue : value);
	}

	/**
	 * Reads a property, the value returned is <code>null</code> if the key doesn't exist.
	 */
	private String readProperty(String key) {
		try {
			return getAppProperty(key);
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Main loop.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		try {

			while (GameMain.running) {
				GameMain.tick();
			}

			GameMain.shutdown();
			// After the loop ends, the game shuts down, the MIDlet tells the platform it is
			// finished, and the static instance is cleared.
			instance.notifyDestroyed();
			instance = null;

		} catch (Exception e) {
		}
	}

}
