package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.menu.Screen;
import dormerix.menu.TextBox;
import dormerix.system.MenuImages;
import dormerix.system.OptionsMenu;

/**
 * Result screen shown after a lost mission.
 */
public final class LostResultScreen extends BaseScreen {

    private TextBox descriptionBox;

    public LostResultScreen() {
        showStats = true;
        showTitle = true;
        setTitle(GameMain.strings.getString(OptionsMenu.languageIndex, "TID_RESULT_LOST"));
        setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.cancel, MenuImages.cancelSelected);
        int y = GameMain.screenHeight - 2 * MenuImages.ok.getHeight() - (GameMain.formatter.getLineHeight() << 2);
        int w = GameMain.screenWidth;
        int h = GameMain.formatter.getLineHeight() << 2;
        descriptionBox = new TextBox(true, 0, y, w, h);
        descriptionBox.setText(GameMain.strings.getString(OptionsMenu.languageIndex, "TID_REPEAT_MISSION"));
        GameMain.menuState = 3;
    }

    public final void onEnter() {
        selectedIndex = 0;
        scrollY = startY;
    }

    public final void update(float delta) {
        super.update(delta);
        descriptionBox.update(delta);
    }

    public final void paint() {

        descriptionBox.drawText();
    }

    public final boolean onBackKey() {
        // Back to level select screen
        GameMain.resetLevel();
        Screen.setScreen(new LevelSelectScreen());
        return true;
    }

    public final boolean onConfirm() {
        Screen.setScreen(new CosmoInfoScreen());
        return true;
    }

    public final boolean onFire() {
        return onConfirm(); // same
    }
}
