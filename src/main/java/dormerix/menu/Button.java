/*
 * A Control with a settable direction whose taps can go to a screen other than the one holding it.
 */
package dormerix.menu;

import dormerix.graphics.Image2;

public class Button extends Control {

	/** 1 steps forward, -1 back. */
	public float direction = 0.0f;

	public Button(int x, int y, Image2 image, Image2 selectedImage, int id) {
		super(x, y, image, selectedImage, id);
	}

	/**
	 * addControl keeps a listener set here, so taps call that screen's handleKey.
	 */
	public void setListener(Screen screen) {
		listener = screen;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}
}
