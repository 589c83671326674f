/*
 * Shown after a lost mission. It paints a four-line text box with the repeat-mission prompt. Its
 * soft keys either retry through the mission info screen or end the session and go back to level
 * selection. The constructor also sets GameMain.nextState to 3.
 */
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
        setTitle(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_RESULT_LOST"));
        setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.cancel, MenuImages.cancelSelected);
        // The box sits above two OK-button heights from the bottom. For example, height 320,
        // button 30 and font 16 give a box 64 pixels tall at 320 - 60 - 64 = 196.
        int y = GameMain.screenHeight - 2 * MenuImages.ok.getHeight() - (GameMain.font.getHeight() << 2);
        int w = GameMain.screenWidth;
        int h = GameMain.font.getHeight() << 2;
        descriptionBox = new TextBox(true, 0, y, w, h);
        descriptionBox.setText(GameMain.texts.getText(OptionsMenu.languageIndex, "TID_REPEAT_MISSION"));
        GameMain.nextState = 3;
    }

    public final void onEnter() {
        selectedIndex = 0;
        scrollY = startY;
    }

    public final void update(float delta) {
        super.update(delta);
        // Forwards the frame time so the text box can animate.
        descriptionBox.update(delta);
    }

    public final void paint() {

        descriptionBox.paint();
    }

    public final boolean onBack() {
        // Back to level select screen
        GameMain.finishSession();
        Screen.setScreen(new LevelSelectScreen());
        return true;
    }

    public final boolean onConfirm() {
        // Retrying does not call finishSession, unlike onBack.
        Screen.setScreen(new CosmoInfoScreen());
        return true;
    }

    public final boolean onFire() {
        return onConfirm(); // same
    }
}
