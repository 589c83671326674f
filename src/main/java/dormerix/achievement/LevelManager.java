/*
 * Loads a level from a binary stream, turns it into tile columns running along up to four track
 * paths, and steps the play simulation through to a result screen. All state is static and shared.
 * loadLevel fills the per-slot arrays, the paths and the strings. startLevel builds TileColumn
 * entities and the cursor from them. advanceTime then drives updateEntities, which reads and
 * writes outcome, completed and the timers. Call loadLevel before startLevel, and startLevel
 * before advanceTime or the point-selection methods, because those methods dereference cursor.
 */
package dormerix.achievement;

import dormerix.core.GameMain;
import dormerix.core.KeyEvent;
import dormerix.core.Point;
import dormerix.core.Rng;
import dormerix.menu.Screen;
import dormerix.menu2.GameOverScreen;
import dormerix.menu2.LevelResultScreen;
import dormerix.menu2.LostResultScreen;
import dormerix.menu2.WinResultScreen;
import dormerix.system.Application;
import dormerix.system.ResourceLoader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class LevelManager {

    public static int galaxy;
    public static int levelInGalaxy;
    /**
     * The sign selects behaviour. A negative value gives columns refills of 0, skips play-time
     * tracking and ends on GameOverScreen or LevelResultScreen. Zero or above gives refills of 1,
     * adds play time and ends on LostResultScreen or WinResultScreen.
     */
    public static int gameMode;
    public static Vector entities;
    private static int powerupTimer;
    /**
     * Is 0 while play is live and becomes 1 once any column reports settled tiles. When the
     * completion delay ends, a non-zero value selects the losing result screen.
     */
    private static char outcome;
    /**
     * Becomes 1 once every column reports size 0. From then on updateEntities only runs
     * completionTimer down from 2000.
     */
    private static char completed;
    private static int completionTimer;
    public static EyeShooter cursor;
    /**
     * Holds up to four shooter positions. An unused slot holds -100, and the checks treat any
     * coordinate not above -80 as unused. The selection methods stop at the first unused slot, so
     * the valid points are expected to sit at the front.
     */
    public static float[] pointX;
    public static float[] pointY;
    /**
     * Each of these arrays has one entry per path slot 0..3. loadLevel fills them and startLevel
     * copies them into that slot's TileColumn.
     */
    private static int[] kinds;
    private static int[] counts;
    private static float[] widths;
    private static float[] heights;
    private static float[] rates;
    private static float[] weights;
    private static float[] angles;
    private static int[] lifetimes;
    public static String levelName;
    public static String soundName;
    public static String backdropName;
    public static int[] limits;
    /**
     * Is read from the stream in seconds. updateEntities compares it against powerupTimer, which
     * counts milliseconds, so it multiplies this value by 1000.
     */
    private static int powerupInterval;
    public static int powerupSeconds;
    public static String[] names;
    /**
     * Holds one row per upgrade, with five tier values each. selected[u] picks the tier, so each
     * entry of selected must stay within 0..4.
     */
    private static int[][] thresholds;
    public static int[] selected;
    private static float speedBase;
    private static float speedMin;
    private static float speedMax;
    public static String titleText;
    public static String subtitle;
    public static String hintText;
    public static String messageText;
    private static String tagText;
    public static String labelText;
    public static String footerText;
    private static String extraText;
    /**
     * Counts milliseconds. While it is positive, Clock.scoreTime advances at the time-warp rate
     * rather than in real time.
     */
    private static int boostTime;
    public static float scale;
    public static boolean paused;
    protected static int elapsed;
    /**
     * Is set to true by the static initializer and again by loadLevel. When true, each stored
     * point (x, y) becomes (levelHeight - y, x).
     */
    public static boolean mirrored;
    /**
     * Holds one path per slot. A slot is null when the level gives a vertex count of 0 or less.
     */
    private static TrackPath[] paths;

    /**
     * A galaxy holds 15 levels. For example, galaxy 2 level 15 advances to galaxy 3 level 1.
     */
    public static void nextLevel() {
        if (levelInGalaxy < 15) {
            levelInGalaxy++;
        } else {
            galaxy++;
            levelInGalaxy = 1;
        }
    }

    /**
     * Expects an int length followed by that many single bytes, and casts each byte to a char. Any
     * exception, such as end of stream or a negative length, makes it return null with the stream
     * left partly consumed.
     */
    private static String readString(DataInputStream stream) {
        try {
            int length;
            char readBuffer[];

            length = stream.readInt();
            readBuffer = new char[length];

            for (int index = 0; index < length; index++) {
                readBuffer[index] = (char) stream.readByte();
            }

            String n = new String(readBuffer);
            return n;

        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Copies the last two ints of /map_i_j.lrs into point. The point is zeroed first, so a missing
     * resource leaves it at (0, 0).
     */
    public static void loadLevelStats(int i, int j, Point point) {
        DataInputStream datainputstream = null;
        try {
            point.x = 0;
            point.y = 0;

            InputStream resource = ResourceLoader.open(new StringBuffer().append("/map_").append(i).append("_").append(j).append(".lrs").toString());
            if (resource == null) {
                new StringBuffer().append("/map_").append(i).append("_").append(j).append(".lrs").toString();
            }

            if (resource == null) {
                return;
            }
            datainputstream = new DataInputStream(resource);

            // measure the resource length by skipping through all of it
            int totalLength = 0;
            // Sums available() and skips that many bytes until available() returns 0. The total
            // gives the resource length without reading the contents.
            while (true) {
                int available = datainputstream.available();
                totalLength += available;
                if (available == 0) {
                    break;
                }
                datainputstream.skip(available);
            }
            datainputstream.close();

            // reopen the resource and jump to the two trailing ints
            resource = ResourceLoader.open(new StringBuffer().append("/map_").append(i).append("_").append(j).append(".lrs").toString());
            if (resource == null) {
                new StringBuffer().append("/map_").append(i).append("_").append(j).append(".lrs").toString();
            }

            if (resource == null) {
                return;
            }
            datainputstream = new DataInputStream(resource);

            // Skipping to 8 bytes before the end positions the stream at the two final ints. For
            // example, a 100-byte resource is skipped 92 bytes, and the ints come from bytes
            // 92..99.
            datainputstream.skip(totalLength - 8);
            int valueX = datainputstream.readInt();
            int valueY = datainputstream.readInt();
            point.x = valueX;
            point.y = valueY;
        } catch (Exception exception) {
            System.out.println("Error in ReadDefaultLevelStats method.");
            exception.printStackTrace();
        } finally {
            try {
                if (datainputstream != null) {
                    datainputstream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Drops the previous level's columns, cursor, points and paths, then reads fields in a fixed
     * order. The order is size, four points, four paths, four slot records, strings, the upgrade
     * table, speeds and texts. Any exception ends reading silently, so every field after the
     * failure keeps its earlier value.
     */
    public static void loadLevel(DataInputStream datainputstream) {
        int siseOfEntities = entities.size();
        for (int i = 0; i < siseOfEntities; i++) {
            ((TileColumn) entities.elementAt(i)).clear();
        }

        entities.removeAllElements();
        cursor = null;
        for (int j = 0; j < 4; j++) {
            pointX[j] = -100f;
            pointY[j] = -100f;
        }

        mirrored = true;

        for (int l = 0; l < 4; paths[l++] = null) ;
        try {
            int levelWidth = datainputstream.readInt();
            int levelHeight = datainputstream.readInt();
            float ratioW = (float) GameMain.screenWidth / levelWidth;
            float ratioH = (float) GameMain.screenHeight / levelHeight;

            scale = ratioW < ratioH ? ratioW : ratioH;

            scale = 0.275f;

            // Centres the scaled level on screen. In the mirrored case the rotated level is
            // levelHeight wide, so the two dimensions trade places. For example, screenWidth 480,
            // scale 0.275 and levelHeight 1000 give offsetX (480 - 275) / 2 = 102.5.
            GameRenderer.offsetX = (GameMain.screenWidth - (scale * levelWidth)) / 2;
            GameRenderer.offsetY = ((GameMain.screenHeight - (scale * levelHeight)) / 2);

            // the level is stored rotated, so width and height swap
            if (mirrored) {

                GameRenderer.offsetX = ((GameMain.screenWidth - (scale * levelHeight)) / 2);
                GameRenderer.offsetY = ((GameMain.screenHeight - (scale * levelWidth)) / 2);

            }

            for (int pointIndex = 0; pointIndex < 4; pointIndex++) {
                float readX = datainputstream.readFloat();
                float readY = datainputstream.readFloat();
                pointX[pointIndex] = readX;
                pointY[pointIndex] = readY;

                // Rotates the point to match the stored layout. With levelHeight 1000, the point
                // (200, 300) becomes (700, 200).
                if (mirrored) {
                    float tmp = 0;
                    tmp = pointY[pointIndex];
                    pointY[pointIndex] = pointX[pointIndex];
                    pointX[pointIndex] = levelHeight - tmp;
                }
            }

            for (int pathIndex = 0; pathIndex < 4; pathIndex++) {
                int vertexCount;
                // A count of zero or less marks an empty slot, and no vertex data follows it.
                // Otherwise the first vertex is read here and vertexCount - 1 more are read in the
                // loop. Each coordinate is truncated to int when added.
                if ((vertexCount = datainputstream.readInt()) > 0) {
                    TrackPath trackpath = new TrackPath();
                    float x = datainputstream.readFloat();
                    float y = datainputstream.readFloat();
                    if (mirrored) {
                        float tmp = 0;
                        tmp = y;
                        y = x;
                        x = levelHeight - tmp;
                    }

                    int startY = (int) y;
                    int startX = (int) x;
                    trackpath.clear();
                    trackpath.addPoint(startX, startY);
                    for (int vertex = 1; vertex < vertexCount; vertex++) {
                        float nextX = datainputstream.readFloat();
                        float nextY = datainputstream.readFloat();
                        if (mirrored) {
                            float tmp = 0;
                            tmp = nextY;
                            nextY = nextX;
                            nextX = levelHeight - tmp;
                        }

                        trackpath.addPoint((int) nextX, (int) nextY);
                    }

                    paths[pathIndex] = trackpath;
                } else {
                    paths[pathIndex] = null;
                }
            }

            // Reads four fixed records of eight 4-byte values each, 32 bytes per slot. A record is
            // read even for a slot whose path is null, which keeps the stream position aligned.
            int slot = 0;
            do {
                if (slot >= 4) {
                    break;
                }
                kinds[slot] = datainputstream.readInt();
                counts[slot] = datainputstream.readInt();
                widths[slot] = datainputstream.readFloat();
                heights[slot] = datainputstream.readFloat();
                rates[slot] = datainputstream.readFloat();
                weights[slot] = datainputstream.readFloat();
                angles[slot] = datainputstream.readFloat();
                lifetimes[slot] = datainputstream.readInt();
                slot++;
            } while (true);

            levelName = readString(datainputstream);
            soundName = readString(datainputstream);
            backdropName = readString(datainputstream);
            // These strings are read only to advance past them. Dropping any of these reads would
            // shift every later field.
            readString(datainputstream);
            readString(datainputstream);
            readString(datainputstream);
            readString(datainputstream);
            readString(datainputstream);
            readString(datainputstream);
            readString(datainputstream);
            // The loop body runs once and exits through the return.
            do {
                for (int limit = 0; limit < 10; limit++) {
                    limits[limit] = datainputstream.readInt();
                }

                powerupInterval = datainputstream.readInt();
                powerupSeconds = datainputstream.readInt();

                // Each of the ten upgrade records holds a name, five tier values and a selected
                // tier. startLevel later overwrites the tiers and selections from GameData.
                for (int upgrade = 0; upgrade < 10; upgrade++) {
                    names[upgrade] = readString(datainputstream);
                    for (int tier = 0; tier < 5; tier++) {
                        thresholds[upgrade][tier] = datainputstream.readInt();
                    }
                    selected[upgrade] = datainputstream.readInt();
                }

                readString(datainputstream);
                readString(datainputstream);
                readString(datainputstream);
                readString(datainputstream);
                readString(datainputstream);
                readString(datainputstream);
                speedBase = datainputstream.readFloat();
                speedMin = datainputstream.readFloat();
                speedMax = datainputstream.readFloat();
                titleText = readString(datainputstream);
                subtitle = readString(datainputstream);
                hintText = readString(datainputstream);
                messageText = readString(datainputstream);
                tagText = readString(datainputstream);
                labelText = readString(datainputstream);
                readString(datainputstream);
                footerText = readString(datainputstream);
                readString(datainputstream);
                extraText = readString(datainputstream);
                // The two final ints are read and discarded.
                datainputstream.readInt();
                datainputstream.readInt();

                return;
            } while (true);
        } catch (Exception exception) {
        }
    }

    // всё очищает, ставит курсор на точку 1, настраивает
    public static void startLevel() {
        // Builds a column only for non-null paths, appended in slot order. A level whose slot 1 is
        // empty therefore puts slot 2's column at entity index 1.
        for (int i = 0; i < 4; i++) {
            if (paths[i] != null) {
                TrackPath trackpath = paths[i];
                TileColumn column = new TileColumn();
                column.setTypeCount(kinds[i]);
                column.blastScale = speedBase;
                column.chainScale = speedMin;
                column.slideScale = speedMax;
                column.raisedHeight = angles[i];
                // Uses 80 percent of the stored width and height.
                column.maxHeight = widths[i] * 0.8f;
                column.checkIndex = lifetimes[i];
                column.minHeight = heights[i] * 0.8f;
                column.slideSpeed = weights[i];
                column.spawnCount = counts[i];
                if (gameMode >= 0) {
                    column.refills = 1;
                } else {
                    column.refills = 0;
                }
                column.fill(counts[i]);
                // The column receives its path and its end position from the path's total length.
                // Only after that is the path resampled.
                column.setView(trackpath);
                column.setBottomY(trackpath.totalLength());
                entities.addElement(column);
                trackpath.resample();
            }
        }

        // The cursor starts at point 0. It must be created after the columns, because each column
        // is registered with it as an observer.
        cursor = new EyeShooter();
        cursor.setPosition(pointX[0], pointY[0]);
        for (int j = 0; j < entities.size(); j++) {
            cursor.addObserver((TileColumn) entities.elementAt(j));
        }
        cursor.reset();
        cursor.updateEndpoints();
        // Resets the per-level flags and timers so that a previous level's loss or completion does
        // not carry over.
        boostTime = 0;
        powerupTimer = 0;
        outcome = 0;
        completed = 0;
        paused = false;


        // тут надо запомнить установки игрока
        for (int upgrade = 0; upgrade < 10; upgrade++) {
            // The tiers and selections come from GameData and replace the values loadLevel read
            // from the stream.
            for (int tier = 0; tier < 5; tier++) {
                thresholds[upgrade][tier] = GameData.upgradeValues[upgrade][tier];
            }
            selected[upgrade] = GameData.getUpgradeLevel(upgrade);
        }

        Clock.elapsedTime = 0;
        Clock.scoreTime = 0;
        Clock.pauseTime = 0;
        Clock.bonusTime = 0;
        Clock.idleTime = 0;
        Clock.slowTime = 0;
        Clock.boostTime = 0;
        Clock.frozenTime = 0;
        Clock.lostTime = 0;
        Clock.score = 0;
        Clock.comboStreak = 0;
        Clock.chainStreak = 0;

        // Puts all pooled hit effects back in the pool.
        BugHitPool.recycleAll();
    }


    public static int loadAnimParams() {
        // Returns 0 when Tile.loadParams returns 0, and 1 for any other result.
        return Tile.loadParams() == 0 ? 0 : 1;
    }

    public static void advanceTime(int i) {
        // Keeps the raw step length, before it is split into chunks.
        elapsed = i;
        if (gameMode >= 0) {
            Achievements.addPlayTime(i); // время игры
        }

        // large steps are split into chunks of at most 30
        if (i <= 30) {
            updateEntities(i);
        } else {
            // For example, 75 ms runs steps of 30 at j = 30 and j = 60, then a remainder step of
            // 15. 60 ms runs two steps of 30 and no remainder.
            for (int j = 30; j <= i; j += 30) {
                updateEntities(30);
            }

            int k;
            if ((k = i % 30) > 0) {
                updateEntities(k);
            }
        }
    }

    /**
     * Runs one simulation step in this order: the pause check, the completion countdown, clocks
     * and power-ups, column updates, loss detection, completion detection, the cursor and hit
     * effects.
     */
    private static void updateEntities(int i) {

        if (paused) return;


        // After completion, nothing else advances. Once the countdown reaches 0 it is clamped, so
        // the result screen and the save happen only once.
        if (completed > 0) {
            if (completionTimer > 0) {
                completionTimer -= i;
                if (completionTimer <= 0) {
                    completionTimer = 0;
                    Screen.setScreen(null);

                    // A non-zero outcome takes the loss path. Otherwise achievement 0 unlocks, and
                    // achievement 1 unlocks as well when Clock.slowTime is still 0.
                    if (outcome > 0) {
                        if (gameMode < 0) {
                            Screen.setScreen(new GameOverScreen());
                        } else {
                            Screen.setScreen(new LostResultScreen());
                        }
                    } else {
                        Achievements.unlock(0);
                        if (Clock.slowTime == 0) {
                            Achievements.unlock(1);
                        }
                        if (gameMode < 0) {
                            Screen.setScreen(new LevelResultScreen());
                        } else {
                            Screen.setScreen(new WinResultScreen());
                        }
                    }
                    GameMain.saveGame();
                }
            }
            return;
        }
        boolean animating = false;
        boolean finished = true;
        // Clocks and power-ups advance only while no loss has occurred. During a boost, a 30 ms
        // step with a warp factor of 2 adds 60 to scoreTime, truncated to int.
        if (outcome == 0) {
            Clock.elapsedTime += i;
            if (boostTime <= 0) {
                Clock.scoreTime += i;
            } else {
                Clock.scoreTime += (int) (i * GameData.timeWarpFactor);
                if ((boostTime -= i) <= 0) {
                    boostTime = 0;
                }
            }

            // The test is strictly greater than. With an interval of 5, a random column gets a
            // power-up on the first step that takes the timer past 5000 ms, and any excess time is
            // discarded on reset.
            if ((powerupTimer += i) > powerupInterval * 1000) {
                int count = entities.size();
                int pick = Rng.next() % count;
                ((TileColumn) entities.elementAt(pick)).addPowerup();
                powerupTimer = 0;
            }
        }
        // animating becomes true if any column has settled tiles. finished stays true only if
        // every column is empty, so a level with no columns completes at once.
        for (int index = 0; index < entities.size(); index++) {
            ((TileColumn) entities.elementAt(index)).update(i);
            if (((TileColumn) entities.elementAt(index)).getSettled() > 0) {
                animating = true;
            }
            if (((TileColumn) entities.elementAt(index)).getSize() > 0) {
                finished = false;
            }
        }


        // Any settled column makes every column settle. The 500 ms vibration fires only on the
        // first pass, because outcome is set to 1 inside the same loop.
        if (animating) {
            for (int index = 0; index < entities.size(); index++) {
                ((TileColumn) entities.elementAt(index)).settle();

                if (outcome == 0) {
                    int vibro_ms = 500;
                    dormerix.system.Application.vibrate(vibro_ms);
                }
                outcome = 1;
            }
        }


        // Completion waits for every column to empty. The outcome at that point decides which
        // result screen appears 2000 ms later.
        if (completed == 0 && finished) {
            completed = 1;
            completionTimer = 2000;
        }

        if (cursor != null) {
            cursor.update(i);
        }

        BugHitPool.update(i);
    }

    public static void drawLevel() {
        // Delegates rendering to GameRenderer. The loop below has an empty body.
        GameRenderer.draw();
        // stops at the first column that still holds tiles
        for (int i = 0; i < entities.size() && ((TileColumn) entities.elementAt(i)).getSize() <= 0; i++) {
        }

    }

    /**
     * Returns the bearing of (x, y) in degrees in the range [0, 360), measured from the negative y
     * axis. A zero vector, or one whose squared length is at most 1e-6, returns -3000.
     */
    public static float computeAngle(float x,
                                     float y) {
        if (x == 0.0F && y == 0.0F) {
            return -3000F;
        }
        float length;
        if ((length = x * x + y * y) <= 1.0E-006F) {
            return -3000F;
        }
        length = (float) Math.sqrt(length);
        float cosine;
        // The x term is multiplied by zero, so the cosine is -y / length. The arccos result is
        // treated as radians and multiplied by 57.29579 to get degrees. For example, (1, 0) gives
        // 90, (0, -1) gives 0, and (-1, 0) gives 360 - 90 = 270.
        float degrees = ((float) KeyEvent.arccos(cosine = x / length * 0.0F + -1F * (y / length))) * 57.29579F;
        if (x < 0.0F) {
            degrees = 360F - degrees;
        }
        if (degrees < 0.0F) {
            degrees += 360F;
        }
        return degrees;
    }

    /**
     * Each of these getters indexes an upgrade's tier row by its selected tier. For example,
     * selected[0] = 2 returns thresholds[0][2].
     */
    public static int getFreezeTime() {
        return thresholds[0][selected[0]];
    }

    public static int getReverseTime() {
        return thresholds[1][selected[1]];
    }

    public static int getBombRange() {
        return thresholds[2][selected[2]];
    }

    public static int getSwapRange() {
        return thresholds[4][selected[4]];
    }

    public static int getLaserTime() {
        return thresholds[5][selected[5]];
    }

    static int getUniballTime() {
        return thresholds[6][selected[6]];
    }

    /**
     * Scans the points in order, stopping at the first unused slot. It moves the cursor to the
     * first point within 50 units on both axes that is not exactly the cursor's current position,
     * and returns that point's index, or -1 if none qualifies.
     */
    public static int findPointAt(float x,
                                  float y) {
        float cursorX = cursor.posX;
        float cursorY = cursor.posY;
        for (int i = 0; i < 4; i++) {
            if (!(pointX[i] > -80F) || !(pointY[i] > -80F)) {
                break;
            }
            if (Math.abs(pointX[i] - x) < 50.0F && Math.abs(pointY[i] - y) < 50.0F && (pointX[i] != cursorX ||
                    pointY[i] != cursorY)) {
                cursor.setPosition(pointX[i], pointY[i]);
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns 0 while play is live and 1 after a loss.
     */
    public static char getOutcome() {
        return outcome;
    }

    /**
     * Returns 1 when every column is empty, and also when there are no columns.
     */
    public static char isCleared() {
        for (int i = 0; i < entities.size(); i++) {
            if (((TileColumn) entities.elementAt(i)).getSize() > 0) {
                return 0;
            }
        }

        return 1;
    }

    public static EyeShooter getCursor() {
        return cursor;
    }

    public static void explodeAll() {
        // The effect goes to every column. slowDownAll, freezeAll and reverseAll below broadcast
        // the same way.
        int i = entities.size();
        for (int j = 0; j < i; j++) {
            ((TileColumn) entities.elementAt(j)).explodeAll();
        }
    }

    public static void slowDownAll(int i) {
        int j = entities.size();
        for (int k = 0; k < j; k++) {
            ((TileColumn) entities.elementAt(k)).slowDown(i);
        }
    }

    public static void freezeAll(int i,
                                      int j) {
        int k = entities.size();
        for (int l = 0; l < k; l++) {
            ((TileColumn) entities.elementAt(l)).freeze(i, j);
        }
    }

    public static void reverseAll(int i) {
        int j = entities.size();
        for (int k = 0; k < j; k++) {
            ((TileColumn) entities.elementAt(k)).reverse(i);
        }
    }

    /**
     * The value is in milliseconds and is consumed by updateEntities.
     */
    public static void setBoostTime(int i) {
        boostTime = i;
    }

    /**
     * Finds the point within 1 unit of the cursor and moves to the next valid one. It wraps to
     * point 0 past index 3 or at an unused slot, so with three points, index 2 goes to 0. If no
     * point matches, the cursor stays put.
     */
    public static void selectNextPoint() {
        int i = -1;

        for (int j = 0; j < 4; j++) {
            if (Math.abs(pointX[j] - cursor.posX) < 1.0F && Math.abs(pointY[j] - cursor.posY) < 1.0F) {
                i = j;
                break;
            }
        }

        if (i >= 0) {
            if (i + 1 >= 4 || !(pointX[i + 1] > -80F) || !(pointY[i + 1] > -80F)) {
                cursor.setPosition(pointX[0], pointY[0]);
                return;
            }

            cursor.setPosition(pointX[i + 1], pointY[i + 1]);
        }
    }

    /**
     * Steps back one point. From index 0, or when no point matches the cursor, it jumps to the
     * highest valid point, checking 3, then 2, then 1, and falling back to 0.
     */
    public static void selectPreviousPoint() {
        int i = -1;

        for (int j = 0; j < 4; j++) {
            if (Math.abs(pointX[j] - cursor.posX) < 1.0F && Math.abs(pointY[j] - cursor.posY) < 1.0F) {
                i = j;
                break;
            }
        }


        if (i > 0) {
            cursor.setPosition(pointX[i - 1], pointY[i - 1]);
        } else if (pointX[3] > -80F && pointY[3] > -80F) {
            cursor.setPosition(pointX[3], pointY[3]);
        } else if (pointX[2] > -80F && pointY[2] > -80F) {
            cursor.setPosition(pointX[2], pointY[2]);
        } else if (pointX[1] > -80F && pointY[1] > -80F) {
            cursor.setPosition(pointX[1], pointY[1]);
        } else {
            cursor.setPosition(pointX[0], pointY[0]);
        }
    }


    static {
        // Play starts at galaxy 1, level 1, with a negative gameMode. The four-entry arrays match
        // the four path slots, and the 10 by 5 shapes match the upgrade loops in loadLevel and
        // startLevel.
        galaxy = 1;
        levelInGalaxy = 1;
        gameMode = -1;
        paths = new TrackPath[4];
        entities = new Vector();

        new Vector();
        new Vector();
        new Vector();
        new Vector();
        pointX = new float[4];
        pointY = new float[4];
        kinds = new int[4];
        counts = new int[4];
        widths = new float[4];
        heights = new float[4];
        rates = new float[4];
        weights = new float[4];
        angles = new float[4];
        lifetimes = new int[4];
        levelName = new String("");
        soundName = new String("");
        backdropName = new String("");
        new String("");
        new String("");
        new String("");
        new String("");
        new String("");
        new String("");
        new String("");
        limits = new int[10];
        names = new String[10];
        thresholds = new int[10][5];
        selected = new int[10];
        new String("");
        new String("");
        new String("");
        new String("");
        new String("");
        new String("");
        titleText = new String("");
        subtitle = new String("");
        hintText = new String("");
        messageText = new String("");
        tagText = new String("");
        labelText = new String("");
        new String("");
        footerText = new String("");
        new String("");
        extraText = new String("");
        scale = 1F;
        paused = false;
        elapsed = 0;
        mirrored = true;
    }

}
