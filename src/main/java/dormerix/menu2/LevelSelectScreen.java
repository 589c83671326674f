/*
 * Lets the player browse nine survival levels with the left and right arrows and start one that is
 * unlocked. The chosen index lives in a static field, so it survives between instances. Every
 * change of index goes through refreshLevel, which reloads the locked or unlocked artwork and
 * enables the OK soft key only for unlocked levels. Confirming stores the index as the game mode
 * and opens the mission info screen. Back releases the artwork and returns to the main menu.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.core.TextRenderer;
import dormerix.achievement.GameData;
import dormerix.achievement.LevelManager;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.menu.Button;
import dormerix.menu.Control;
import dormerix.menu.Screen;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;

public final class LevelSelectScreen extends BaseScreen {

    /**
     * Static, so a new instance reopens on the level last shown; selectNext and selectPrevious
     * keep it within 0..8.
     */
    private static int currentLevel = 0;
    private boolean unlocked = true;
    private Image2 levelImage = null;

    public LevelSelectScreen() {

        showStats = true;
        showTitle = true;

        title = GameMain.texts.getText(OptionsMenu.languageIndex, "TID_HEADER_PLANET");
        unlocked = true;

        // Loaded first so the arrow layout below has an image height to measure; refreshLevel
        // later swaps in the artwork that matches the current level.
        levelImage = ImageLoader.load("/menu/level_locked.png");
        setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.back, MenuImages.backSelected);

        Button button;
        int x = 0;
        int y = 0;

        x = 9 * GameMain.screenWidth / 10 - MenuImages.arrowRight.getWidth() / 2;
        y = GameMain.screenHeight / 2;
        // Keeps the arrows level with the image centre when paint pushes the image down under the
        // top bar. For example, screen height 240, bar 40 and image 200 give 120, which is raised
        // to 40 + 100 + 2 = 142.
        if (y < MenuImages.topBar.getHeight() + levelImage.getHeight() / 2 + 2) {
            y = MenuImages.topBar.getHeight() + levelImage.getHeight() / 2 + 2;
        }
        // Shifts up by half the arrow height so the arrow is centred on that line.
        y -= MenuImages.arrowRight.getHeight() / 2;

        // 101 is the id of the right arrow button, 100 the id of the left one
        button = new Button(x, y, MenuImages.arrowRight, MenuImages.arrowRightSelected, 101);
        button.setListener(this);
        button.setDirection(1f);
        addControl(button);

        // Left arrow is centred on the 10% line, mirroring the right arrow on the 90% line; e.g.
        // width 240 and arrow 20 give 14 here and 206 above.
        x = GameMain.screenWidth / 10 - MenuImages.arrowRight.getWidth() / 2;

        button = new Button(x, y, MenuImages.arrowLeft, MenuImages.arrowLeftSelected, 100);
        button.setListener(this);
        button.setDirection(-1f);
        addControl(button);

        // Runs last because it looks up the OK control that setSoftKeys registered above.
        refreshLevel();
    }

    public final void onEnter() {
        selectedIndex = 0;
        scrollY = startY;
    }

    private void refreshLevel() {
        // The same flag drives the lock overlay in paint and the guard in onConfirm.
        unlocked = GameData.unlocked[currentLevel];

        if (!unlocked) {
            levelImage = ImageLoader.load("/menu/level_locked.png");
        } else {
            levelImage = ImageLoader.load("/menu/level_unlocked.png");
        }
        getControl(Screen.okButtonId).setEnabled(unlocked);
    }

    public final void update(float delta) {
        super.update(delta);
    }

    public final void paint() {
        // Centres the image vertically but never lets its top come within 2 pixels of the top bar.
        int y = GameMain.screenHeight / 2 - levelImage.getHeight() / 2;
        if (y < MenuImages.topBar.getHeight() + 2) {
            y = MenuImages.topBar.getHeight() + 2;
        }

        Painter.drawImage(levelImage, GameMain.screenWidth / 2, y, 17);

        // draw name
        TextRenderer.drawText(GameMain.font.format("survival " + (currentLevel + 1)), GameMain.screenWidth / 2, y, 33, 0);

        // The lock is drawn half the image height plus half the lock height below the image top.
        if (!unlocked) {

            // draw lock
            Painter.drawImage(MenuImages.lock,
                    GameMain.screenWidth / 2,
                    y + levelImage.getHeight() / 2 + MenuImages.lock.getHeight() / 2,
                    20);
        }
    }

    public final boolean onBack() {
        // Frees the current level artwork before the screen is replaced.
        ImageLoader.release(levelImage);
        Screen.setScreen(new MainMenu());
        return true;
    }

    public final boolean onConfirm() {
        // A locked level still returns true, so the press is consumed without leaving the screen.
        if (unlocked) {
            LevelManager.gameMode = currentLevel;
            ImageLoader.release(levelImage);
            Screen.setScreen(new CosmoInfoScreen());
        }
        return true;
    }

    public final boolean selectNext() {
        currentLevel++;
        // Wraps forward: 8 + 1 = 9 becomes 0.
        if (currentLevel >= 9) {
            currentLevel = 0;
        }
        refreshLevel();
        return true;
    }

    public final boolean selectPrevious() {
        currentLevel--;
        if (currentLevel < 0) {
            // Wraps backward: 0 - 1 = -1 becomes 8.
            currentLevel = 8;
        }
        refreshLevel();
        return true;
    }

    public final boolean onFire() {
        return onConfirm();
    }

    public final boolean pressLeftButton() {
        Control control;
        // Marks the left arrow (id 100) as pressed; returns false when that control is not
        // registered.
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

    public final boolean handleKey(int code, boolean released) {
        if (super.handleKey(code, released)) {
            return true;
        }

        // Only presses act, after resetButtons clears the arrows' pressed state. Codes 100 and 101
        // match the arrow button ids, and releases fall through to false.
        if (!released) {
            resetButtons();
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
