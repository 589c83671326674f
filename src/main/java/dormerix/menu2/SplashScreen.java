/*
 * Shows two splash images in turn, each over its own background colour. A key press, a pointer
 * press, or the summed update time passing 9.0 moves to the next image and resets the timer. After
 * the last image, all three paths release both images, clear the current screen and call
 * GameMain.finishSplash.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.menu.Screen;

public final class SplashScreen extends Screen {

    private int frameIndex;
    /**
     * Its length sets how many frames are shown before the splash ends.
     */
    private Image2[] splashImages = new Image2[2];    // The splash screen graphics
    private int[] backgroundColors = new int[]{-1, -1, -1};  // Background colour for each splash image
    private float elapsed = 0;  // Time the current image has been shown
    private boolean finished = false;

    public SplashScreen() {
        splashImages[0] = ImageLoader.load("/menu/splash_1.png");
        splashImages[1] = ImageLoader.load("/menu/splash_2.png");
        elapsed = 0;
        frameIndex = 0;

    }

    public final void paint() {
        // Fills the whole screen with this frame's colour, then centres the image on it.
        Painter.setColor(backgroundColors[frameIndex]);
        Painter.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
        if (splashImages[frameIndex] != null) {
            Painter.drawImage(splashImages[frameIndex], GameMain.screenWidth / 2, GameMain.screenHeight / 2, 3);
        }
    }

    /**
     * Left empty, so paint alone fills the screen.
     */
    public final void drawBackground() {
    }

    public final boolean onKey(KeyEvent event) {
        boolean released = event.released;

        // Key releases are consumed without advancing, so one press shows exactly one new frame.
        if (released) {
            return true;
        }

        elapsed = 0;

        ++frameIndex;

        // Reaching the end releases both images before handing control back through
        // setScreen(null) and finishSplash.
        if (frameIndex >= splashImages.length) {
            finished = true;
            if (splashImages[0] != null) {
                ImageLoader.release(splashImages[0]);
            }
            if (splashImages[1] != null) {
                ImageLoader.release(splashImages[1]);
            }
            Screen.setScreen(null);
            GameMain.finishSplash();
        }

        return true;
    }

    /**
     * Only presses advance; other pointer events return false so they are not consumed.
     */
    public final boolean onPointer(PointerEvent event) {
        if (event.pressed) {
            elapsed = 0;

            ++frameIndex;

            if (frameIndex >= splashImages.length) {
                finished = true;

                if (splashImages[0] != null) {
                    ImageLoader.release(splashImages[0]);
                }
                if (splashImages[1] != null) {
                    ImageLoader.release(splashImages[1]);
                }

                Screen.setScreen(null);
                GameMain.finishSplash();
            }

            return true;
        }

        return false;
    }

    public final void update(float delta) {
        elapsed += delta;

        // With no input, each image stays until the accumulated delta exceeds 9.0; the timer then
        // restarts for the next frame.
        if (elapsed > 9.0F) {
            elapsed = 0;

            ++frameIndex;

            if (frameIndex >= splashImages.length) {
                finished = true;

                if (splashImages[0] != null) {
                    ImageLoader.release(splashImages[0]);
                }
                if (splashImages[1] != null) {
                    ImageLoader.release(splashImages[1]);
                }

                Screen.setScreen(null);
                GameMain.finishSplash();
            }
        }
    }
}
