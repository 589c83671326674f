/*
 * Holds one colored tile of a TileColumn: its type, its position along the column's path and the
 * animation state used to draw it. advance() is called with elapsed milliseconds; it grows the
 * height back to SIZE, steps the spinning wheel frame, counts down the power, freeze, swap and
 * explosion timers and moves the animation through its frames. freeze(), swapColor() and explode()
 * start timers whose expiry sets falling, changes the type or sets exploded. Animation timing
 * comes from the static animParams table that loadParams() fills from a text resource, so that
 * table must hold an entry for every state a tile reaches before advance() runs.
 */
package dormerix.achievement;

import dormerix.system.ResourceLoader;
import dormerix.core.Point;
import dormerix.core.PointerEvent;
import dormerix.core.Rng;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class Tile {
    /**
     * Tile edge in pixels; loadParams() overwrites it from the resource, and EyeShooter scales its
     * endpoint offsets by it.
     */
    public static int SIZE = 22;
    /**
     * Power codes for activatePower(); POW_SPARE shares the value 30 with POW_FREEZE, so passing
     * it behaves as a freeze power.
     */
    public static int POW_SPARE = 30;
    public static int POW_FREEZE = 30;
    public static int POW_REVERSE = 31;
    public static int POW_BOMB = 32;
    public static int POW_COLOR = 33;
    public static int POW_SWAP = 34;
    public static int POW_LASER = 35;
    public static int POW_UNIBALL = 36;
    public static int POW_MONEY = 37;
    public static int POW_MULTI = 38;
    private static int wheelSize = 16;
    /**
     * Animation states; each one indexes animParams, whose size is STATE_COUNT.
     */
    public static int IDLE1 = 0;
    private static int IDLE2 = 1;
    private static int IDLE3 = 2;
    public static int LOST = 3;
    private static int BOMB = 4;
    public static int FREEZE = 5;
    private static int SWAP = 6;
    public static int REVERSE1 = 7;
    public static int REVERSE2 = 8;
    public static int REVERSE3 = 9;
    private static int POWERUP_BOMB = 10;
    private static int POWERUP_FREEZE = 11;
    private static int POWERUP_SWAP = 12;
    private static int POWERUP_COLOR = 13;
    private static int POWERUP_MONEY = 14;
    private static int POWERUP_MULTI = 15;
    private static int POWERUP_REVERSE = 16;
    private static int POWERUP_UNIBALL = 17;
    private static int POWERUP_LASERBALL = 18;
    public static int STATE_COUNT = 19;
    /**
     * One point buffer shared by every tile, so it holds only the most recently computed point.
     */
    private static Point scratchPoint = new Point();
    private char pendingColor;
    public char type;
    public float position;
    private int activePower;
    private int powerTimer;
    private int freezeTimer;
    /**
     * Set to 1 when the freeze timer runs out.
     */
    public char falling;
    private int swapTimer;
    private int swapTarget;
    private int explosionTimer;
    /**
     * Set to 1 when the explosion timer runs out.
     */
    public char exploded;
    public int wheelIndex;
    private int wheelTick;
    public float spinSpeed;
    private int state;
    private int stateTime;
    public int frame;
    /**
     * Drawn height; anything below SIZE grows back in advance().
     */
    public float height = SIZE;
    public float velocity;
    private char motion;
    private TileColumn owner = null;
    private PointerEvent pendingSound = null;
    public static AnimParams[] animParams;
    static {
        animParams = new AnimParams[STATE_COUNT];
    }

    /**
     * Finds the tile's screen point from its path position on the owner's view and spawns a
     * BugHitPool effect there for 800 ms; a tile with no owner or a position that is not positive
     * does nothing.
     */
    public final void playSound(String s) {
        if (owner != null && position > 0f) {
            owner.getView().pointAtDistance(position, scratchPoint);
            BugHitPool.spawn(0, scratchPoint.x, scratchPoint.y, 800L);
        }
    }

    private void playPowerSound(String s) {
        if (owner != null) {
            pendingSound = null;
            if (pendingSound != null) {
                owner.getView().pointAtDistance(position, scratchPoint);
            }
        }
    }

    public Tile() {
        type = '\0';
        position = 0f;
        pendingColor = '\0';
        activePower = 0;
        powerTimer = 0;
        freezeTimer = 0;
        falling = '\0';
        swapTimer = 0;
        swapTarget = 0;
        explosionTimer = 0;
        exploded = '\0';
        wheelIndex = 0;
        wheelTick = 0;
        spinSpeed = 0f;
        state = 0;
        height = SIZE;
        setState(0);
        owner = null;
    }

    /**
     * Creates a tile of the given type at path position f, in state 0 with full height and no
     * owner.
     */
    public Tile(char face1, float f) {
        type = face1;
        position = f;
        pendingColor = '\0';
        activePower = 0;
        powerTimer = 0;
        freezeTimer = 0;
        falling = '\0';
        swapTimer = 0;
        swapTarget = 0;
        explosionTimer = 0;
        exploded = '\0';
        wheelIndex = 0;
        wheelTick = 0;
        spinSpeed = 0f;
        state = 0;
        height = SIZE;
        setState(0);
        owner = null;
    }

    /**
     * An owner is needed for playSound() to place its effect; detach() removes it.
     */
    public final void attach(TileColumn column) {
        owner = column;
    }

    public final void detach() {
        owner = null;
    }

    /** 0: rolling, 1: sliding back to close a gap. */
    public final void setMotion(char c) {
        motion = c;
    }

    public final char getMotion() {
        return motion;
    }

    public final void setPendingColor(char c) {
        pendingColor = c;
    }

    public final char getPendingColor() {
        return pendingColor;
    }

    public final void advance(int i) {
        if (height < SIZE) {
            // Height grows by 7 tile heights per second and is clamped at SIZE; with SIZE 22 and i
            // = 20 it grows 3.08 pixels in that frame.
            float f = i * (SIZE * 7.0F) / 1000F;
            height += f;
            if (height > SIZE) {
                height = SIZE;
            }
        }
        // The wheel steps once per interval, faster for a larger spin speed.
        if (spinSpeed != 0.0F) {
            if (spinSpeed > 0.0F) {
                // The step works out to 4*i/|spinSpeed| milliseconds; spinSpeed 0.5 with 20 ms
                // frames gives 160, so the index moves once every 8 frames. Positive speed steps
                // the index down and negative steps it up, wrapping round the 16 wheel frames.
                int step = (int) (4000F / Math.abs(spinSpeed * 1000F / (float) i));
                wheelTick = wheelTick + i;
                if (wheelTick >= step) {
                    wheelIndex = wheelIndex - 1;
                    if (wheelIndex < 0) {
                        wheelIndex = wheelSize - 1;
                    }
                    wheelTick = 0;
                }
            } else {
                int step = (int) (4000F / Math.abs(spinSpeed * 1000F / (float) i));
                wheelTick = wheelTick + i;
                if (wheelTick >= step) {
                    wheelIndex = wheelIndex + 1;
                    if (wheelIndex >= wheelSize) {
                        wheelIndex = 0;
                    }
                    wheelTick = 0;
                }
            }
        }
        if (powerTimer > 0) {
            powerTimer -= i;
            // When the power ends, one of the three idle states is picked at random.
            if (powerTimer <= 0) {
                activePower = 0;
                powerTimer = 0;
                setState(IDLE1 + Rng.next() % 3);
                clearSound();
            }
        }
        if (freezeTimer > 0) {
            freezeTimer -= i;
            if (freezeTimer <= 0) {
                freezeTimer = 0;
                falling = '\001';
                playSound("freeze.do");
            }
        }
        if (swapTimer > 0) {
            swapTimer -= i;
            if (swapTimer <= 0) {
                swapTimer = 0;
                // The stored target becomes the new type, then the cursor is asked to refresh its
                // colors.
                type = (char) swapTarget;
                LevelManager.getCursor().refresh();
                playSound("swap.do");
            }
        }
        if (explosionTimer > 0) {
            explosionTimer -= i;
            if (explosionTimer <= 0) {
                explosionTimer = 0;
                exploded = '\001';
                playSound("explosion.do");
            }
        }
        stateTime = stateTime + i;
        // frame is elapsed state time over frameTime; frameTime 40 and stateTime 121 give frame 3.
        frame = stateTime / animParams[state].frameTime;
        if (frame >= animParams[state].frameCount) {
            // After the last frame, idle, swap and REVERSE3 go to a random idle state, REVERSE1
            // moves on to REVERSE2, and the remaining states restart themselves through
            // setState().
            if (state == IDLE1 || state == IDLE2 || state == IDLE3 || state == SWAP || state == REVERSE3) {
                setState(IDLE1 + Rng.next() % 3);
            } else if (state == LOST || state == BOMB || state == FREEZE || state == REVERSE2) {
                setState(state);
            } else if (state == REVERSE1) {
                setState(REVERSE2);
            } else if (state == POWERUP_BOMB || state == POWERUP_FREEZE || state == POWERUP_SWAP || state == POWERUP_MONEY || state == POWERUP_MULTI || state == POWERUP_REVERSE || state == POWERUP_UNIBALL || state == POWERUP_LASERBALL || state == POWERUP_COLOR) {
                setState(state);
            }
        }
    }

    public final void clearSound() {
        if (pendingSound != null) {
            pendingSound = null;
        }
    }

    /**
     * Starts power i for j milliseconds and switches to its power-up animation; a code that
     * matches no branch, such as 0, leaves the animation state unchanged.
     */
    public final void activatePower(int i, int j) {
        powerTimer = j;
        activePower = i;
        if (i == 0) {
            clearSound();
        }
        if (activePower == POW_FREEZE) {
            playPowerSound("pow_freeze.do");
            setState(POWERUP_FREEZE);
            return;
        }
        if (activePower == POW_REVERSE) {
            playPowerSound("pow_reverse.do");
            setState(POWERUP_REVERSE);
            return;
        }
        if (activePower == POW_BOMB) {
            playPowerSound("pow_bomb.do");
            setState(POWERUP_BOMB);
            return;
        }
        if (activePower == POW_COLOR) {
            playPowerSound("pow_color.do");
            setState(POWERUP_COLOR);
            return;
        }
        if (activePower == POW_SWAP) {
            playPowerSound("pow_swap.do");
            setState(POWERUP_SWAP);
            return;
        }
        if (activePower == POW_LASER) {
            playPowerSound("pow_laser.do");
            setState(POWERUP_LASERBALL);
            return;
        }
        if (activePower == POW_UNIBALL) {
            playPowerSound("pow_uniball.do");
            setState(POWERUP_UNIBALL);
            return;
        }
        if (activePower == POW_MULTI) {
            playPowerSound("pow_multi.do");
            setState(POWERUP_MULTI);
            return;
        }
        if (activePower == POW_MONEY) {
            playPowerSound("pow_money.do");
            setState(POWERUP_MONEY);
        }
    }

    /**
     * The power is reported only while its timer is running.
     */
    public final int getActivePower() {
        if (powerTimer > 0) {
            return activePower;
        }
        return 0;
    }

    /**
     * Shows the freeze animation and sets falling once i milliseconds have passed in advance().
     */
    public final void freeze(int i) {
        setState(FREEZE);
        freezeTimer = i;
    }

    /**
     * Shows the swap animation and changes the type to j once i milliseconds have passed.
     */
    public final void swapColor(int i, int j) {
        setState(SWAP);
        swapTimer = i;
        swapTarget = j;
    }

    /**
     * Shows the bomb animation and sets exploded once i milliseconds have passed.
     */
    public final void explode(int i) {
        setState(BOMB);
        explosionTimer = i;
    }

    public final int getState() {
        return state;
    }

    /**
     * stateTime restarts at 1 and frame at 0, so the new state plays from its first frame.
     */
    public final void setState(int i) {
        state = i;
        stateTime = 1;
        frame = 0;
    }

    // Reads four header lines, then one block of three lines per state:
    // the state name, its resource name and a space separated list of numbers.
    public static int loadParams() {
        // Returns 0 when the resource is missing, cannot be read or has an empty first line, and 1
        // otherwise, including when loading stops at an unknown state name.
        InputStream stream = ResourceLoader.open("/EyesAnimParams.TXT");
        if (stream == null) {
            return 0;
        }
        StringBuffer text = new StringBuffer();
        try {
            int j;
            // Each byte read becomes one character.
            while ((j = stream.read()) != -1) {
                text.append((char) j);
            }
        } catch (IOException ex) {
            System.out.println("Error 2 reading EyesAnimParams.TXT");
            ex.printStackTrace();
            return 0;
        }
        try {
            stream.close();
        } catch (IOException ex) {
            System.out.println("Error 3 reading EyesAnimParams.TXT");
            ex.printStackTrace();
            return 0;
        }
        Vector vector = new Vector();
        StringBuffer token = new StringBuffer();
        int k = text.length();
        for (int l = 0; l < k; l++) {
            char c;
            // A line ends at CR or LF and the character after it is skipped, so a CR LF pair ends
            // a single line.
            if ((c = text.charAt(l)) == '\r' || c == '\n') {
                vector.addElement(token.toString());
                token.delete(0, text.length());
                l++;
            } else {
                token.append(c);
            }
        }

        // A last line with no line break after it is still kept.
        if (token.length() > 0) {
            vector.addElement(token.toString());
            token.delete(0, text.length());
        }
        if (vector.size() == 0 || ((String) vector.elementAt(0)).length() == 0) {
            System.out.println("Error 4 reading EyesAnimParams.TXT");
            return 0;
        }
        int i1 = 0;
        int offsetX = 1;
        int offsetY = 1;
        int frameCount = 1;
        int frameTime = 40;
        int index = 0;
        // Header: the first line is skipped, the second sets SIZE, and the fourth is parsed as an
        // integer and discarded, so it must be numeric.
        vector.elementAt(index++);
        SIZE = Integer.parseInt((String) vector.elementAt(index++));
        vector.elementAt(index++);
        Integer.parseInt((String) vector.elementAt(index++));
        // Each block uses three lines, and the loop goes on while at least three lines remain
        // after index.
        do {
            String s;
            int slot;
            // intern() makes == compare contents against the literal names; an unknown name ends
            // loading, returning 1 with the later states unset.
            if ((s = (String) vector.elementAt(index++)).intern() == "IDLE1") {
                slot = 0;
            } else if (s.intern() == "IDLE2") {
                slot = IDLE2;
            } else if (s.intern() == "IDLE3") {
                slot = IDLE3;
            } else if (s.intern() == "LOST") {
                slot = LOST;
            } else if (s.intern() == "BOMB") {
                slot = BOMB;
            } else if (s.intern() == "FREEZE") {
                slot = FREEZE;
            } else if (s.intern() == "SWAP") {
                slot = SWAP;
            } else if (s.intern() == "REVERSE1") {
                slot = REVERSE1;
            } else if (s.intern() == "REVERSE2") {
                slot = REVERSE2;
            } else if (s.intern() == "REVERSE3") {
                slot = REVERSE3;
            } else if (s.intern() == "POWERUP_BOMB") {
                slot = POWERUP_BOMB;
            } else if (s.intern() == "POWERUP_FREEZE") {
                slot = POWERUP_FREEZE;
            } else if (s.intern() == "POWERUP_SWAP") {
                slot = POWERUP_SWAP;
            } else if (s.intern() == "POWERUP_COLOR") {
                slot = POWERUP_COLOR;
            } else if (s.intern() == "POWERUP_MONEY") {
                slot = POWERUP_MONEY;
            } else if (s.intern() == "POWERUP_MULTI") {
                slot = POWERUP_MULTI;
            } else if (s.intern() == "POWERUP_REVERSE") {
                slot = POWERUP_REVERSE;
            } else if (s.intern() == "POWERUP_UNIBALL") {
                slot = POWERUP_UNIBALL;
            } else if (s.intern() == "POWERUP_LASERBALL") {
                slot = POWERUP_LASERBALL;
            } else {
                return 1;
            }
            animParams[slot] = new AnimParams();
            animParams[slot].fileName = (String) vector.elementAt(index++);
            s = (String) vector.elementAt(index++);
            // The number line holds offsetX, offsetY, frameCount and frameTime, and each value is
            // taken only when a space follows it; "2 3 8 40 " gives 2, 3, 8 and 40.
            int pos = 0;
            int len = s.length();
            token.delete(0, token.length());
            for (int m = 0; m < len; m++) {
                char c;
                if ((c = s.charAt(m)) == ' ') {
                    pos = m + 1;
                    offsetX = Integer.parseInt(token.toString());
                    token.delete(0, token.length());
                    break;
                }
                token.append(c);
            }

            for (int m = pos; m < len; m++) {
                char c;
                if ((c = s.charAt(m)) == ' ') {
                    pos = m + 1;
                    offsetY = Integer.parseInt(token.toString());
                    token.delete(0, token.length());
                    break;
                }
                token.append(c);
            }

            for (int m = pos; m < len; m++) {
                char c;
                if ((c = s.charAt(m)) == ' ') {
                    pos = m + 1;
                    frameCount = Integer.parseInt(token.toString());
                    token.delete(0, token.length());
                    break;
                }
                token.append(c);
            }

            for (int m = pos; m < len; m++) {
                char c;
                if ((c = s.charAt(m)) == ' ') {
                    frameTime = Integer.parseInt(token.toString());
                    token.delete(0, token.length());
                    break;
                }
                token.append(c);
            }

            // A value not read keeps what it had, which is the default on the first block and
            // otherwise the previous block's value, since these locals live outside the loop.
            animParams[slot].offsetX = offsetX;
            animParams[slot].offsetY = offsetY;
            animParams[slot].frameCount = frameCount;
            animParams[slot].frameTime = frameTime;
        } while (index + 2 < vector.size());
        return 1;
    }

}
