/*
 * Static drawing facade over one MIDP Graphics object. setGraphics must be called before any draw
 * call, since every method draws through that object. Clip rectangles are cached here so that
 * callers can read back the clip without touching the Graphics. scaleImage is separate: it
 * resamples an Image with bilinear filtering, working through its ARGB pixel array.
 */
package dormerix.graphics;

import dormerix.system.Application;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Painter {
    private static Graphics graphics = null;
    /**
     * Cache updated only by setClip and clipRect; a clip set directly on the Graphics or by
     * setGraphics is not reflected here.
     */
    private static int clipX;
    private static int clipY;
    private static int clipWidth;
    private static int clipHeight;

    public static void setGraphics(Graphics g) {
        graphics = g;
    }
    
    public static void flushFrame() {
        // Frame presentation is delegated to the game engine.
        Application.gameEngine.present();
    }

    public static void setColor(int rgb) {
        graphics.setColor(rgb);
    }

    public static void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    public static void drawString(String text, Font font, int x, int y, int anchor) {
        // The font stays set on the shared Graphics for later drawString calls.
        graphics.setFont(font);
        graphics.drawString(text, x, y, anchor);
    }

    public static void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
    }

    public static void setClip(int x, int y, int width, int height) {
        Painter.clipX = x;
        Painter.clipY = y;
        Painter.clipWidth = width;
        Painter.clipHeight = height;
        graphics.setClip(x, y, width, height);
    }

    public static void clipRect(int x, int y, int width, int height) {
        // The new clip is the intersection with the old one, so the actual result is read back
        // into the cache instead of storing the arguments.
        graphics.clipRect(x, y, width, height);
        Painter.clipX = graphics.getClipX();
        Painter.clipY = graphics.getClipY();
        Painter.clipWidth = graphics.getClipWidth();
        Painter.clipHeight = graphics.getClipHeight();
    }

    public static int getClipX() {
        return clipX;
    }

    public static int getClipY() {
        return clipY;
    }

    public static int getClipWidth() {
        return clipWidth;
    }

    public static int getClipHeight() {
        return clipHeight;
    }

    public static void drawImageCentered(Image2 image, int centerX, int centerY) {
        // Anchor 0 is treated as TOP|LEFT, so half the size is subtracted by hand; a 40x20 image
        // centred at (100,50) is drawn from (80,40).
        graphics.drawImage(image.nativeImage, centerX - image.nativeImage.getWidth() / 2, centerY - image.nativeImage.getHeight() / 2, 0);
    }

    public static void drawRegionRight(Image2 image, int x, int y) {
        // Draws the whole image mirrored and rotated by TRANS_MIRROR_ROT270, with its centre at
        // (x,y).
        graphics.drawRegion(image.nativeImage, 0, 0, image.nativeImage.getWidth(), image.nativeImage.getHeight(), Sprite.TRANS_MIRROR_ROT270, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    public static void drawImage(Image2 image, int x, int y, int anchor) {
        graphics.drawImage(image.nativeImage, x, y, anchor);
    }

    public static void drawImageRegion(Image2 image, int sx, int sy, int width, int height, int transform, int x, int y, int anchor) {
        graphics.drawRegion(image.nativeImage, sx, sy, width, height, transform, x, y, anchor);
    }

    public static Image scaleImage(Image image, int width, int height, boolean atlasMode) {
        float xRatio;
        float yRatio;
        int[] resizedRGB = new int[width * height];
        int[] originalRGB = new int[image.getWidth() * image.getHeight()];
        // Returns the same instance when no resize is needed; it returns null when reading the
        // pixels fails.
        if (image.getWidth() == width && image.getHeight() == height) {
            return image;
        }
        try {
            image.getRGB(originalRGB, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        } catch (Exception e) {
            return null;
        }
        int originalWidth = image.getWidth();
        int originalHeight = image.getHeight();
        int newWidth = width;
        int newHeight = height;
        int[] resizedImage = resizedRGB;
        int[] originalImage = originalRGB;
        // Source pixels per target pixel; shrinking 100 px to 50 px gives 2.0, so target column 3
        // samples source column 6.0.
        float xScale = (float)originalWidth / (float)newWidth;
        float yScale = (float)originalHeight / (float)newHeight;
        for (int x = 0; x < newWidth; ++x) {
            for (int y = 0; y < newHeight; ++y) {
                xRatio = x * xScale;
                yRatio = y * yScale;
                int p1 = (int)xRatio;
                int p2 = (int)yRatio;
                float xPartialRatio = xRatio - (float)p1;
                float yPartialRatio = yRatio - (float)p2;
                float oneMinusXPartialRatio = 1.0f - xPartialRatio;
                float oneMinusYPartialRatio = 1.0f - yPartialRatio;
                // At the right and bottom edges the neighbour clamps to the same pixel, which
                // prevents reading past the row or array end.
                int p1PlusOne = p1 + 1 >= originalWidth ? p1 : p1 + 1;
                int p2PlusOne = p2 + 1 >= originalHeight ? p2 : p2 + 1;
                // Blue, green and red come from bits 0-7, 8-15 and 16-23. Alpha comes from the
                // top-left sample only and is not interpolated.
                float value1 = (float)(originalImage[p1 + p2 * originalWidth] & 0xFF);
                float value2 = (float)(originalImage[p1 + p2 * originalWidth] >> 8 & 0xFF);
                float value3 = (float)(originalImage[p1 + p2 * originalWidth] >> 16 & 0xFF);
                // The arithmetic shift sign-extends alpha values of 128 and above, but shifting
                // back by 24 restores the same top byte.
                float value4 = (float)(originalImage[p1 + p2 * originalWidth] >> 24);
                float value5 = (float)(originalImage[p1PlusOne + p2 * originalWidth] & 0xFF);
                float value6 = (float)(originalImage[p1PlusOne + p2 * originalWidth] >> 8 & 0xFF);
                float value7 = (float)(originalImage[p1PlusOne + p2 * originalWidth] >> 16 & 0xFF);
                float value8 = (float)(originalImage[p1PlusOne + p2PlusOne * originalWidth] & 0xFF);
                float value9 = (float)(originalImage[p1PlusOne + p2PlusOne * originalWidth] >> 8 & 0xFF);
                float value10 = (float)(originalImage[p1PlusOne + p2PlusOne * originalWidth] >> 16 & 0xFF);
                
                // The variable holds a full ARGB pixel. Each channel blends the top row by
                // 1-yPartial and the bottom row by yPartial; within each row, values are weighted
                // by x. For example, xPartial 0.25 between 100 and 200 gives 125.
                int red = (int)(((float)(originalImage[p1 + p2PlusOne * originalWidth] & 0xFF) * oneMinusXPartialRatio + value8 * xPartialRatio) * yPartialRatio + (value1 * oneMinusXPartialRatio + value5 * xPartialRatio) * oneMinusYPartialRatio) 
                        + ((int)(((float)(originalImage[p1 + p2PlusOne * originalWidth] >> 8 & 0xFF) * oneMinusXPartialRatio + value9 * xPartialRatio) * yPartialRatio + (value2 * oneMinusXPartialRatio + value6 * xPartialRatio) * oneMinusYPartialRatio) << 8) 
                        + ((int)(((float)(originalImage[p1 + p2PlusOne * originalWidth] >> 16 & 0xFF) * oneMinusXPartialRatio + value10 * xPartialRatio) * yPartialRatio + (value3 * oneMinusXPartialRatio + value7 * xPartialRatio) * oneMinusYPartialRatio) << 16) 
                        + ((int)value4 << 24);
                resizedImage[x + y * newWidth] = red;
            }
        }
        // processAlpha is true, so the copied alpha byte is kept in the new image.
        return Image.createRGBImage(resizedRGB, width, height, true);
    }
}
