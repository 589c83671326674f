package dormerix.achievement;

/**
 * An achievement popup waiting for the one on screen.
 */
public final class QueuedAchievement {
	public int id;
}
