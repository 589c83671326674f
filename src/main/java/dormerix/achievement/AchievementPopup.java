/*
 * Shows achievement popups one at a time, each on a 2000 ms timer. queueAchievement starts a popup
 * at once when none is running, or appends its id to a queue. updatePopup is called every frame
 * and does two jobs: it advances the timer, starting the next queued id once the current one
 * expires, and it draws the background and two text lines. loadImages must run before the first
 * draw, because drawing reads the background's height.
 */
package dormerix.achievement;

import dormerix.core.GameMain;
import dormerix.core.TextRenderer;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.OptionsMenu;

import javax.microedition.lcdui.Graphics;
import java.util.Vector;

public final class AchievementPopup {
    /**
     * FIFO of QueuedAchievement records; only their id is read, and only when the running popup
     * expires.
     */
    private static Vector showPopup = new Vector();
    /**
     * Zero means no popup is running; startPopup stores the current game time here, which also
     * makes queueAchievement queue instead of starting.
     */
    private static long popupStartTime = 0L;
    private static Image2 popupBackground = null;
    private static String headerText = new String();
    private static String titleText = new String();

    public static void loadImages() {
        popupStartTime = 0L;
        popupBackground = ImageLoader.load("/menu/achieve_popup_bg.png");
        popupBackground.getWidth();
        popupBackground.getHeight();
    }

    public static void updatePopup() {
        // Nothing is drawn or advanced while idle, so a queued entry can only be picked up while a
        // popup is running.
        if (popupStartTime <= 0L) {
            return;
        }
        long timeElapsed = GameMain.getTimeMillis() - popupStartTime;
        long duration = 2000L;
        // On expiry the oldest queued id restarts the timer at the current time; with an empty
        // queue the state returns to idle.
        if (timeElapsed > duration) {
            if (showPopup.size() > 0) {
                int id = ((QueuedAchievement)showPopup.elementAt(0)).id;
                showPopup.removeElementAt(0);
                startPopup(id);
            } else {
                popupStartTime = 0L;
            }
            return;
        }
        float alpha = 0.0f;
        long beginFadeInDuration = 300L;
        long beginHoldDuration = 1500L;
        long beginFadeOutDuration = 1800L;
        long endDuration = 2000L;
        // Alpha ramps 0 to 1 over 0..300 ms and holds at 1 until 1500 ms. From 1500 to 1800 ms it
        // falls back, for example to 1 - 150/300 = 0.5 at 1650 ms.
        if (timeElapsed <= beginFadeInDuration) {
            alpha = (float)timeElapsed / (float)beginFadeInDuration;
        } else if (timeElapsed <= beginHoldDuration) {
            alpha = 1.0f;
        } else if (timeElapsed <= beginFadeOutDuration) {
            alpha = 1.0f - (float)(timeElapsed - beginHoldDuration) / (float)beginFadeInDuration;
        } else if (timeElapsed <= endDuration) {
            alpha = 0.0f;
        }
        // Drawing happens only when alpha is exactly 1, which covers elapsed times from 300 to
        // 1500 ms.
        if (alpha == 1.0f) {
            // Background
            int x = 0;
            int y = GameMain.screenHeight;
            Painter.drawImage(popupBackground, x, y, Graphics.BOTTOM | Graphics.LEFT);

            // Title line
            int titleAnchor = Graphics.TOP | Graphics.LEFT;
            // The title starts at the top edge of the background, which is bottom-anchored to the
            // screen's lower edge.
            y = y - popupBackground.getHeight();
            x = 0;
            TextRenderer.drawText(titleText, x, y, titleAnchor, 0);

            // Header line
            int lineAdvance = GameMain.font.getHeight();
            // The second line sits 1.5 font heights lower; for a 12 px font that is 18 px.
            y = y + 3 * lineAdvance / 2;
            TextRenderer.drawText(headerText, x, y, titleAnchor, 0);
        }
    }

    public static void queueAchievement(int id) {
        if (popupStartTime > 0L) {
            QueuedAchievement q = new QueuedAchievement();
            q.id = id;
            showPopup.addElement(q);
        } else {
            startPopup(id);
        }
    }

    private static void startPopup(int id) {
        popupStartTime = GameMain.getTimeMillis();
        // Ids below 100 select per-achievement header text keyed by the id; 100 and above show the
        // fixed survival-map message instead.
        if (id < 100) {
            titleText = GameMain.texts.getText(OptionsMenu.languageIndex, "TID_NEW_ACHIEVEMENT");
            headerText = GameMain.texts.getText(OptionsMenu.languageIndex, "TID_ACHIEVEMENT_HEADER_" + id);
        } else {
            titleText = GameMain.texts.getText(OptionsMenu.languageIndex, "TID_POPUP_NEW_SURVIVAL_MAP");
            headerText = GameMain.texts.getText(OptionsMenu.languageIndex, "TID_POPUP_NEW_SURVIVAL_MAP_AVAILABLE");
        }
    }
}
