/*
 * Sells powerups across twelve slots, moved through with the arrow buttons or keys. Slots 0..8 are
 * upgradeable powerups with a level, where a negative level shows as locked and 4 is the last
 * level. Slots 9..11 are consumable items bought one at a time at powerupPrices[slot - 9].
 * refreshSelection recomputes the texts, canBuy and the buy soft key after every move or purchase.
 * paint and onConfirm both read canBuy and the GameData state it was derived from. The icon arrays
 * are loaded lazily and released on back.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.core.TextRenderer;
import dormerix.achievement.GameData;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.menu.Button;
import dormerix.menu.Control;
import dormerix.menu.Screen;
import dormerix.menu.TextBox;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;

public final class ShopScreen extends BaseScreen {
    /**
     * Static, but the constructor resets it to 0, so each visit starts on the first slot.
     */
    private static int selectedPowerup = 0;
    private int listY = 0;
    private int listBottom = 0;
    private int listWidth = 0;

    private TextBox descriptionBox;

    /**
     * Set only by refreshSelection; onConfirm spends money only while it is true.
     */
    private boolean canBuy = false;
    private String shortDescription;

    // Powerup icons
    private Image2[] activeIcons = null;
    private Image2[] inactiveIcons = null;

    /**
     * Reloads the icon arrays if they are null, so painting always has icons to draw.
     */
    public final void onShow() {
        super.onShow();
        if (activeIcons == null) {
            activeIcons = new Image2[12];
            activeIcons[0] = ImageLoader.load("/menu/p_freeze.png");
            activeIcons[1] = ImageLoader.load("/menu/p_reverse.png");
            activeIcons[2] = ImageLoader.load("/menu/p_bomb.png");
            activeIcons[3] = ImageLoader.load("/menu/p_laser.png");
            activeIcons[4] = ImageLoader.load("/menu/p_swap.png");
            activeIcons[5] = ImageLoader.load("/menu/p_laser.png");
            activeIcons[6] = ImageLoader.load("/menu/p_uniball.png");
            activeIcons[7] = ImageLoader.load("/menu/shop_upgrade_empty.png");
            activeIcons[8] = ImageLoader.load("/menu/p_multi.png");
            activeIcons[9] = ImageLoader.load("/menu/p_ka.png");
            activeIcons[10] = ImageLoader.load("/menu/p_sd.png");
            activeIcons[11] = ImageLoader.load("/menu/p_tw.png");
        }

        if (inactiveIcons == null) {
            inactiveIcons = new Image2[12];
            inactiveIcons[0] = ImageLoader.load("/menu/p_freeze_i.png");
            inactiveIcons[1] = ImageLoader.load("/menu/p_reverse_i.png");
            inactiveIcons[2] = ImageLoader.load("/menu/p_bomb_i.png");
            inactiveIcons[3] = ImageLoader.load("/menu/p_laser_i.png");
            inactiveIcons[4] = ImageLoader.load("/menu/p_swap_i.png");
            inactiveIcons[5] = ImageLoader.load("/menu/p_laser_i.png");
            inactiveIcons[6] = ImageLoader.load("/menu/p_uniball_i.png");
            inactiveIcons[7] = ImageLoader.load("/menu/shop_upgrade_empty.png");
            inactiveIcons[8] = ImageLoader.load("/menu/p_multi_i.png");
            inactiveIcons[9] = ImageLoader.load("/menu/p_ka_i.png");
            inactiveIcons[10] = ImageLoader.load("/menu/p_sd_i.png");
            inactiveIcons[11] = ImageLoader.load("/menu/p_tw_i.png");
        }
    }

    public ShopScreen() {

        // Selection is reset before refreshSelection, which runs last in the constructor.
        selectedPowerup = 0;
        showStats = true;
        showTitle = true;
        setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_SHOP"));
        // Starts with only the back key; refreshSelection adds the buy key when a purchase is
        // affordable.
        setSoftKeys(null, null, MenuImages.back, MenuImages.backSelected);
        Button button;
        int x1;
        int y1;

        if (activeIcons == null) {
            activeIcons = new Image2[12];
            activeIcons[0] = ImageLoader.load("/menu/p_freeze.png");
            activeIcons[1] = ImageLoader.load("/menu/p_reverse.png");
            activeIcons[2] = ImageLoader.load("/menu/p_bomb.png");
            activeIcons[3] = ImageLoader.load("/menu/p_laser.png");
            activeIcons[4] = ImageLoader.load("/menu/p_swap.png");
            activeIcons[5] = ImageLoader.load("/menu/p_laser.png");
            activeIcons[6] = ImageLoader.load("/menu/p_uniball.png");
            activeIcons[7] = ImageLoader.load("/menu/shop_upgrade_empty.png");
            activeIcons[8] = ImageLoader.load("/menu/p_multi.png");
            activeIcons[9] = ImageLoader.load("/menu/p_ka.png");
            activeIcons[10] = ImageLoader.load("/menu/p_sd.png");
            activeIcons[11] = ImageLoader.load("/menu/p_tw.png");
        }

        if (inactiveIcons == null) {
            inactiveIcons = new Image2[12];
            inactiveIcons[0] = ImageLoader.load("/menu/p_freeze_i.png");
            inactiveIcons[1] = ImageLoader.load("/menu/p_reverse_i.png");
            inactiveIcons[2] = ImageLoader.load("/menu/p_bomb_i.png");
            inactiveIcons[3] = ImageLoader.load("/menu/p_laser_i.png");
            inactiveIcons[4] = ImageLoader.load("/menu/p_swap_i.png");
            inactiveIcons[5] = ImageLoader.load("/menu/p_laser_i.png");
            inactiveIcons[6] = ImageLoader.load("/menu/p_uniball_i.png");
            inactiveIcons[7] = ImageLoader.load("/menu/shop_upgrade_empty.png");
            inactiveIcons[8] = ImageLoader.load("/menu/p_multi_i.png");
            inactiveIcons[9] = ImageLoader.load("/menu/p_ka_i.png");
            inactiveIcons[10] = ImageLoader.load("/menu/p_sd_i.png");
            inactiveIcons[11] = ImageLoader.load("/menu/p_tw_i.png");
        }
        activeIcons[0].getWidth();
        // The icon is drawn from y = icon height, so its middle is at 1.5 icon heights; the arrows
        // are centred there. For example, icon 40 and arrow 20 give 60 - 10 = 50.
        y1 = activeIcons[0].getHeight() + activeIcons[0].getHeight() / 2 - MenuImages.arrowLeft.getHeight() / 2;
        // Right arrow sits flush with the right screen edge; the left one is placed at x = 0
        // below.
        x1 = GameMain.screenWidth - MenuImages.arrowLeft.getWidth();
        // 101 is the id of the right arrow button, 100 the id of the left one
        button = new Button(x1, y1, MenuImages.arrowRight, MenuImages.arrowRightSelected, 101);
        button.setListener(this);
        button.setDirection(1f);
        addControl(button);
        x1 = 0;
        button = new Button(x1, y1, MenuImages.arrowLeft, MenuImages.arrowLeftSelected, 100);
        button.setListener(this);
        button.setDirection(-1f);
        addControl(button);

        listY = y1;
        // The description area ends 1.25 font lines above the OK key height; e.g. 320 - 30 - 16 -
        // 4 = 270 for a 320-pixel screen, 30-pixel key and 16-pixel font.
        listBottom = GameMain.screenHeight - MenuImages.ok.getHeight() - GameMain.getFont(0).getHeight() - GameMain.getFont(0).getHeight() / 4;
        listWidth = GameMain.screenWidth;
        // listWidth equals the screen width, so the box starts at x = 0 and spans the full width
        // from the arrow row down to listBottom.
        descriptionBox = new TextBox(false, (GameMain.screenWidth - listWidth) / 2, listY, listWidth, listBottom - listY);
        refreshSelection();
    }

    private void refreshSelection() {
        GameMain.font.format("" + (selectedPowerup + 1) + " / " + 12);
        // Text ids are built from the slot number, so every slot 0..11 needs both a short and a
        // full description entry.
        shortDescription = GameMain.texts.getText(OptionsMenu.languageIndex, "TID_POWERUP_SHORT_DESCRIPTION_" + selectedPowerup);
        descriptionBox.setText(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_POWERUP_FULL_DESCRIPTION_" + selectedPowerup));

        // Upgradeable slots can be bought only while their level is between 0 and 3 and the money
        // covers the next upgrade. A locked or maxed slot, or a shortfall, hides the buy key.
        if (selectedPowerup < 9) {
            if (GameData.getUpgradeLevel(selectedPowerup) >= 0 && GameData.getUpgradeLevel(selectedPowerup) < 4) {

                if (GameData.getMoney() >= GameData.getNextUpgradeCost(selectedPowerup)) {
                    setSoftKeys(MenuImages.shop, MenuImages.shopSelected, MenuImages.back, MenuImages.backSelected);
                    canBuy = true;
                    // Early return keeps the buy key and canBuy true; the lines below run only
                    // when the purchase is not possible.
                    return;
                }
            }
            setSoftKeys(null, null, MenuImages.back, MenuImages.backSelected);
            canBuy = false;
        } else {
            // Item slots 9..11 map to price and count indices 0..2.
            int i = selectedPowerup - 9;
            if (GameData.getMoney() >= GameData.powerupPrices[i]) {
                setSoftKeys(MenuImages.shop, MenuImages.shopSelected, MenuImages.back, MenuImages.backSelected);
                canBuy = true;
                return;
            }
            setSoftKeys(null, null, MenuImages.back, MenuImages.backSelected);
            canBuy = false;
        }
    }

    public final void onEnter() {
    }

    public final void paint() {
        int x, y;
        int line;

        // Icon is centred horizontally with its top one icon height below the screen top.
        x = GameMain.screenWidth / 2 - activeIcons[0].getWidth() / 2;
        y = activeIcons[0].getHeight();

        if (selectedPowerup < 9) {
            // A negative level selects the greyed icon; any level from 0 up uses the active one.
            if (GameData.getUpgradeLevel(selectedPowerup) >= 0) {
                Painter.drawImage(activeIcons[selectedPowerup], x, y, 20);
            } else {
                Painter.drawImage(inactiveIcons[selectedPowerup], x, y, 20);
            }
            activeIcons[0].getHeight();

            descriptionBox.drawBackground();

            if (GameData.getUpgradeLevel(selectedPowerup) >= 0) {
                // Stats start six font lines above the bottom and move down one line per row.
                line = GameMain.screenHeight - GameMain.getFont(0).getHeight() * 6;
                TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_POWERUP_LEVEL") + GameMain.font.format(" " + GameData.getUpgradeLevel(selectedPowerup)), GameMain.screenWidth >> 1, line, 17, 0);
                line += GameMain.getFont(0).getHeight();
                if (GameData.getUpgradeLevel(selectedPowerup) < 4) {
                    int amount;
                    // Slots 2 and 4 report a range counted in balls; every other upgradeable slot
                    // reports a duration in milliseconds, shown as whole seconds.
                    if ((selectedPowerup == 2) || (selectedPowerup == 4)) {
                        TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_POWERUP_RANGE") + GameMain.font.format(" " + GameData.getCurrentUpgradeValue(selectedPowerup) + " ") + GameMain.texts.getText(OptionsMenu.languageIndex, "TID_POWERUP_BALLS"), GameMain.screenWidth >> 1, line, 17, 0);
                        amount = GameData.getNextUpgradeValue(selectedPowerup) - GameData.getCurrentUpgradeValue(selectedPowerup);
                        line += GameMain.getFont(0).getHeight();
                        TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_POWERUP_NEXTLEVEL") + GameMain.font.format(" +" + amount + " ") + GameMain.texts.getText(OptionsMenu.languageIndex, "TID_POWERUP_BALLS"), GameMain.screenWidth >> 1, line, 17, 0);
                    } else {
                        TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_POWERUP_DURATION") + GameMain.font.format(" " + (GameData.getCurrentUpgradeValue(selectedPowerup) / 1000) + " ") + GameMain.texts.getText(OptionsMenu.languageIndex, "TID_POWERUP_SECONDS"), GameMain.screenWidth >> 1, line, 17, 0);
                        // Each value is truncated to seconds before subtracting, so 5500 ms rising
                        // to 7000 ms shows +2 (7 - 5), not +1.5.
                        amount = GameData.getNextUpgradeValue(selectedPowerup) / 1000 - GameData.getCurrentUpgradeValue(selectedPowerup) / 1000;
                        line += GameMain.getFont(0).getHeight();
                        TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_POWERUP_NEXTLEVEL") + GameMain.font.format(" +" + amount + " ") + GameMain.texts.getText(OptionsMenu.languageIndex, "TID_POWERUP_SECONDS"), GameMain.screenWidth >> 1, line, 17, 0);
                    }
                    line += GameMain.getFont(0).getHeight();

                    x = GameMain.screenWidth >> 1;
                    // The next upgrade cost is drawn beside a star icon centred on the middle of
                    // the screen.
                    Painter.drawImage(MenuImages.starFilled, x, line, 24);
                    TextRenderer.drawText(GameMain.font.format(" " + GameData.getNextUpgradeCost(selectedPowerup)), x, line + MenuImages.starFilled.getHeight() / 2, 6, 0);
                } else {
                    if ((selectedPowerup == 2) || (selectedPowerup == 4)) {
                        TextRenderer.drawText(GameMain.font.format("Range " + GameData.getCurrentUpgradeValue(selectedPowerup)), GameMain.screenWidth >> 1, line, 17, 0);
                    } else {
                        TextRenderer.drawText(GameMain.font.format("Duration " + GameData.getCurrentUpgradeValue(selectedPowerup) / 1000 + "s"), GameMain.screenWidth >> 1, line, 17, 0);
                    }
                }
            } else {
                // Locked slots show only the locked label, two thirds of the way down the screen.
                TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_LOCKED"), (GameMain.screenWidth >> 1), 2 * GameMain.screenHeight / 3, 17, 0);
            }
        } else {

            Painter.drawImage(activeIcons[selectedPowerup], x, y, 20);

            // Item slots use five lines from the bottom; the price row sits 1.5 font lines under
            // the owned count.
            line = GameMain.screenHeight - GameMain.getFont(0).getHeight() * 5;

            int amount = GameData.getPowerupCount(selectedPowerup - 9);

            TextRenderer.drawText(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_SHOP_AVAILABLE_ITEMS") + GameMain.font.format(" " + amount), GameMain.screenWidth / 2, line + MenuImages.starFilled.getHeight() / 2, 3, 0);
            line += 3 * GameMain.getFont(0).getHeight() / 2;

            x = GameMain.screenWidth >> 1;
            Painter.drawImage(MenuImages.starFilled, x, line, 24);
            TextRenderer.drawText(GameMain.font.format(" " + GameData.powerupPrices[selectedPowerup - 9]), x, line + MenuImages.starFilled.getHeight() / 2, 6, 0);
        }
        // The short description is drawn a quarter line above the icon top, for every slot.
        TextRenderer.drawText(shortDescription, GameMain.screenWidth >> 1, y - GameMain.getFont(0).getHeight() / 4, 33, 0);
        // Painted last, so the full description lies over the stats text drawn above.
        descriptionBox.paint();
    }

    public final boolean onBack() {
        // Releases all 24 loaded icons before returning to the main menu.
        for (int i = 0; i < 12; i++) {
            ImageLoader.release(activeIcons[i]);
            activeIcons[i] = null;
            ImageLoader.release(inactiveIcons[i]);
            inactiveIcons[i] = null;
        }
        inactiveIcons = null;
        Screen.setScreen(new MainMenu());
        return true;
    }

    public final boolean onConfirm() {
        int cost;
        // The cost is read before spending because the upgrade or purchase changes the next cost
        // or count.
        if (canBuy) {
            if (selectedPowerup < 9) {
                cost = GameData.getNextUpgradeCost(selectedPowerup);
                GameData.spendMoney(cost);
                GameData.upgradeLevel(selectedPowerup);
            } else {
                cost = GameData.powerupPrices[selectedPowerup - 9];
                GameData.spendMoney(cost);
                GameData.incrementPowerup(selectedPowerup - 9, 1);
            }
            // Recomputes canBuy and the buy key, since money, level or count just changed.
            refreshSelection();
            return true;
        }
        // Returning false when nothing can be bought leaves the press unconsumed.
        return false;
    }

    public final boolean pressLeftButton() {
        Control control;
        if ((control = getControl(100)) != null) {
            control.setPressed(true);
            return true;
        }
        return false;
    }

    public final boolean pressRightButton() {
        Control control;
        if ((control = getControl(101)) != null) {
            control.setPressed(true);
            return true;
        }
        return false;
    }

    public final boolean selectNext() {
        selectedPowerup++;
        // Slots 3 and 7 are skipped: 2 goes to 4 and 6 goes to 8, and 11 wraps to 0.
        if (selectedPowerup == 3) {
            selectedPowerup++;  // slot 3 is not offered
        }
        if (selectedPowerup == 7) {
            selectedPowerup++;  // slot 7 is not offered
        }
        if (selectedPowerup >= 12) {
            selectedPowerup = 0;
        }
        refreshSelection();
        return true;
    }

    public final boolean selectPrevious() {
        selectedPowerup--;
        // Mirror of selectNext: 4 goes to 2, 8 goes to 6, and 0 wraps to 11.
        if (selectedPowerup == 3) {
            selectedPowerup--;  // slot 3 is not offered
        }
        if (selectedPowerup == 7) {
            selectedPowerup--;  // slot 7 is not offered
        }

        if (selectedPowerup < 0) {
            selectedPowerup = 11;
        }
        refreshSelection();
        return true;
    }

    public final boolean onFire() {
        return onConfirm();
    }

    public final boolean handleKey(int code, boolean released) {
        if (super.handleKey(code, released)) {
            return true;
        }

        // Only presses act, after resetButtons clears the arrow state; releases fall through to
        // false.
        if (!released) {
            resetButtons();
            // 100 and 101 are the ids of the left and right arrow buttons
            if (code == 100) {
                selectPrevious();
                return true;
            } else if (code == 101) {
                selectNext();
                return true;
            }
        }
        return false;
    }

}
