package dormerix.system;

/**
 * Layout and key settings for the 176x220 screen.
 */
public final class Constants {

	/** The dialogs' panel: left and right margin, top and height. */
	public static final int margin = 10;
	/**
	 * The panel runs from y 44 to 170 on the 220 px screen.
	 */
	public static final int top = 44;
	public static final int panelHeight = 126;

	/** The keys of the three consumables in a level: 1, 3 and 7. */
	public static final int keyPowerup0 = 49;
	public static final int keyPowerup1 = 51;
	public static final int keyPowerup2 = 55;
}
