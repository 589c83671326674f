package dormerix.core;

/**
 * One key press or release, as GameEngine posts it to GameMain.
 */
public final class KeyEvent {

	/** The canvas's game action for the four directions and fire, else the key's own code. */
	public int keyCode;

	/** The key's own code. */
	public int code;

	public boolean pressed;
	public boolean released;

	public static double arccos(float value) {
		return Math.acos(value);
	}
}
