/*
 * Holds the shared menu artwork in static fields, filled by one call to loadImages from PNG
 * resources under /menu. Images load one after another, and the first exception stops the rest.
 * When that happens, the fields loaded before it keep their images, every later field stays null,
 * and loadImages returns false. Otherwise it returns true. The Selected images come from files
 * with an _s suffix and pair with the plain ones.
 */
package dormerix.system;

import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;

public final class MenuImages {

	public static Image2 topBar = null;

	/**
	 * Plain and highlighted menu button backgrounds, loaded from separate files.
	 */
	public static Image2 buttonGray = null;

	public static Image2 buttonSelect = null;

	/**
	 * Left and right arrows, each paired with a Selected variant further down.
	 */
	public static Image2 arrowLeft = null;
	public static Image2 arrowRight = null;

	public static Image2 arrowLeftSelected = null;
	public static Image2 arrowRightSelected = null;

	/**
	 * Up and down arrows, also paired with Selected variants.
	 */
	public static Image2 arrowUp = null;
	public static Image2 arrowDown = null;

	public static Image2 arrowUpSelected = null;
	public static Image2 arrowDownSelected = null;

	/**
	 * Empty and filled stars for the level screen, loaded together with the lock image.
	 */
	public static Image2 starEmpty = null;
	public static Image2 starFilled = null;

	public static Image2 lock = null;
	public static Image2 menuBackground = null;
	public static Image2 gameLogo = null;

	/**
	 * Softkey images; OptionsMenu passes them to setSoftKeys as plain and selected pairs.
	 */
	public static Image2 back = null;
	public static Image2 ok = null;
	public static Image2 cancel = null;
	public static Image2 pause = null;
	public static Image2 shop = null;

	public static Image2 backSelected = null;
	public static Image2 okSelected = null;
	public static Image2 cancelSelected = null;
	public static Image2 pauseSelected = null;
	public static Image2 shopSelected = null;

	/**
	 * loadImages never assigns this field.
	 */
	public static Image2 blankImage = null;

	public static boolean loadImages() {

		// The order of the loads sets which fields are filled when a load fails partway.
		try {
			//	top bar
			topBar = ImageLoader.load("/menu/top_bar" + ".png");

			//	button gray / select
			buttonGray = ImageLoader.load("/menu/menu_button_gray" + ".png");
			buttonSelect = ImageLoader.load("/menu/menu_button_select" + ".png");

			// left and right arrows
			arrowLeft = ImageLoader.load("/menu/arrow_l" + ".png");
			arrowRight = ImageLoader.load("/menu/arrow_r" + ".png");

			arrowLeftSelected = ImageLoader.load("/menu/arrow_l_s" + ".png");
			arrowRightSelected = ImageLoader.load("/menu/arrow_r_s" + ".png");

			// up and down arrows
			arrowUp = ImageLoader.load("/menu/arrow_u" + ".png");
			arrowDown = ImageLoader.load("/menu/arrow_d" + ".png");

			arrowUpSelected = ImageLoader.load("/menu/arrow_u_s" + ".png");
			arrowDownSelected = ImageLoader.load("/menu/arrow_d_s" + ".png");

			// menu background
			menuBackground = ImageLoader.load("/menu/a_menu_bg" + ".png");

			// game logo
			gameLogo = ImageLoader.load("/menu/game_logo" + ".png");

			//	level screen
			starEmpty = ImageLoader.load("/menu/level_star_empty" + ".png");
			starFilled = ImageLoader.load("/menu/level_star" + ".png");
			lock = ImageLoader.load("/menu/lock" + ".png");

			//	softkey buttons
			back = ImageLoader.load("/menu/back" + ".png");
			ok = ImageLoader.load("/menu/ok" + ".png");
			cancel = ImageLoader.load("/menu/cancel" + ".png");
			pause = ImageLoader.load("/menu/pause" + ".png");
			shop = ImageLoader.load("/menu/e_shop" + ".png");

			backSelected = ImageLoader.load("/menu/back_s" + ".png");
			okSelected = ImageLoader.load("/menu/ok_s" + ".png");
			cancelSelected = ImageLoader.load("/menu/cancel_s" + ".png");
			pauseSelected = ImageLoader.load("/menu/pause_s" + ".png");
			shopSelected = ImageLoader.load("/menu/e_shop_s" + ".png");

		} catch (Exception e) {

			// Images loaded before the failure stay assigned; callers must treat later fields as
			// possibly null.
			return false;
		}
		return true;
	}
}
