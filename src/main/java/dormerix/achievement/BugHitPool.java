/*
 * Keeps a fixed set of 32 reusable hit animations that move between a free pool and an active
 * list. loadFrames loads 16 frames and fills the pool, and it must run before spawn, update,
 * drawAll or recycleAll, which use the vectors it creates. spawn takes a free entry, update
 * advances each active one and returns finished ones to the pool, and GameRenderer.draw calls
 * drawAll to paint those still running.
 */
package dormerix.achievement;

import java.util.Vector;

import dormerix.graphics.Image2;
import dormerix.graphics.ImageLoader;

public final class BugHitPool
{
    private float x;
    private float y;
    /**
     * Time since activation; -1 marks the entry as finished, which update and drawAll both test.
     */
    private int elapsed = -1;
    private int duration = 500;

    int kind = -1;
    int frameIndex;

    public static Image2[][] frames = null;
    private static Vector pool = null;
    private static Vector active = null;

    public static void loadFrames() {
        frames = new Image2[1][];

        frames[0] = new Image2[16];

        for (int i = 0; i < 16; i++) {
            frames[0][i] = ImageLoader.load(new StringBuffer()
                    .append("/gameplay/hit/bug_hit_").append((i + 1))
                    .append(".png").toString());
        }

        pool = new Vector();
        active = new Vector();

        for (int i = 0; i < 32; i++) {
            final BugHitPool hit = new BugHitPool();
            pool.addElement(hit);
        }
    }

    public static void recycleAll() {
        int c = active.size();
        if (c > 0) {
            for (int i = c - 1; i >= 0; i--) {
                pool.addElement(active.elementAt(i));
            }
            active.removeAllElements();
        }
    }

    public static void spawn(int hitKind, float x, float y, long durationMillis) {
        final int c = pool.size();

        // With all 32 entries active the pool is empty and the hit is dropped without notice.
        if (c > 0) {
            // Taking from the end of the vector means the removal shifts no other elements.
            final BugHitPool hit = (BugHitPool)pool.elementAt(c - 1);
            pool.removeElementAt(c - 1);
            
            // only one hit animation set exists, so the kind is always 0
            hit.activate((int) (durationMillis = 800L), 0, x, y);
            active.addElement(hit);
        }
    }

    public static void update(int elapsedTime) {
        final int c = active.size();

        // Walking backwards keeps removeElementAt(i) from shifting entries that have not been
        // visited yet.
        for (int i = c - 1; i >= 0; i--) {
            final BugHitPool hit = (BugHitPool)active.elementAt(i);
            hit.updateAnim(elapsedTime);
            if (hit.elapsed < 0) {
                active.removeElementAt(i);
                pool.addElement(hit);
            }
        }
    }

    public static void drawAll() {
        final int c = active.size();
        
        BugHitPool anim;
        
        for (int i = c - 1; i >= 0; i--) {
            if ((anim = (BugHitPool) active.elementAt(i)).elapsed >= 0) {
                GameRenderer.drawBugHit(anim, anim.x, anim.y);
            }
        }
    }

    private void activate(int millis, int hitKind, float a, float b) {
        kind = hitKind;
        elapsed = 1;
        duration = millis;
        frameIndex = 0;
        x = a;
        y = b;
    }

    private void updateAnim(int elapsedTime) {
        
        elapsed += elapsedTime;
        
        // Past its duration the entry is flagged -1; the frame math below still runs, but update
        // recycles the entry straight after.
        if (elapsed > duration) {
            elapsed = -1;
        }

        float f = 1.0F - (float) elapsed / duration;

        // Ease-out curve 1-(1-t)^4: with 16 frames, t=0.25 gives 0.68 and frame 10, and t=0.5
        // gives 0.9375 and frame 15.
        f = 1.0F - f * f * f * f;

        int c = frames[kind].length;

        frameIndex = (int) (c * f);

        // When elapsed equals duration, f is 1 and c*f is c, one past the last frame.
        if (frameIndex >= c) {
            frameIndex = c - 1;
        }
    }
}
