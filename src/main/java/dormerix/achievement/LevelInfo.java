package dormerix.achievement;

/**
 * Par and best values of one adventure level, and its three stars (map, time, score).
 */
public final class LevelInfo {
	public int parScore;
	public int parTime;
	public int bestScore = 0;
	/** Above any real time until the level is won. */
	public int bestTime = Integer.MAX_VALUE;
	/**
	 * One entry per star, in the order the class comment lists them.
	 */
	public int[] collected = new int[3];
}
