package dormerix.core;

public final class Point {

	public float x;
	public float y;

	/**
	 * Unit vector of an angle in degrees, as LevelManager.computeAngle measures it:
	 * a shot at this angle moves along minus the vector (0 degrees points up).
	 */
	public static void fromAngle(float angle, Point out) {
		double radians = angle * Math.PI / 180.0;
		out.x = (float) -Math.sin(radians);
		out.y = (float) Math.cos(radians);
	}
}
