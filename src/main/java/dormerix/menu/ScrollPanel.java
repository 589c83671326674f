/*
 * Screen that shows wrapped text lines inside a fixed rectangle, with optional vertical scrolling.
 * setItems splits the text into lines to fit the width. update moves scrollOffset while the up or
 * down arrow button or the up/down keys are held, clamping it between 0 and a minimum derived from
 * the line count. paint draws each line offset by scrollOffset, or vertically centred when the
 * panel does not scroll. Arrow buttons with ids 100 (up) and 101 (down) exist only when the panel
 * is scrollable at construction.
 */
package dormerix.menu;

import dormerix.core.GameMain;
import dormerix.core.TextRenderer;
import dormerix.graphics.Painter;
import dormerix.system.Application;
import dormerix.system.MenuImages;

import java.util.Vector;

public class ScrollPanel
extends Screen {
    /**
     * Wrapped text lines, one String per visual line.
     */
    private Vector items = new Vector();
    private int contentHeight = 0;
    /**
     * Zero shows the first line; negative values move content up. The lower bound is -lineHeight *
     * (lines - visibleLines).
     */
    private float scrollOffset = 0.0f;
    private boolean scrollable = false;
    private int fontIndex = 0;
    /**
     * When true, applyBounds leaves x, y, width and height untouched; only the first constructor
     * sets it, so the others always apply bounds.
     */
    private boolean keepBounds = false;

    /**
     * The up arrow sits above the panel and the down arrow below it, both spaced using arrowUp's
     * width. For a 16 px arrow and y = 50, the up button's top is 50 - 16 - 4 = 30.
     */
    private void addScrollButtons() {
        Button button = new Button(GameMain.screenWidth / 2 - MenuImages.arrowUp.getWidth() / 2, this.y - MenuImages.arrowUp.getWidth() - MenuImages.arrowUp.getWidth() / 4, MenuImages.arrowUp, MenuImages.arrowUpSelected, 100);
        button.setListener(this);
        button.setDirection(1.0f);
        this.addControl(button);
        button.setPressed(false);
        Button button2 = new Button(GameMain.screenWidth / 2 - MenuImages.arrowUp.getWidth() / 2, this.y + this.height + MenuImages.arrowUp.getWidth() / 4, MenuImages.arrowDown, MenuImages.arrowDownSelected, 101);
        button2.setListener(this);
        button2.setDirection(-1.0f);
        this.addControl(button2);
        button2.setPressed(false);
    }

    public ScrollPanel(int initX, int initY, int initWidth, int initHeight, boolean scrollable, int fontIndex, boolean keepBounds, Screen parent) {
        this.scrollable = scrollable;
        this.setScrollable(this.scrollable);
        this.fontIndex = fontIndex;
        this.keepBounds = keepBounds;
        this.initX = initX;
        this.initY = initY;
        this.initWidth = initWidth;
        this.initHeight = initHeight;
        // Bounds must be applied before the buttons are added, since the buttons are placed from
        // this.y and this.height.
        this.applyBounds();
        if (this.scrollable) {
            this.addScrollButtons();
        }
        this.returnScreen = parent;
    }

    public ScrollPanel(int initX, int initY, int initWidth, int initHeight, boolean scrollable) {
        this.scrollable = scrollable;
        this.setScrollable(this.scrollable);
        this.initX = initX;
        this.initY = initY;
        this.initWidth = initWidth;
        this.initHeight = initHeight;
        this.applyBounds();
        if (this.scrollable) {
            this.addScrollButtons();
        }
    }

    public ScrollPanel(int initX, int initY, int initWidth, int initHeight, boolean scrollable, Screen parent) {
        this.scrollable = scrollable;
        this.returnScreen = parent;
        this.setScrollable(this.scrollable);
        this.initX = initX;
        this.initY = initY;
        this.initWidth = initWidth;
        this.initHeight = initHeight;
        this.applyBounds();
        if (this.scrollable) {
            this.addScrollButtons();
        }
    }

    private void applyBounds() {
        if (!this.keepBounds) {
            this.x = this.initX;
            this.y = this.initY;
            this.width = this.initWidth;
            this.height = this.initHeight;
        }
    }

    @Override
    public final void update(float deltaTime) {
        // The scroll speed is 60 units per unit of deltaTime; for example, a delta of 0.5 moves 30
        // px.
        super.update(deltaTime);
        if (this.scrollable) {
            float minOffset;
            Control control = this.getControl(100);
            // The up button is put in its pressed state whenever content lies above, that is,
            // whenever the offset is below 0.
            if (control != null && !control.pressed && this.scrollOffset <  0.0f) {
                control.setPressed(true);
            }
            // && binds tighter than ||, so the up key alone scrolls even when no button exists.
            if (control != null && control.enabled && control.pressed && control.held || GameMain.upHeld() || Application.gameEngine.isUpPressed()) {
                if (this.scrollOffset < 0.0f) {
                    this.scrollOffset += deltaTime * 60.0f;
                    // Overshooting past the top clamps to 0 and releases and deselects the up
                    // button.
                    if (this.scrollOffset > 0.0f) {
                        this.scrollOffset = 0.0f;
                        if (control != null) {
                            control.setPressed(false);
                            control.setSelected(false);
                        }
                    }
                } else if (control != null) {
                    control.setPressed(false);
                    control.setSelected(false);
                }
            }
            // Font height 12, 20 lines and height 120 show 10 lines at once, giving a minimum of
            // -12 * 10 = -120.
            minOffset = (float)(-GameMain.getFont(this.fontIndex).getHeight() * (this.items.size() - this.height / GameMain.getFont(this.fontIndex).getHeight()));
            Control control2 = this.getControl(101);
            if (control2 != null && !control2.pressed && this.scrollOffset > minOffset) {
                control2.setPressed(true);
            }
            if (control2 != null && control2.enabled && control2.pressed && control2.held || GameMain.downHeld() || Application.gameEngine.isDownPressed()) {
                if (this.scrollOffset >  minOffset) {
                    this.scrollOffset -= deltaTime * 60.0f;
                    // Reaching or passing the bottom clamps to minOffset and releases the down
                    // button.
                    if (this.scrollOffset <= minOffset) {
                        this.scrollOffset = minOffset;
                        if (control2 != null) {
                            control2.setPressed(false);
                            control2.setSelected(false);
                        }
                        return;
                    }
                } else if (control2 != null) {
                    control2.setPressed(false);
                    control2.setSelected(false);
                }
            }
        }
    }

    public final void setItems(String text, String separator) {
        // Lines are wrapped to the panel width in the chosen font, and contentHeight is the line
        // count times the font height.
        this.items = TextRenderer.splitLines(text, separator, this.width, this.fontIndex);
        this.contentHeight = this.items.size() * GameMain.getFont(this.fontIndex).getHeight();
        GameMain.getFont(this.fontIndex);
        // Scrolling is switched on only when the content is taller than the panel; highlighted
        // follows the same flag.
        this.scrollable = this.contentHeight > this.height;
        this.highlighted = this.scrollable;
        if (this.scrollable) {
            this.items = TextRenderer.splitLines(text, separator, this.width, this.fontIndex);
            this.contentHeight = this.items.size() * GameMain.getFont(this.fontIndex).getHeight();
        }
    }

    public final void setItemsJoined(String text) {
        // "+" is used as the line separator.
        this.setItems(text, "+");
    }

    @Override
    public void onShow() {
    }

    @Override
    public final void paint() {
        int line;
        int lineHeight = GameMain.getFont(this.fontIndex).getHeight();
        int offsetY = 0;
        if (!this.scrollable) {
            // A non-scrolling panel centres its lines vertically; 5 lines of 12 px in a 120 px
            // panel start 30 px down.
            offsetY = (this.height - lineHeight * this.items.size()) / 2;
        }
        // Clipping to the panel hides the parts of scrolled lines that fall outside it; this also
        // updates Painter's clip cache.
        Painter.setClip(this.x, this.y, this.width, this.height);
        line = 0;
        while (line < this.items.size()) {
            int lineY = this.y + line * lineHeight + (int)this.scrollOffset + offsetY;
            // Lines whose top lies outside the screen are skipped. Anchor 17 is TOP|HCENTER, so
            // each line is centred on the panel's midline.
            if (lineY >= 0 && lineY <= GameMain.screenHeight) {
                TextRenderer.drawText((String)this.items.elementAt(line), this.x + this.width / 2, lineY, 17, this.fontIndex);
            }
            ++line;
        }
        // The clip is reset to the full screen so that later drawing is not cut off.
        Painter.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
    }

    @Override
    public boolean pressUp() {
        // Reports the key as handled only when the up control exists and a return screen is set.
        if (this.getControl(BUTTON_UP) != null) {
            if (this.returnScreen == null) {
                return false;
            }
            this.handled = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean pressDown() {
        if (this.getControl(BUTTON_DOWN) != null) {
            if (this.returnScreen == null) {
                return false;
            }
            this.handled = true;
            return true;
        }
        return false;
    }

    @Override
    public final boolean isDownPressed() {
        // Routes to pressDown, so it reports the same result and has the same side effect.
        return this.pressDown();
    }

    public final boolean selectDownArrow() {
        if (this.scrollable) {
            Control control = this.getControl(101);
            if (control != null) {
                control.setSelected(true);
            }
            // Returns true for any scrollable panel, even one without the down control.
            return true;
        }
        return false;
    }

    public final boolean isAtTop() {
        if (this.scrollable) {
            // A non-scrollable panel never reports being at the top.
            return this.scrollOffset >= 0.0f;
        }
        return false;
    }

    public final boolean selectUpArrow() {
        if (this.scrollable) {
            Control control = this.getControl(100);
            if (control != null) {
                control.setSelected(true);
            }
            return true;
        }
        return false;
    }

    public final boolean isAtBottom() {
        if (this.scrollable) {
            // Uses the same lower bound that update clamps to.
            return this.scrollOffset <= (float)(-GameMain.getFont(this.fontIndex).getHeight() * (this.items.size() - this.height / GameMain.getFont(this.fontIndex).getHeight()));
        }
        return false;
    }

    @Override
    public final void onEnter() {
    }

    @Override
    public final void onExit() {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
