package dormerix.achievement;

/**
 * A point of a track, with its distance along the track.
 */
public final class Vertex {
	public int x;
	public int y;
	public float distance;

	/**
	 * The casts truncate toward zero: 3.9 becomes 3 and -0.5 becomes 0. distance stays 0 until it
	 * is set.
	 */
	public Vertex(float x, float y) {
		this.x = (int) x;
		this.y = (int) y;
	}
}
