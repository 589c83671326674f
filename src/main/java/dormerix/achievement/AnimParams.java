package dormerix.achievement;

/**
 * One animation state of a ball, as EyesAnimParams.TXT gives it.
 */
public final class AnimParams {
	/**
	 * Milliseconds per frame; Tile.advance divides by it, so it must not be zero.
	 */
	public String fileName;
	public int offsetX;
	public int offsetY;
	public int frameCount;
	public int frameTime;
}
