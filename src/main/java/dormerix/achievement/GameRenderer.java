/*
 * Draws one frame of the level from shared state in LevelManager: markers at each column's path
 * samples, the tiles along their paths, the ship with its aim line and shots, and last the active
 * hit animations, so they sit on top. Every world coordinate is multiplied by LevelManager.scale
 * before offsetX and offsetY are added. loadImages must run before draw, since draw indexes the
 * image fields it fills. draw also turns the cursor from left/right input, so each call advances
 * the aim angle by that frame's delta.
 */
package dormerix.achievement;

import dormerix.core.GameMain;
import dormerix.core.Point;
import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.system.Application;

public final class GameRenderer {
    
    /**
     * Screen-space shift added after scaling to every drawn position.
     */
    public static float offsetX = 0.0F, offsetY = 0.0F;

    /**
     * Indexed by tile type, the cursor's preferredColor and shotColor, and a shot's turnSide, so
     * each of these must stay within 0..5.
     */
    private static Image2[] rollBallFrames = new Image2[6];

    /**
     * One overlay per tile state; entry 0 is also drawn over the cannon and over every shot.
     */
    private static Image2[] typeImages = new Image2[Tile.STATE_COUNT];

    private static Image2 ballFreezeImage;

    private static Image2 cannonUniImage;
    private static Image2 cannonLaserImage;

    private static Image2 powerupBombImage;
    private static Image2 powerupColorImage;
    private static Image2 powerupFreezeImage;
    private static Image2 powerupLaserImage;
    private static Image2 powerupReverseImage;
    private static Image2 powerupSwapImage;
    private static Image2 powerupUniballImage;
    private static Image2 powerupMultiImage;
    private static Image2 powerupMoneyImage;

    private static Image2 trackMarkerImage;
    private static Image2 spaceshipImage;
    private static Image2 spaceshipSpotImage;

    /**
     * Reused output buffers, so drawing allocates no Point per tile; a value stays valid only
     * until the next call that writes the same buffer.
     */
    private static Point scratchPoint = new Point();
    private static Point unitVector = new Point();

    public static void loadImages() {
        rollBallFrames[0] = ImageLoader.load("/gameplay/roll_ball1.png");
        rollBallFrames[1] = ImageLoader.load("/gameplay/roll_ball2.png");
        rollBallFrames[2] = ImageLoader.load("/gameplay/roll_ball3.png");
        rollBallFrames[3] = ImageLoader.load("/gameplay/roll_ball4.png");
        rollBallFrames[4] = ImageLoader.load("/gameplay/roll_ball5.png");
        rollBallFrames[5] = ImageLoader.load("/gameplay/roll_ball6.png");

        spaceshipImage = ImageLoader.load("/gameplay/spaceship.png");
        spaceshipSpotImage = ImageLoader.load("/gameplay/spaceship_spot.png");
        trackMarkerImage = ImageLoader.load("/gameplay/track_marker.png");

        // Loaded in index order, so typeImages[i] holds the file named by Tile.animParams[i] and
        // getState() can index it directly.
        for (int i = 0; i < Tile.STATE_COUNT; i++) {
            typeImages[i] = ImageLoader.load("/gameplay/"
                                    + Tile.animParams[i].fileName);
        }

        cannonUniImage = ImageLoader.load("/gameplay/cannon_uni.png");
        cannonLaserImage = ImageLoader.load("/gameplay/cannon_laser.png");
        ballFreezeImage = ImageLoader.load("/gameplay/ball_freeze.png");

        powerupBombImage = ImageLoader.load("/gameplay/powerup_bomb.png");
        powerupColorImage = ImageLoader.load("/gameplay/powerup_color.png");
        powerupFreezeImage = ImageLoader.load("/gameplay/powerup_freeze.png");
        powerupLaserImage = ImageLoader.load("/gameplay/powerup_laser.png");
        powerupReverseImage = ImageLoader.load("/gameplay/powerup_reverse.png");
        powerupSwapImage = ImageLoader.load("/gameplay/powerup_swap.png");
        powerupUniballImage = ImageLoader.load("/gameplay/powerup_uniball.png");
        powerupMultiImage = ImageLoader.load("/gameplay/powerup_multi.png");
        powerupMoneyImage = ImageLoader.load("/gameplay/powerup_money.png");
    }

    public static void draw() {
        int a, b;

        // draw all path samples for all tiles.
        for (a = 0; a < LevelManager.entities.size(); ++a) {
            // Markers appear only for samples that resample has already built on this path; a path
            // that was never resampled draws none.
            TileColumn col = (TileColumn) LevelManager.entities.elementAt(a);
            TrackPath path = col.getView();
            int sc = path.sampleCount();
            for (b = 0; b < sc; ++b) {
                int x = path.sampleX(b);
                int y = path.sampleY(b);
                Painter.drawImageCentered(trackMarkerImage, (int) (x * LevelManager.scale) + (int) offsetX, (int) (y * LevelManager.scale) + (int) offsetY);
            }
        }

        // draw tiles.
        for (a = 0; a < LevelManager.entities.size(); ++a) {
            Tile tile;

            TileColumn col = (TileColumn) LevelManager.entities.elementAt(a);
            int size = col.getSize();
            for (b = 0; b < size; ++b) {
                tile = col.getTile(b);
                // A negative position skips the tile; pointAtDistance would otherwise clamp it to
                // the start of the path.
                if (tile.position < 0.0F)
                    continue;

                Tile t = tile;
                TileColumn c = col;
                // Only tiles whose type is below 'd' are drawn at all.
                if (t.type < 'd') {
                    c.getView().pointAtDistance(t.position, scratchPoint);

                    if (t.getActivePower() > 0) {
                        // Blinks power-up tiles: in each 1200-unit cycle of Clock.elapsedTime the
                        // icon shows while the remainder is above 600, so 1900 gives 700 and shows
                        // the icon, and 2500 gives 100 and shows the plain ball. A power value
                        // that matches none of the branches draws nothing during the icon half.
                        if (((Clock.elapsedTime) % 1200) > 600) {
                            if (t.getActivePower() == Tile.POW_BOMB)
                                Painter.drawImageCentered(powerupBombImage, (int) (0.5f + scratchPoint.x * LevelManager.scale) + (int) offsetX, (int) (0.5f + scratchPoint.y * LevelManager.scale) + (int) offsetY);
                            else if (t.getActivePower() == Tile.POW_COLOR)
                                Painter.drawImageCentered(powerupColorImage, (int) (0.5f + scratchPoint.x * LevelManager.scale) + (int) offsetX, (int) (0.5f + scratchPoint.y * LevelManager.scale) + (int) offsetY);
                            else if (t.getActivePower() == Tile.POW_FREEZE)
                                Painter.drawImageCentered(powerupFreezeImage, (int) (0.5f + scratchPoint.x * LevelManager.scale) + (int) offsetX, (int) (0.5f + scratchPoint.y * LevelManager.scale) + (int) offsetY);
                            else if (t.getActivePower() == Tile.POW_LASER)
                                Painter.drawImageCentered(powerupLaserImage, (int) (0.5f + scratchPoint.x * LevelManager.scale) + (int) offsetX, (int) (0.5f + scratchPoint.y * LevelManager.scale) + (int) offsetY);
                            else if (t.getActivePower() == Tile.POW_REVERSE)
                                Painter.drawImageCentered(powerupReverseImage, (int) (0.5f + scratchPoint.x * LevelManager.scale) + (int) offsetX, (int) (0.5f + scratchPoint.y * LevelManager.scale) + (int) offsetY);
                            else if (t.getActivePower() == Tile.POW_SWAP)
                                Painter.drawImageCentered(powerupSwapImage, (int) (0.5f + scratchPoint.x * LevelManager.scale) + (int) offsetX, (int) (0.5f + scratchPoint.y * LevelManager.scale) + (int) offsetY);
                            else if (t.getActivePower() == Tile.POW_UNIBALL)
                                Painter.drawImageCentered(powerupUniballImage, (int) (0.5f + scratchPoint.x * LevelManager.scale) + (int) offsetX, (int) (0.5f + scratchPoint.y * LevelManager.scale) + (int) offsetY);
                            else if (t.getActivePower() == Tile.POW_MONEY)
                                Painter.drawImageCentered(powerupMoneyImage, (int) (0.5f + scratchPoint.x * LevelManager.scale) + (int) offsetX, (int) (0.5f + scratchPoint.y * LevelManager.scale) + (int) offsetY);
                            else if (t.getActivePower() == Tile.POW_MULTI)
                                Painter.drawImageCentered(powerupMultiImage, (int) (0.5f + scratchPoint.x * LevelManager.scale) + (int) offsetX, (int) (0.5f + scratchPoint.y * LevelManager.scale) + (int) offsetY);
                        } else
                            Painter.drawImageCentered(rollBallFrames[t.type], (int) (0.5f + scratchPoint.x * LevelManager.scale) + (int) offsetX, (int) (0.5f + scratchPoint.y * LevelManager.scale) + (int) offsetY);
                    } else {
                        // Adding 0.5 before the int cast rounds non-negative coordinates to the
                        // nearest pixel rather than truncating them.
                        Painter.drawImageCentered(rollBallFrames[t.type], (int) (0.5f + scratchPoint.x * LevelManager.scale) + (int) offsetX, (int) (0.5f + scratchPoint.y * LevelManager.scale) + (int) offsetY);
                        // A positive falling count overlays the freeze image on the ball.
                        if (t.falling > 0)
                            Painter.drawImageCentered(ballFreezeImage, (int) (0.5f + scratchPoint.x * LevelManager.scale) + (int) offsetX, (int) (0.5f + scratchPoint.y * LevelManager.scale) + (int) offsetY);
                    }

                    // The state overlay goes on last, so it covers the ball or the power-up icon.
                    Painter.drawImageCentered(typeImages[t.getState()], (int) (0.5f + scratchPoint.x * LevelManager.scale) + (int) offsetX, (int) (0.5f + scratchPoint.y * LevelManager.scale) + (int) offsetY);
                }
            }
        }

        // draw spaceship.
        if (LevelManager.cursor != null) {
            for (a = 0; a < 4; ++a) {
                // Because && binds tighter than ||, an entry is skipped when either coordinate is
                // at or below -80, or when both equal the cursor's position; the cursor's own spot
                // is drawn once after the loop.
                if (LevelManager.pointX[a] <= -80.0F
                        || LevelManager.pointY[a] <= -80.0F
                        || LevelManager.cursor.posX == LevelManager.pointX[a]
                        && LevelManager.cursor.posY == LevelManager.pointY[a])
                    continue;
                Painter.drawImageCentered(spaceshipSpotImage, (int) (LevelManager.pointX[a] * LevelManager.scale) + (int) offsetX, (int) (LevelManager.pointY[a] * LevelManager.scale) + (int) offsetY);
            }
            Painter.drawImageCentered(spaceshipSpotImage, (int) (LevelManager.cursor.posX * LevelManager.scale) + (int) offsetX, (int) (LevelManager.cursor.posY * LevelManager.scale) + (int) offsetY);

            // only the ship is drawn while the level has a status or is cleared.
            if (LevelManager.getOutcome() > 0 || LevelManager.isCleared() > 0) {
                Painter.drawImageCentered(spaceshipImage, (int) (LevelManager.cursor.posX * LevelManager.scale) + (int) offsetX, (int) (LevelManager.cursor.posY * LevelManager.scale) + (int) offsetY);
            } else {
                // draw the ball colour below the ship.
                Painter.drawImageCentered(rollBallFrames[LevelManager.cursor.preferredColor], (int) (LevelManager.cursor.posX * LevelManager.scale) + (int) offsetX, (int) ((LevelManager.cursor.posY + 47.0F) * LevelManager.scale) + (int) offsetY);
                // The ship covers the colour ball drawn 47 world units below it, and that offset
                // is scaled like every other position.
                Painter.drawImageCentered(spaceshipImage, (int) (LevelManager.cursor.posX * LevelManager.scale) + (int) offsetX, (int) (LevelManager.cursor.posY * LevelManager.scale) + (int) offsetY);
                // Rotation happens here during drawing, at 180 degrees per second: a deltaMillis
                // of 50 turns the cursor by 9 degrees. Left is checked first, so it wins when both
                // directions are held.
                if (GameMain.isLeftHeld() || Application.gameEngine.isLeftPressed()) {
                    float dangle = 180.0F * GameMain.deltaMillis / 1000.0F;
                    LevelManager.cursor.angle -= dangle;
                    // Wraps back into 0..360: 3 minus 9 gives -6, which is stored as 354.
                    if (LevelManager.cursor.angle >= 0.0F)
                        ;
                    else
                        LevelManager.cursor.angle += 360.0F;
                } else if (GameMain.isRightHeld() || Application.gameEngine.isRightPressed()) {
                    float dangle = 180.0F * GameMain.deltaMillis / 1000.0F;
                    LevelManager.cursor.angle += dangle;
                    // Wraps at 360: 357 plus 9 gives 366, which is stored as 6.
                    if (LevelManager.cursor.angle < 360.0F)
                        ;
                    else
                        LevelManager.cursor.angle -= 360.0F;
                }

                Point.fromAngle(LevelManager.cursor.angle, unitVector);
                
                // The aim line runs 40 screen pixels from the ship centre, opposite unitVector;
                // the 40 is applied after scaling, so the line keeps its length at any
                // LevelManager.scale.
                final int 
                    cx = (int) (LevelManager.cursor.posX * LevelManager.scale), 
                    cy = (int) (LevelManager.cursor.posY * LevelManager.scale), 
                    tx = (int) (cx - 40.0F * unitVector.x), 
                    ty = (int) (cy - 40.0F * unitVector.y);
                
                // draw aiming line.
                Painter.setColor(0xFFFFFF);
                Painter.drawLine(cx + (int) offsetX, cy + (int) offsetY, tx + (int) offsetX, ty + (int) offsetY);

                // The cannon image depends on the mode: isAiming picks the laser image, otherwise
                // isFiring picks the uni image, and otherwise the ball of cursor.shotColor is
                // drawn. The state-0 overlay follows in every case.
                if (LevelManager.cursor.isAiming())
                    Painter.drawImageCentered(cannonLaserImage, (int) (LevelManager.cursor.posX * LevelManager.scale) + (int) offsetX, (int) (LevelManager.cursor.posY * LevelManager.scale) + (int) offsetY);
                else if (LevelManager.cursor.isFiring())
                    Painter.drawImageCentered(cannonUniImage, (int) (LevelManager.cursor.posX * LevelManager.scale) + (int) offsetX, (int) (LevelManager.cursor.posY * LevelManager.scale) + (int) offsetY);
                else
                    Painter.drawImageCentered(rollBallFrames[LevelManager.cursor.shotColor], (int) (LevelManager.cursor.posX * LevelManager.scale) + (int) offsetX, (int) (LevelManager.cursor.posY * LevelManager.scale) + (int) offsetY);

                Painter.drawImageCentered(typeImages[0], (int) (LevelManager.cursor.posX * LevelManager.scale) + (int) offsetX, (int) (LevelManager.cursor.posY * LevelManager.scale + (int) offsetY));

                // Shots use the same kind of image choice, through isAvoiding, isTracking and
                // turnSide, and each is capped by the state-0 overlay; a is reused because the
                // spot loop has finished with it.
                for (a = 0; a < LevelManager.cursor.shots.size(); ++a) {
                    Mover shot = (Mover) LevelManager.cursor.shots.elementAt(a);
                    
                    if (shot.isAvoiding())
                        Painter.drawImageCentered(cannonLaserImage, (int) (shot.x * LevelManager.scale) + (int) offsetX, (int) (shot.y * LevelManager.scale) + (int) offsetY);
                    else if (shot.isTracking())
                        Painter.drawImageCentered(cannonUniImage, (int) (shot.x * LevelManager.scale) + (int) offsetX, (int) (shot.y * LevelManager.scale) + (int) offsetY);
                    else
                        Painter.drawImageCentered(rollBallFrames[shot.turnSide], (int) (shot.x * LevelManager.scale) + (int) offsetX, (int) (shot.y * LevelManager.scale) + (int) offsetY);

                    Painter.drawImageCentered(typeImages[0], (int) (shot.x * LevelManager.scale) + (int) offsetX, (int) (shot.y * LevelManager.scale) + (int) offsetY);
                }
            }
        }
        // Hit animations are drawn after everything else, so they appear over tiles, ship and
        // shots.
        BugHitPool.drawAll();
    }

    /**
     * Called from BugHitPool.drawAll with the entry's stored position; updateAnim caps frameIndex
     * at the last frame, and a null frame draws nothing.
     */
    public static void drawBugHit(BugHitPool hit, float x, float y) {
        Image2 frame;
        if ((frame = BugHitPool.frames[hit.kind][hit.frameIndex]) != null) {
            Painter.drawImageCentered(frame, (int) (0.5f + x * LevelManager.scale) + (int) offsetX, (int) (0.5f + y * LevelManager.scale) + (int) offsetY);
        }
    }

    public static void drawSprite(SceneObject sprite) {
        int srcX, srcY;
        float centerX, centerY;

        // A transform of 1 draws the whole texture centred; any other value cuts one cell from a
        // sprite sheet.
        if (sprite.transform == 1) {
            if (LevelManager.mirrored) {
                // In mirrored mode the axes swap: screen x is 480 minus the centre y and screen y
                // is the centre x, so a centre of (100, 200) lands at (280, 100) before scaling.
                centerX = sprite.x + sprite.width / 2;
                centerY = sprite.y + sprite.height / 2;
                Painter.drawRegionRight(sprite.texture,
                                        (int) ((480.0f - centerY) * LevelManager.scale) + (int) offsetX,
                                        (int) (centerX * LevelManager.scale) + (int) offsetY);
            } else {
                centerX = sprite.x + sprite.width / 2;
                centerY = sprite.y + sprite.height / 2;
                Painter.drawImageCentered(sprite.texture, (int) (centerX * LevelManager.scale) + (int) offsetX, (int) (centerY * LevelManager.scale) + (int) offsetY);
            }
        } else {
            // Cells are read row by row: with 4 columns and 32x32 frames, currentFrame 6 is column
            // 2 of row 1, giving srcX 64 and srcY 32.
            srcX = (sprite.currentFrame % sprite.columns) * sprite.frameWidth;
            srcY = (sprite.currentFrame / sprite.columns) * sprite.frameHeight;
            if (LevelManager.mirrored) {
                centerX = sprite.x + sprite.width / 2;
                centerY = sprite.y + sprite.height / 2;
                // The mirrored call differs from the plain one only in the transform argument and
                // the swapped, 480-based position.
                Painter.drawImageRegion(sprite.texture, srcX, srcY, sprite.frameWidth, sprite.frameHeight, 4, (int) ((480.0f - centerY) * LevelManager.scale) + (int) offsetX, (int) (centerX * LevelManager.scale) + (int) offsetY, 3);
            } else {
                centerX = sprite.x + sprite.width / 2;
                centerY = sprite.y + sprite.height / 2;
                Painter.drawImageRegion(sprite.texture, srcX, srcY, sprite.frameWidth, sprite.frameHeight, 0, (int) (centerX * LevelManager.scale) + (int) offsetX, (int) (centerY * LevelManager.scale) + (int) offsetY, 3);
            }
        }
    }
}
