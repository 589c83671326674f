package dormerix.achievement;

/**
 * The running level's statistics.
 */
public final class Clock {
	/** The level's running time, in milliseconds. */
	public static int elapsedTime;
	/** The time that counts against the par time. */
	public static int scoreTime;
	public static int pauseTime;
	public static int bonusTime;
	public static int idleTime;
	public static int slowTime;
	public static int boostTime;
	public static int frozenTime;
	public static int lostTime;

	public static int score;
	public static int comboStreak;
	public static int chainStreak;
	public static int bestCombo;
	public static int bestChain;
	public static int matchCount;
	/** Shots that left the level. */
	public static int missedShots;
}
