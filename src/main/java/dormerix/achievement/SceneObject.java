package dormerix.achievement;

import dormerix.core.GameMain;
import dormerix.graphics.Image2;

/**
 * An animated picture placed in a level.
 */
public final class SceneObject {
	public int x;
	public int y;
	public int width;
	public int height;
	public int transform;
	public int frameCount;
	public int columns;
	public int rows;
	public int frameDelay;
	public int animationMode;
	public int currentFrame;
	public int timeOffset;
	public int frameWidth;
	public int frameHeight;
	public Image2 texture;

	/**
	 * Below zero until the first advance(); after that, currentFrame is never read again as a
	 * start.
	 */
	private int startFrame = -1;

	/** Steps the animation to the current time and draws the object. */
	public void advance() {
		if (startFrame < 0) {
			startFrame = currentFrame;
		}
		if (frameCount > 1 && frameDelay > 0) {
			currentFrame = (int) ((startFrame + (GameMain.getTimeMillis() + timeOffset) / frameDelay) % frameCount);
		}
		GameRenderer.drawSprite(this);
	}
}
