/*
 * A full-screen GameCanvas that gives the game its size, back buffer, frame flush and directional
 * key state. It also reacts to visibility changes: hiding pauses the game (unless state is 3 or a
 * menu screen is open), clears held keys, stops music and sets the shared suspended flag. Showing
 * resumes music and calls the game's resume hook.
 */
package dormerix.system;

import dormerix.core.GameMain;
import dormerix.menu.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class GameScreen extends GameCanvas {

	public boolean firstShow;
	public boolean visible;

	protected boolean selectHeld;
	protected boolean upHeld;
	protected boolean downHeld;
	protected boolean fireHeld;

	/**
	 * Shared with Application.startApp; once true, later starts only unpause.
	 */
	public static boolean suspended = false;

	public GameScreen() {
		// false keeps normal key events delivered in addition to getKeyStates polling.
		super(false);
		visible = true;
		firstShow = true;

		selectHeld = false;
		upHeld = false;
		downHeld = false;
		fireHeld = false;

		setFullScreenMode(false);
		setFullScreenMode(true);
		// Pointer support is recorded once here; the direction queries below depend on it.
		GameMain.touchScreen = hasPointerEvents();
	}

	protected void hideNotify() {

		visible = false;

		if (GameMain.state != 3 && Screen.getCurrentScreen() == null) {
			GameMain.pauseGame();
		}

		GameMain.onPause();

		downHeld = selectHeld = upHeld = fireHeld = false;
		if (GameMain.musicPlayer != null) {
			GameMain.musicPlayer.stopMidi();
		}

		suspended = true;
	}

	protected void showNotify() {

		visible = true;
		// Music is not resumed on the first show or while state is 4.
		if (GameMain.musicPlayer != null && !firstShow && (GameMain.state != 4)) {
			GameMain.musicPlayer.resumeMidi();
		}

		GameMain.onResume();
		// Cleared only after the first resume check, so only the initial show skips music.
		firstShow = false;

	}

	public final int screenHeight() {
		return getHeight();
	}

	public final int screenWidth() {
		return getWidth();
	}

	public final Graphics backBuffer() {
		return getGraphics();
	}

	public final void present() {
		flushGraphics();
	}

	public final boolean isLeftPressed() {
		// On pointer devices, direction polling always reports not pressed.
		if (GameMain.touchScreen) {
			return false;
		}
		// Tests one bit of the getKeyStates bitmask; for example, LEFT_PRESSED set gives true.
		return (getKeyStates() & GameCanvas.LEFT_PRESSED) != 0 ? true : false;
	}

	public final boolean isRightPressed() {
		if (GameMain.touchScreen) {
			return false;
		}
		return (getKeyStates() & GameCanvas.RIGHT_PRESSED) != 0 ? true : false;
	}

	public final boolean isUpPressed() {
		if (GameMain.touchScreen) {
			return false;
		}
		return (getKeyStates() & GameCanvas.UP_PRESSED) != 0 ? true : false;
	}

	public final boolean isDownPressed() {
		if (GameMain.touchScreen) {
			return false;
		}
		return (getKeyStates() & GameCanvas.DOWN_PRESSED) != 0 ? true : false;
	}

	public int getGameAction(int keyCode) {
		return super.getGameAction(keyCode);
	}

	public boolean isShown() {
		return super.isShown();
	}

}
