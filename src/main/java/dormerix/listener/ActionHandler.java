/*
 * Base listener whose every hook does nothing and whose loading hooks return 0. Subclasses
 * override only the hooks they need. The five public static flags are shared state readable and
 * writable by any code.
 */
package dormerix.listener;

import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;

public class ActionHandler {
    public static boolean flagA = false;
    public static boolean flagB = false;
    public static boolean flagC = false;
    public static boolean flagD = false;
    public static boolean pausePressed = false;
    
    public ActionHandler() {
    }

    public void onEvent(PointerEvent e) {
    }

    public void onCommand(KeyEvent e) {
    }

    /**
     * The loading hooks all report 0 unless overridden.
     */
    public int loadAssets() {
        return 0;
    }

    public int prepareLevel() {
        return 0;
    }
    
    public int loadLevelStage(String key) {
        return 0;
    }
  
    public int enterLevel() {
        return 0;
    }

    public void onTime(long delta) {
    }

    public void draw() {
    }
}
