/*
 * Lets the player step through three galaxies and enter the one shown if it is unlocked. The
 * static galaxyIndex keeps the last galaxy viewed across instances, and both arrow buttons (ids
 * 100 and 101) and selectNext/selectPrevious wrap it within 0 to 2. Each change calls
 * refreshGalaxy, which releases the old icon, recomputes unlocked from the player's credits, loads
 * a colour or grey icon and enables or disables OK to match. Confirming stores the galaxy in
 * LevelManager and opens PlanetLevelScreen. Every exit releases the icon first.
 */
package dormerix.menu2;

import dormerix.achievement.GameData;
import dormerix.achievement.LevelManager;
import dormerix.core.GameMain;
import dormerix.core.TextRenderer;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.menu.Button;
import dormerix.menu.Control;
import dormerix.menu.Screen;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;

public final class GalaxySelectScreen extends BaseScreen {

	public static int galaxyIndex = 0;

	/**
	 * Indexed by galaxyIndex; its three keys match the wrap limit of 3 in the select methods.
	 */
	private String[] galaxyNames = { "TID_GALAXY_NAME_0", "TID_GALAXY_NAME_1",
			"TID_GALAXY_NAME_2" };

	private boolean unlocked = true;

	private Image2 galaxyIcon = null;

	public GalaxySelectScreen() {
		super();
		showStats = true;
		showTitle = true;
		title = GameMain.texts.getText(OptionsMenu.languageIndex,
				"TID_ADVENTURE");
		unlocked = true;
		setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.back,
				MenuImages.backSelected);

		// The right arrow is centred at 90% of the width and the left arrow at 10%, both
		// vertically centred.
		int x = 9 * GameMain.screenWidth / 10 - MenuImages.arrowRight.getWidth() / 2;
		int y = GameMain.screenHeight / 2 - MenuImages.arrowRight.getHeight() / 2;

		Button nextButton = new Button(x, y, MenuImages.arrowRight,
				MenuImages.arrowRightSelected, 101);
		nextButton.setListener(this);
		nextButton.setDirection(1.0f);
		addControl(nextButton);

		x = GameMain.screenWidth / 10 - MenuImages.arrowRight.getWidth() / 2;
		Button previousButton = new Button(x, y, MenuImages.arrowLeft,
				MenuImages.arrowLeftSelected, 100);
		previousButton.setListener(this);
		previousButton.setDirection(-1.0f);
		addControl(previousButton);

		// refreshGalaxy looks up the OK control through Screen.okButtonId, so it runs after
		// setSoftKeys.
		refreshGalaxy();
	}

	public final void onEnter() {
		selectedIndex = 0;
		scrollY = startY;
	}

	private void refreshGalaxy() {
		ImageLoader.release(galaxyIcon);
		// Each galaxy needs 15 more credits than the one before: galaxy index 0 needs 0, index 1
		// needs 15 and index 2 needs 30.
		unlocked = GameData.getCredits() >= (galaxyIndex) * 15;
		if (unlocked) {
			// Image files are numbered from 1, so index 2 loads galaxy_3.png when unlocked and
			// galaxy_3_g.png when locked.
			galaxyIcon = ImageLoader.load("/menu/galaxy_"
					+ (galaxyIndex + 1) + ".png");
		} else {
			galaxyIcon = ImageLoader.load("/menu/galaxy_"
					+ (galaxyIndex + 1) + "_g.png");
		}
		// Keeping OK disabled for a locked galaxy matches onConfirm, which does nothing unless
		// unlocked.
		getControl(Screen.okButtonId).setEnabled(unlocked);
	}

	public final void update(float deltaTime) {
		super.update(deltaTime);
	}

	public final void paint() {
		Painter.drawImage(galaxyIcon, GameMain.screenWidth / 2, GameMain.screenHeight
				/ 2, 3);
		// The galaxy name is drawn at the icon's top edge, so it moves with the icon's height.
		TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex,
				galaxyNames[galaxyIndex]), GameMain.screenWidth >> 1, GameMain.screenHeight
				/ 2 - galaxyIcon.getHeight() / 2, 33, 0);
	}

	public final boolean onBack() {
		ImageLoader.release(galaxyIcon);
		Screen.setScreen(new MainMenu());
		return true;
	}

	public final boolean onConfirm() {
		if (unlocked) {
			// LevelManager.galaxy is 1-based, while galaxyIndex counts from 0.
			LevelManager.galaxy = galaxyIndex + 1;
			ImageLoader.release(galaxyIcon);
			Screen.setScreen(new PlanetLevelScreen(galaxyIndex));
		}
		return true;
	}

	public final boolean selectNext() {
		galaxyIndex++;
		// Wraps 2 to 0; selectPrevious wraps 0 back to 2.
		if (galaxyIndex >= 3) {
			galaxyIndex = 0;
		}
		refreshGalaxy();
		return true;
	}

	public final boolean selectPrevious() {
		galaxyIndex--;
		if (galaxyIndex < 0) {
			galaxyIndex = 3 - 1;
		}
		refreshGalaxy();
		return true;
	}

	public final boolean onFire() {
		return onConfirm();
	}

	public final boolean pressLeftButton() {
		Control ctrl = getControl(100);
		if (ctrl != null) {
			ctrl.setPressed(true);
			return true;
		}
		return false;
	}

	public final boolean pressRightButton() {
		Control ctrl = getControl(101);
		if (ctrl != null) {
			ctrl.setPressed(true);
			return true;
		} else {
			return false;
		}
	}

	public final boolean handleKey(int keyCode, boolean repeat) {
		// Base handling wins; only non-repeated codes 100 and 101 it leaves unhandled step the
		// carousel here.
		if (super.handleKey(keyCode, repeat)) {
			return true;
		}
		if (!repeat) {
			resetButtons();
			if (keyCode == 100) {
				selectPrevious();
				return true;
			} else if (keyCode == 101) {
				selectNext();
				return true;
			}
		}
		return false;
	}
}
