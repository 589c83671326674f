/*
 * Lets the player step through the 15 levels of one galaxy and start the one shown if it is
 * unlocked. The static levelIndex (0 to 14) keeps the last level viewed, and galaxyIndex * 15 +
 * levelIndex gives the global level number used for every GameData lookup. refreshLevel recomputes
 * unlocked from credits, swaps the icon and enables OK to match. paint draws the icon with a
 * "galaxy - level" label, a lock when locked, and three goal rows (beat map, time, score). A row
 * shows the best result when its star is collected and the target otherwise. Confirming sets
 * LevelManager state and opens CosmoInfoScreen, and back returns to GalaxySelectScreen.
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

public final class PlanetLevelScreen extends BaseScreen {

	/**
	 * Static, so the level shown stays the same when switching galaxy or reopening the screen.
	 */
	public static int levelIndex = 0;

	private int galaxyIndex;

	private boolean unlocked = true;

	private Image2 levelIcon = null;

	public PlanetLevelScreen(int galaxy) {
		super();
		showStats = true;
		showTitle = true;
		title = GameMain.texts.getText(OptionsMenu.languageIndex,
				"TID_HEADER_PLANET");
		unlocked = true;
		galaxyIndex = galaxy;
		// Loaded here so the layout below can use the icon height before refreshLevel runs.
		levelIcon = ImageLoader.load("/menu/level_locked.png");
		setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.back,
				MenuImages.backSelected);
		int x = 9 * GameMain.screenWidth / 10 - MenuImages.arrowRight.getWidth() / 2;
		int y = GameMain.screenHeight / 4;
		// The arrow line is a quarter of the screen height, pushed down to clear the top bar by
		// half an icon plus 2. With height 320, a 40-pixel bar and a 64-pixel icon, the minimum is
		// 74, so 80 stays.
		if (y < MenuImages.topBar.getHeight() + levelIcon.getHeight() / 2 + 2) {
			y = MenuImages.topBar.getHeight() + levelIcon.getHeight() / 2 + 2;
		}
		// Centres the arrows on that line, the same line paint uses as the icon's centre.
		y -=  MenuImages.arrowRight.getHeight() / 2;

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
		refreshLevel();
	}

	public final void onEnter() {
		selectedIndex = 0;
		scrollY = startY;
	}

	private void refreshLevel() {
		// The credit threshold grows by one per level and 15 per galaxy: galaxy index 1, level
		// index 3 needs 18 credits.
		unlocked = GameData.getCredits() >= (galaxyIndex) * 15 + levelIndex;
		if (!unlocked) {
			levelIcon = ImageLoader.load("/menu/level_locked.png");
		} else {
			levelIcon = ImageLoader
					.load("/menu/level_unlocked.png");
		}
		getControl(Screen.okButtonId).setEnabled(unlocked);
	}

	public final void update(float deltaTime) {
		super.update(deltaTime);
	}

	public final void paint() {
		// The icon is centred on a quarter of the screen height but its top stays at least 2
		// pixels below the top bar, the same clamp the constructor uses for the arrows.
		int y = GameMain.screenHeight / 4 - levelIcon.getHeight() / 2;
		if (y < MenuImages.topBar.getHeight() + 2) {
			y = MenuImages.topBar.getHeight() + 2;
		}
		Painter.drawImage(levelIcon, GameMain.screenWidth / 2, y, 17);

		// Both numbers are shown 1-based, so galaxyIndex 0 and levelIndex 4 print "1 - 5".
		TextRenderer.drawText(GameMain.font.format(""
				+ (galaxyIndex + 1) + " - " + (levelIndex + 1)),
				GameMain.screenWidth / 2, y + levelIcon.getHeight() / 2, 3, 0);
		if (!unlocked) {
			Painter.drawImage(MenuImages.lock, GameMain.screenWidth / 2, y
					+ levelIcon.getHeight() / 2 + MenuImages.lock.getHeight() / 2,
					20);
		}

		// stats rows start below the level icon, at least at half the screen
		int iconTop = y;
		y = GameMain.screenHeight / 2;
		if (y < iconTop + levelIcon.getHeight() + 2) {
			y = iconTop + levelIcon.getHeight() + 2;
		}

		y += MenuImages.starFilled.getHeight() / 4;
		TextRenderer.drawText(
				GameMain.texts.getText(OptionsMenu.languageIndex, "TID_BEAT_MAP"),
				MenuImages.starEmpty.getWidth() << 1, y, 6, 0);
		// The second argument picks the goal: 0 for beating the map, 1 for time, 2 for score.
		if (GameData.getCollected(galaxyIndex * 15 + levelIndex, 0) > 0) {
			Painter.drawImage(MenuImages.starFilled, MenuImages.starEmpty.getWidth() / 2, y, 6);
		} else {
			Painter.drawImage(MenuImages.starEmpty, MenuImages.starEmpty.getWidth() / 2, y, 6);
		}

		// Each row sits one and a half star heights below the previous one.
		y += (3 * MenuImages.starFilled.getHeight()) / 2;
		TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_BEAT_TIME"), MenuImages.starEmpty.getWidth() << 1, y, 36, 0);
		// With the time star, the player's best time is shown; without it, the par time to beat.
		if (GameData.getCollected(galaxyIndex * 15 + levelIndex, 1) > 0) {
			TextRenderer.drawText(
					GameMain.font.format(TextRenderer.formatTime(GameData
							.getBestTime((galaxyIndex * 15) + levelIndex))),
					GameMain.screenWidth / 2, y, 20, 0);
			Painter.drawImage(MenuImages.starFilled, MenuImages.starEmpty
					.getWidth() / 2, y, 6);
		} else {

			TextRenderer
					.drawText(GameMain.font.format(TextRenderer.formatTime(GameData
							.getParTime(galaxyIndex * 15 + levelIndex))),
							GameMain.screenWidth / 2, y, 20, 0);
			Painter.drawImage(MenuImages.starEmpty, MenuImages.starEmpty
					.getWidth() / 2, y, 6);
		}

		y += (3 * MenuImages.starFilled.getHeight()) / 2;
		TextRenderer.drawText(
				GameMain.texts.getText(OptionsMenu.languageIndex, "TID_BEAT_SCORE"),
				MenuImages.starEmpty.getWidth() << 1, y, 36, 0);
		// With the score star, the best score is shown; without it, the par score.
		if (GameData.getCollected((galaxyIndex * 15) + levelIndex, 2) > 0) {
			TextRenderer.drawText(
					GameMain.font.format(""
							+ GameData
									.getBestScore((galaxyIndex * 15) + levelIndex)),
					GameMain.screenWidth / 2, y, 20, 0);
			Painter.drawImage(MenuImages.starFilled, MenuImages.starEmpty
					.getWidth() / 2, y, 6);
		} else {
			TextRenderer.drawText(
					GameMain.font.format(""
							+ GameData.getPar((galaxyIndex * 15)
									+ levelIndex)), GameMain.screenWidth / 2, y, 20, 0);
			Painter.drawImage(MenuImages.starEmpty, MenuImages.starEmpty
					.getWidth() / 2, y, 6);
		}
	}

	public final boolean onBack() {
		ImageLoader.release(levelIcon);
		Screen.setScreen(new GalaxySelectScreen());
		return true;
	}

	public final boolean onConfirm() {
		if (unlocked) {
			// Sets the 1-based level; the galaxy was already stored by GalaxySelectScreen before
			// this screen opened.
			LevelManager.gameMode = -1;
			LevelManager.levelInGalaxy = levelIndex + 1;
			ImageLoader.release(levelIcon);
			CosmoInfoScreen screen2 = new CosmoInfoScreen();
			Screen.setScreen(screen2);
		}
		return true;
	}

	public final boolean selectNext() {
		levelIndex++;
		// Wraps 14 to 0; selectPrevious wraps 0 back to 14.
		if (levelIndex >= 15) {
			levelIndex = 0;
		}
		refreshLevel();
		return true;
	}

	public final boolean selectPrevious() {
		levelIndex--;
		if (levelIndex < 0) {
			levelIndex = 14;
		}
		refreshLevel();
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
		} else {
			return false;
		}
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
