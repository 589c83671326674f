package dormerix.core;

/**
 * A touch in screen coordinates, as GameEngine posts it to GameMain.
 */
public final class PointerEvent {

	public int x;
	public int y;

	/** True when the pointer went down, false when it was lifted. */
	public boolean pressed;
}
