package dormerix.menu;

import dormerix.core.GameMain;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.graphics.Image2;
import dormerix.graphics.Painter;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A menu screen: its controls and soft keys, the key and tap handling, and its hooks.
 * One screen is current at a time.
 */
public class Screen {

	/** Ids of the scroll arrows. */
	public static final int BUTTON_UP = 100;
	public static final int BUTTON_DOWN = 101;

	/** Ids of the left (ok) and right (back) soft keys. */
	public static int okButtonId = 10;
	private static int backButtonId = 11;

	private static Screen current = null;

	public String title = null;
	public int x, y, width, height;
	public int initX, initY, initWidth, initHeight;
	public int selectedIndex = 0;
	public int scrollY = 0;
	public int startY = 0;
	public boolean highlighted = false;
	public boolean handled = false;
	public boolean closeRequested = false;
	public Screen returnScreen = null;

	private Vector controls = new Vector();
	private Control heldControl = null;

	public Screen() {
		width = GameMain.screenWidth;
		height = GameMain.screenHeight;
	}

	/** Makes the screen current; null leaves no screen. */
	public static void setScreen(Screen screen) {
		// The new screen gets onEnter first, then onShow.
		current = screen;
		if (screen != null) {
			screen.onEnter();
			screen.onShow();
		}
	}

	public static Screen getCurrentScreen() {
		return current;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setReturnScreen(Screen screen) {
		returnScreen = screen;
	}

	public void setScrollable(boolean scrollable) {
		highlighted = scrollable;
	}

	/**
	 * True only while an ok soft key is on the screen.
	 */
	public boolean checkSelectable() {
		return getControl(okButtonId) != null;
	}

	public void addControl(Control control) {
		// Keeps a listener set earlier by Button.setListener, so those taps go to that other
		// screen.
		if (control.listener == null) {
			control.listener = this;
		}
		controls.addElement(control);
	}

	public Control getControl(int id) {
		for (int i = 0; i < controls.size(); i++) {
			Control control = (Control) controls.elementAt(i);
			if (control.id == id) {
				return control;
			}
		}
		return null;
	}

	protected void removeControl(int id) {
		Control control = getControl(id);
		if (control != null) {
			controls.removeElement(control);
		}
	}

	/** Clears every control's pressed state. */
	public void resetButtons() {
		for (int i = 0; i < controls.size(); i++) {
			((Control) controls.elementAt(i)).setPressed(false);
		}
	}

	/** Clears every control's selected state. */
	public void deselectAll() {
		for (int i = 0; i < controls.size(); i++) {
			((Control) controls.elementAt(i)).setSelected(false);
		}
	}

	/** The soft keys at the bottom corners: left is ok, right is back; a null image means no key. */
	public void setSoftKeys(Image2 left, Image2 leftSelected, Image2 right, Image2 rightSelected) {
		// The old soft keys are removed first, so repeated calls replace them rather than stack
		// them.
		removeControl(okButtonId);
		removeControl(backButtonId);
		if (left != null) {
			// The left key sits in the bottom-left corner and the right key in the bottom-right,
			// placed by their own image sizes.
			addControl(new Button(0, GameMain.screenHeight - left.getHeight(), left, leftSelected, okButtonId));
		}
		if (right != null) {
			addControl(new Button(GameMain.screenWidth - right.getWidth(), GameMain.screenHeight - right.getHeight(), right, rightSelected, backButtonId));
		}
	}

	/** Draws the background, the content and the controls. */
	public final void draw() {
		// Background first, then the content drawn in white, then the controls on top.
		drawBackground();
		Painter.setColor(0xFFFFFF);
		paint();
		for (int i = 0; i < controls.size(); i++) {
			((Control) controls.elementAt(i)).draw();
		}
	}

	public final void dispatchKey(KeyEvent event) {
		// A true from onKey skips all the default handling below.
		if (onKey(event)) {
			return;
		}
		// Any key release clears the pressed state of every control.
		if (!event.pressed) {
			resetButtons();
			return;
		}
		int key = event.keyCode;
		if (key == GameMain.keyOk) {
			onConfirm();
		} else if (key == -7) {
			onBack();
		} else if (key == Canvas.FIRE) {
			onFire();
		} else if (key == Canvas.LEFT) {
			pressLeftButton();
			selectPrevious();
		} else if (key == Canvas.RIGHT) {
			pressRightButton();
			selectNext();
		} else if (key == Canvas.UP) {
			pressUp();
		} else if (key == Canvas.DOWN) {
			pressDown();
		}
	}

	public final void dispatchPointer(PointerEvent event) {
		if (onPointer(event)) {
			return;
		}
		if (event.pressed) {
			heldControl = null;
			// Searched from the last control added, so the one drawn on top wins.
			for (int i = controls.size() - 1; i >= 0; i--) {
				Control control = (Control) controls.elementAt(i);
				if (control.enabled && control.contains(event.x, event.y)) {
					heldControl = control;
					break;
				}
			}
			if (heldControl != null) {
				heldControl.held = true;
				// The soft keys only look pressed on the way down and act on release. Other
				// controls report the press to their listener at once.
				if (heldControl.id == okButtonId || heldControl.id == backButtonId) {
					heldControl.setPressed(true);
				} else {
					heldControl.listener.handleKey(heldControl.id, true);
				}
			}
		} else if (heldControl != null) {
			// Cleared before the handlers run, since they may switch screens.
			Control control = heldControl;
			heldControl = null;
			control.held = false;
			// A release outside the control cancels the tap, and nothing fires.
			if (control.contains(event.x, event.y)) {
				if (control.id == okButtonId) {
					onConfirm();
				} else if (control.id == backButtonId) {
					onBack();
				} else {
					control.listener.handleKey(control.id, false);
				}
			}
			// Every pointer release clears the pressed states.
			resetButtons();
		}
	}

	// hooks

	/** Called when the screen becomes current. */
	public void onEnter() {
	}

	/** Called when the screen is shown: reloads released images. */
	public void onShow() {
	}

	public void onExit() {
	}

	/**
	 * Drops every control, soft keys included.
	 */
	public void onDestroy() {
		controls.removeAllElements();
	}

	public void drawBackground() {
	}

	/** Draws the screen's content each frame. */
	public void paint() {
	}

	public void update(float deltaTime) {
		// A close request is served on the next update. A null returnScreen leaves no screen
		// current.
		if (closeRequested) {
			closeRequested = false;
			setScreen(returnScreen);
		}
	}

	/** Left soft key. */
	public boolean onConfirm() {
		return false;
	}

	/** Right soft key: back to the return screen, where there is one. */
	public boolean onBack() {
		// With no return screen, back does nothing and reports it unhandled.
		if (returnScreen == null) {
			return false;
		}
		setScreen(returnScreen);
		return true;
	}

	public boolean onFire() {
		return onConfirm();
	}

	/**
	 * A control with this id was pressed (true: the pointer went down on it) or activated (false).
	 */
	public boolean handleKey(int id, boolean pressed) {
		// Only the press selects. The control is made the one selected control and shown pressed.
		// Activation (false) is left to subclasses.
		if (pressed) {
			Control control = getControl(id);
			if (control != null) {
				deselectAll();
				control.setSelected(true);
				control.setPressed(true);
				return true;
			}
		}
		return false;
	}

	public boolean selectNext() {
		return false;
	}

	public boolean selectPrevious() {
		return false;
	}

	public boolean pressLeftButton() {
		return false;
	}

	public boolean pressRightButton() {
		return false;
	}

	public boolean pressUp() {
		return false;
	}

	public boolean pressDown() {
		return false;
	}

	public boolean isDownPressed() {
		return false;
	}

	public boolean onKey(KeyEvent event) {
		return false;
	}

	public boolean onPointer(PointerEvent event) {
		return false;
	}
}
