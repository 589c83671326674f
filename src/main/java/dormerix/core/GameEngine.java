/*
 * Turns the canvas's key and pointer callbacks into KeyEvent and PointerEvent objects and posts
 * them to GameMain's queue, where the next tick hands them to the current screen or the running
 * level.
 */
package dormerix.core;

import dormerix.system.GameScreen;

/**
 * The game's canvas: turns the key and pointer callbacks into events for GameMain.
 */
public final class GameEngine extends GameScreen {

	protected void keyPressed(int keyCode) {
		GameMain.postEvent(keyEvent(keyCode, true));
	}

	protected void keyReleased(int keyCode) {
		GameMain.postEvent(keyEvent(keyCode, false));
	}

	protected void pointerPressed(int x, int y) {
		GameMain.postEvent(pointerEvent(x, y, true));
	}

	protected void pointerReleased(int x, int y) {
		GameMain.postEvent(pointerEvent(x, y, false));
	}

	private KeyEvent keyEvent(int keyCode, boolean pressed) {
		KeyEvent event = new KeyEvent();
		event.code = keyCode;
		event.keyCode = keyCode;
		event.pressed = pressed;
		event.released = !pressed;
		// When getGameAction rejects the code, action stays 0 and keyCode keeps the raw code.
		int action = 0;
		try {
			action = getGameAction(keyCode);
		} catch (Exception e) {
		}
		// Only the four directions and fire are remapped, so GameMain and Screen can compare
		// keyCode against Canvas.UP and the rest, whatever physical key the device maps there,
		// while code keeps the raw key.
		if (action == UP || action == LEFT || action == RIGHT || action == DOWN || action == FIRE) {
			event.keyCode = action;
		}
		return event;
	}

	private static PointerEvent pointerEvent(int x, int y, boolean pressed) {
		PointerEvent event = new PointerEvent();
		event.x = x;
		event.y = y;
		event.pressed = pressed;
		return event;
	}
}
