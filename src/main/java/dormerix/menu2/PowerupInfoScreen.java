/*
 * Shows a help page for one powerup while the game stays paused. The constructor sets
 * LevelManager.paused, records the id in a static field and loads the matching icon. It then lays
 * out a full-description text box between the icon area and the soft keys, and fetches the short
 * and full descriptions by text keys ending in the id. onShow reloads the icon from the stored id,
 * and paint draws the icon, the short text above it and the box. Back is the only exit: it
 * releases the icon, clears the pause and sets the screen to null. The navigation methods return
 * false.
 */
package dormerix.menu2;

import dormerix.achievement.LevelManager;
import dormerix.core.GameMain;
import dormerix.core.TextRenderer;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.menu.Screen;
import dormerix.menu.TextBox;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;

public final class PowerupInfoScreen extends BaseScreen {

	/**
	 * Within this class the name means the powerup id, not the inherited selectedIndex that other
	 * screens reset in onEnter.
	 */
	private static int selectedIndex = 0;

	private int topY = 0;

	private int bottomY = 0;

	private int width = 0;

	private TextBox descriptionBox;

	private String description;

	private Image2 powerupIcon = null;

	public final void onShow() {
		super.onShow();
		// load icon with selected id
		System.out.println(">sel>:" + selectedIndex);
		// Ids outside 0 to 8 match no branch and leave powerupIcon as it was.
		if (selectedIndex == 0) {
			powerupIcon = ImageLoader.load("/menu/p_freeze.png");
		} else if (selectedIndex == 1) {
			powerupIcon = ImageLoader.load("/menu/p_reverse.png");
		} else if (selectedIndex == 2) {
			powerupIcon = ImageLoader.load("/menu/p_bomb.png");
		} else if (selectedIndex == 3) {
			powerupIcon = ImageLoader.load("/menu/p_color.png");
		} else if (selectedIndex == 4) {
			powerupIcon = ImageLoader.load("/menu/p_swap.png");
		} else if (selectedIndex == 5) {
			powerupIcon = ImageLoader.load("/menu/p_laser.png");
		} else if (selectedIndex == 6) {
			powerupIcon = ImageLoader.load("/menu/p_uniball.png");
		} else if (selectedIndex == 7) {
			powerupIcon = ImageLoader.load("/menu/shop_upgrade_empty.png");
		} else if (selectedIndex == 8) {
			powerupIcon = ImageLoader.load("/menu/p_multi.png");
		}
	}

	public PowerupInfoScreen(int selectedId) {
		System.out.println(">>>>:" + selectedId);
		// onBack is where the pause is cleared again.
		LevelManager.paused = true;
		selectedIndex = selectedId;
		showStats = true;
		showTitle = true;
		setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_HEADER_HELP"));
		setSoftKeys(null, null, MenuImages.back, MenuImages.backSelected);

		// The id must be 0 to 8, because the icon's size is read right after this chain; id 7 uses
		// the shop upgrade image.
		if (selectedIndex == 0) {
			powerupIcon = ImageLoader.load("/menu/p_freeze.png");
		} else if (selectedIndex == 1) {
			powerupIcon = ImageLoader.load("/menu/p_reverse.png");
		} else if (selectedIndex == 2) {
			powerupIcon = ImageLoader.load("/menu/p_bomb.png");
		} else if (selectedIndex == 3) {
			powerupIcon = ImageLoader.load("/menu/p_color.png");
		} else if (selectedIndex == 4) {
			powerupIcon = ImageLoader.load("/menu/p_swap.png");
		} else if (selectedIndex == 5) {
			powerupIcon = ImageLoader.load("/menu/p_laser.png");
		} else if (selectedIndex == 6) {
			powerupIcon = ImageLoader.load("/menu/p_uniball.png");
		} else if (selectedIndex == 7) {
			powerupIcon = ImageLoader.load("/menu/shop_upgrade_empty.png");
		} else if (selectedIndex == 8) {
			powerupIcon = ImageLoader.load("/menu/p_multi.png");
		}

		powerupIcon.getWidth();
		int y;
		// y is the icon top, half the screen height minus the icon height, and arrowTop centres an
		// arrow on the icon. With height 320, a 64-pixel icon and a 32-pixel arrow, y = 96 and
		// arrowTop = 112.
		int arrowTop = (y = GameMain.screenHeight / 2 - powerupIcon.getHeight())
				+ powerupIcon.getHeight() / 2 - MenuImages.arrowLeft.getHeight() / 2;
		powerupIcon.getWidth();
		MenuImages.arrowLeft.getWidth();
		powerupIcon.getWidth();
		topY = arrowTop + GameMain.getFont(0).getHeight();
		// The box ends above the OK soft key image, leaving one and a quarter font lines of gap.
		bottomY = GameMain.screenHeight - MenuImages.ok.getHeight()
				- GameMain.getFont(0).getHeight() - GameMain.getFont(0).getHeight()
				/ 4;
		width = GameMain.screenWidth;
		// With width equal to the screen width, the x offset is 0.
		descriptionBox = new TextBox(false, (GameMain.screenWidth - width) / 2, topY,
				width, bottomY - topY);


		GameMain.font.format(selectedIndex + 1 + " / " + 12);
		// The short text appears above the icon and the full text in the box; both keys end in the
		// id, for example ..._DESCRIPTION_3.
		description = GameMain.texts
				.getText(OptionsMenu.languageIndex, "TID_POWERUP_SHORT_DESCRIPTION_"
						+ selectedIndex);

		descriptionBox
				.setText(GameMain.texts.getText(OptionsMenu.languageIndex,
						"TID_POWERUP_FULL_DESCRIPTION_" + selectedIndex));
	}

	public final void onEnter() {
	}

	public final void paint() {
		int x = GameMain.screenWidth / 2 - powerupIcon.getWidth() / 2;
		// Uses the same top y as the layout in the constructor, so the box stays below the icon
		// area.
		int y = GameMain.screenHeight / 2 - powerupIcon.getHeight();
		Painter.drawImage(powerupIcon, x, y, 20);
		// The short description sits a quarter font line above the icon top.
		TextRenderer.drawText(description, GameMain.screenWidth >> 1, y
				- GameMain.getFont(0).getHeight() / 4, 33, 0);
		descriptionBox.paint();
	}

	public final boolean onBack() {
		ImageLoader.release(powerupIcon);
		powerupIcon = null;
		LevelManager.paused = false;
		// Leaves with no menu screen set.
		Screen.setScreen(null);
		return true;
	}

	public final boolean onConfirm() {
		return false;
	}

	public final boolean pressLeftButton() {
		return false;
	}

	public final boolean pressRightButton() {
		return false;
	}

	public final boolean selectNext() {
		return false;
	}

	public final boolean selectPrevious() {
		return false;
	}

	public final boolean onFire() {
		return onConfirm();
	}

	public final boolean handleKey(int keyCode, boolean repeat) {
		if (super.handleKey(keyCode, repeat)) {
			return true;
		}
		if (!repeat) {
			resetButtons();
			// Non-repeated arrow codes 100 and 101 are consumed but do nothing, since this page
			// has no other powerup to step to.
			if (keyCode == 100) {
				return true;
			} else if (keyCode == 101) {
				return true;
			}
		}
		return false;
	}
}
