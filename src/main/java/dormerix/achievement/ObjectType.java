package dormerix.achievement;

/**
 * A kind of scene object of a level: its image and animation.
 */
public final class ObjectType {
	public String name;
	public int width;
	public int height;
	public int transform;
	public int frameCount;
	public int columns;
	public int rows;
	public int frameDelay;
	public int animationMode;
	public int randomStart;
}
