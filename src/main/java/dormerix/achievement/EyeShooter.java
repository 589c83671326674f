/*
 * Keeps a shooter at a fixed point that fires colored Mover shots toward a requested point and
 * tracks them until each one reports it is done. fire() rotates two endpoint offsets by the aim
 * angle, starts a Mover at the left endpoint, hands it every registered TileColumn, then calls
 * reset() to move the color queue on. update() advances and prunes the shots and counts down both
 * the reload delay and the timed mode. The current and next colors are drawn from the colors that
 * TileColumn.markTypes() tallies in the shared static colorCounts array. While the level has an
 * outcome, update() drops all shots and fire() does nothing.
 */
package dormerix.achievement;

import dormerix.core.Rng;
import java.util.Vector;

public final class EyeShooter {
    /**
     * Mode values for setMode(); mode 0 means no mode, and any positive mode is copied onto each
     * new shot.
     */
    public static int MODE_AIM = 10;
    public static int MODE_FIRE = 11;
    public float posX;
    public float posY;
    public char shotColor;
    public char preferredColor;
    /**
     * Nonzero when a shot may be fired; fire() clears it, and update() sets it again once more
     * than 500 ms have accumulated.
     */
    private char ready;
    private int idleTimer;
    /**
     * TileColumns added with addObserver(); each new shot receives all of them, and reset() and
     * refresh() scan them for colors.
     */
    private Vector observers = new Vector();
    private int mode;
    private int modeTimer;
    public Vector shots = new Vector();
    public float angle;
    /**
     * Distances along the aim axis from the position to each endpoint; updateEndpoints() rescales
     * them from a 22-pixel tile to Tile.SIZE.
     */
    private float leftOffset;
    private float leftX;
    private float leftY;
    private float rightOffset;
    private float rightX;
    private float rightY;

    /**
     * Only the target link is cleared on shots aimed at this tile; the shots stay in the list and
     * keep flying.
     */
    public final void untrack(Tile eyes) {
        for (int i = shots.size() - 1; i >= 0; i--) {
            Mover mover;
            if ((mover = (Mover) shots.elementAt(i)) != null && mover.target == eyes) {
                mover.target = null;
            }
        }

    }

    public EyeShooter() {
        ready = '\001';
        shotColor = 'd';
        preferredColor = 'd';
        leftOffset = -26F;
        rightOffset = 34F;
        angle = 0.0F;
    }

    /**
     * Advances by i milliseconds; shots are walked from the end so removing one does not shift the
     * indices still to visit.
     */
    public final void update(int i) {
        if (LevelManager.getOutcome() > '\0') {
            for (int j = shots.size() - 1; j >= 0; j--) {
                shots.removeElementAt(j);
            }

            return;
        }
        if (ready == 0) {
            idleTimer = idleTimer + i;
            // For example, after fire() sets idleTimer to 1, three 200 ms frames reach 601, which
            // is over 500, so firing is enabled again.
            if (idleTimer > 500) {
                ready = 1;
                idleTimer = 0;
            }
        }
        if (modeTimer > 0) {
            modeTimer -= i;
            // When the timed mode runs out, mode returns to 0 and new shots get no mode.
            if (modeTimer <= 0) {
                modeTimer = 0;
                mode = 0;
            }
        }
        for (int k = shots.size() - 1; k >= 0; k--) {
            ((Mover) shots.elementAt(k)).update(i);
            if (((Mover) shots.elementAt(k)).getDone() > '\0') {
                shots.removeElementAt(k);
            }
        }

    }

    public final void fire(float f, float f1) {
        if (LevelManager.getOutcome() > '\0' || LevelManager.isCleared() > '\0' || LevelManager.paused) {
            return;
        }
        if (ready == 0) {
            return;
        }
        float f2 = f - posX;
        float f3 = f1 - posY;
        angle = LevelManager.computeAngle(f2, f3);
        // The angle is in degrees and 3.1415 approximates pi. Each endpoint is the vector (0,
        // offset) rotated by the angle, giving x = -offset*sin and y = offset*cos; at 90 degrees
        // the left offset -26 gives x = 26, y = 0.
        float f4 = (float) Math.sin((angle * 3.1415F) / 180F);
        float f5 = (float) Math.cos((angle * 3.1415F) / 180F);
        float f6 = 0.0F;
        float f7 = leftOffset;
        leftX = f6 * f5 - f7 * f4;
        leftY = f6 * f4 + f7 * f5;
        leftX = posX + leftX;
        leftY = posY + leftY;
        f6 = 0.0F;
        f7 = rightOffset;
        rightX = f6 * f5 - f7 * f4;
        rightY = f6 * f4 + f7 * f5;
        rightX = posX + rightX;
        rightY = posY + rightY;
        // The shot starts at the left endpoint and heads for the requested point in the current
        // shot color at the maximum speed.
        Mover mover = new Mover();
        mover.x = leftX;
        mover.y = leftY;
        mover.moveTo(f, f1);
        mover.turnSide = shotColor;
        mover.speed = Mover.maxSpeed;
        if (mode > 0) {
            mover.setMode(mode);
        }
        for (int i = 0; i < observers.size(); i++) {
            mover.addCurve((TileColumn) observers.elementAt(i));
        }

        shots.addElement(mover);
        // reset() sets ready, so it is cleared again straight after, and idleTimer restarts at 1
        // for the reload count.
        reset();
        ready = 0;
        idleTimer = 1;
    }

    /**
     * With SIZE 22 the offsets stay -26 and 34; with SIZE 33 they become -39 and 51.
     */
    public final void updateEndpoints() {
        float f = (float) Math.sin((angle * 3.1415F) / 180F);
        float f1 = (float) Math.cos((angle * 3.1415F) / 180F);
        leftOffset = (-26F * Tile.SIZE) / 22F;
        rightOffset = (34F * Tile.SIZE) / 22F;
        float f2 = 0.0F;
        float f3 = leftOffset;
        leftX = f2 * f1 - f3 * f;
        leftY = f2 * f + f3 * f1;
        leftX = posX + leftX;
        leftY = posY + leftY;
        f2 = 0.0F;
        f3 = rightOffset;
        rightX = f2 * f1 - f3 * f;
        rightY = f2 * f + f3 * f1;
        rightX = posX + rightX;
        rightY = posY + rightY;
    }

    /**
     * The old preferred color becomes the shot color, unless it still holds the value 'd' from the
     * constructor, and a new preferred color is drawn from the colors on the board.
     */
    public final void reset() {
        ready = 1;
        idleTimer = 0;
        int available[] = new int[6];
        // colorCounts is shared static state, so it is zeroed before markTypes() on each observer
        // tallies the colors.
        TileColumn.colorCounts[0] = 0;
        TileColumn.colorCounts[1] = 0;
        TileColumn.colorCounts[2] = 0;
        TileColumn.colorCounts[3] = 0;
        TileColumn.colorCounts[4] = 0;
        TileColumn.colorCounts[5] = 0;
        for (int i = 0; i < observers.size(); i++) {
            ((TileColumn) observers.elementAt(i)).markTypes();
        }
        int j = 0;
        // Collects present color indices in ascending order with j as their count; counts
        // {0,3,0,1,0,0} give available {1,3} and j = 2.
        for (int k = 0; k < 6; k++) {
            if (TileColumn.colorCounts[k] > 0) {
                available[j] = k;
                j++;
            }
        }

        if (preferredColor == 'd') {
            shotColor = (char) available[Rng.next() % j];
        } else {
            shotColor = preferredColor;
        }
        if (j > 0) {
            preferredColor = (char) available[Rng.next() % j];
        }
    }

    /**
     * Unlike reset(), keeps each queued color that is still on the board and redraws only one
     * whose count dropped to zero.
     */
    public final void refresh() {
        ready = 1;
        idleTimer = 0;
        TileColumn.colorCounts[0] = 0;
        TileColumn.colorCounts[1] = 0;
        TileColumn.colorCounts[2] = 0;
        TileColumn.colorCounts[3] = 0;
        TileColumn.colorCounts[4] = 0;
        TileColumn.colorCounts[5] = 0;
        int i = 0;
        int available[] = new int[6];
        for (int j = 0; j < observers.size(); j++) {
            ((TileColumn) observers.elementAt(j)).markTypes();
        }

        // The presence flags read the counts just rebuilt; when no color is left, neither queued
        // color changes.
        boolean shotColorPresent = false;
        boolean preferredColorPresent = false;
        for (int k = 0; k < 6; k++) {
            if (TileColumn.colorCounts[shotColor] > 0) {
                shotColorPresent = true;
            }
            if (TileColumn.colorCounts[preferredColor] > 0) {
                preferredColorPresent = true;
            }
            if (TileColumn.colorCounts[k] > 0) {
                available[i] = k;
                i++;
            }
        }

        // Only colors that vanished from the board are replaced.
        if (i > 0) {
            if (!shotColorPresent) {
                shotColor = (char) available[Rng.next() % i];
            }
            if (!preferredColorPresent) {
                preferredColor = (char) available[Rng.next() % i];
            }
        }
    }

    public final void setPosition(float f, float f1) {
        posX = f;
        posY = f1;
        updateEndpoints();
    }

    public final void addObserver(TileColumn column) {
        observers.addElement(column);
    }

    /**
     * Sets mode i for j milliseconds; fire() applies it to new shots until update() runs the time
     * out.
     */
    public final void setMode(int i, int j) {
        modeTimer = j;
        mode = i;
    }

    public final boolean isFiring() {
        return mode == MODE_FIRE;
    }

    public final boolean isAiming() {
        return mode == MODE_AIM;
    }
}
