/*
 * Tracks 25 achievement unlock flags plus play counters, persisted in the "Achievements" record
 * store. load reads the store; save writes the same fields back in the same order, and it refuses
 * to write until load has run. unlock is the single path that sets a flag, and it queues a popup
 * through AchievementPopup the first time only. The event hooks and check methods test counters or
 * level data against thresholds and call unlock.
 */
package dormerix.achievement;

import dormerix.system.RecordStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Achievements {
    /**
     * Indexed by achievement id, 0..24; a larger id passed to unlock or isUnlocked throws.
     */
    private static boolean[] unlocked = new boolean[25];
    /**
     * Running total fed by addPlayTime; compared against three ascending thresholds for ids 18, 19
     * and 20.
     */
    private static int survivalCounter;
    private static int killCounter;
    private static int killStreak;
    private static int bestCombo;
    private static int bestChain;
    /**
     * Set by every path through load, including the missing-store and failure paths, so save works
     * after any load attempt.
     */
    private static boolean loaded = false;

    public static void reset() {
        for (int i = 0; i < 25; ++i) {
            unlocked[i] = false;
        }
        survivalCounter = 0;
        killCounter = 0;
        killStreak = 0;
        bestCombo = 0;
        bestChain = 0;
    }

    /**
     * A repeat unlock of the same id is ignored, so each achievement queues at most one popup.
     */
    public static void unlock(int id) {
        if (!unlocked[id]) {
            unlocked[id] = true;
            AchievementPopup.queueAchievement(id);
        }
    }

    public static boolean isUnlocked(int id) {
        return unlocked[id];
    }

    public static void load() {
        RecordStore recordStore = RecordStore.openForRead("Achievements");
        // With no store, the in-memory defaults are kept and still count as loaded.
        if (recordStore == null) {
            System.out.println("No Achievements store!!!!!!!!!!!!!!!!!!!!!!!");
            loaded = true;
            return;
        }

        try {
            DataInputStream input = recordStore.openInput();
            // An empty stream leaves every field unchanged.
            if (input != null && input.available() > 0) {
                for (int i = 0; i < 25; ++i) {
                    unlocked[i] = input.readBoolean();
                }
                survivalCounter = input.readInt();
                killCounter = input.readInt();
                killStreak = input.readInt();
                bestCombo = input.readInt();
                bestChain = input.readInt();
            }
            recordStore.close();
            loaded = true;
        } catch (Exception e) {
            reset();
            loaded = true;
        }
    }

    public static void save() {
        if (!loaded) {
            System.out.println("No Achievements loaded!!!!!!!!!!!!!!!!!!!!!!!");
            return;
        }

        RecordStore recordStore = RecordStore.openForWrite("Achievements");
        if (recordStore == null) {
            return;
        }

        try {
            DataOutputStream output = recordStore.openOutput();
            // Field order and count must match load exactly: 25 booleans, then five ints.
            for (int i = 0; i < 25; ++i) {
                output.writeBoolean(unlocked[i]);
            }
            output.writeInt(survivalCounter);
            output.writeInt(killCounter);
            output.writeInt(killStreak);
            output.writeInt(bestCombo);
            output.writeInt(bestChain);
            recordStore.close();
        } catch (IOException e) {
            System.out.println("Saving the achievements failed: " + e);
        }
    }

    public static void onKill() {
        // Only negative game modes count kills; any mode of 0 or above is ignored.
        if (LevelManager.gameMode >= 0) {
            return;	
        }
        // The counter rises by one per call, so each threshold is hit exactly once.
        if (++killCounter == 100) {
            unlock(5);
        } else if (killCounter == 200) {
            unlock(6);
        } else if (killCounter == 500) {
            unlock(7);
        } else if (killCounter == 1000) {
            unlock(8);
        }
    }

    public static void onSurvivalKill() {
        if (LevelManager.gameMode >= 0) {
            return;
        }
        if (++killStreak == 100) {
            unlock(12);
        } else if (killStreak == 200) {
            unlock(13);
        } else if (killStreak == 500) {
            unlock(14);
        }
    }

    /**
     * Checks the highest threshold first and unlocks at most one id per call. A jump from 0 to
     * 20000000 unlocks 19 only, not 18.
     */
    public static void addPlayTime(int time) {
        survivalCounter += time;
        if (unlocked[20]) {
            return;
        }
        if (survivalCounter >= 86400000) {
            unlock(20);
        } else if (!unlocked[19]) {
            if (survivalCounter >= 18000000) {
                unlock(19);
            } else if (!unlocked[18] && survivalCounter >= 3600000) {
                unlock(18);
            }
        }
    }

    /**
     * Unlocks 23 only when every one of the 45 levels has a best score at or above par.
     */
    public static void checkAllDone() {
        if (unlocked[23]) {
            return;
        }
        for (int i = 0; i < 45; ++i) {
            if (GameData.levels[i].bestScore >= GameData.levels[i].parScore) {
                continue;
            }
            return;
        }
        unlock(23);
    }

    /**
     * Requires every level's best time to be strictly below its par time; one equal or slower
     * level stops the check.
     */
    public static void checkAllMaxed() {
        if (unlocked[24]) {
            return;
        }
        for (int i = 0; i < 45; ++i) {
            if (GameData.levels[i].bestTime >= GameData.levels[i].parTime) {
                return;
            }
        }
        unlock(24);
    }

    /**
     * Checks slot 0 of each level's collected array; any zero in the first 15 levels aborts.
     */
    public static void checkFirstFifteen() {
        if (unlocked[15]) {
            return;
        }
        for (int i = 0; i < 15; ++i) {
            if (GameData.levels[i].collected[0] != 0) continue;
            return;
        }
        unlock(15);
    }

    public static void checkFirstThirty() {
        if (unlocked[16]) {
            return;
        }
        for (int i = 0; i < 30; ++i) {
            if (GameData.levels[i].collected[0] != 0) continue;
            return;
        }
        unlock(16);
    }

    public static void checkFirstFortyFive() {
        if (unlocked[17]) {
            return;
        }
        for (int i = 0; i < 45; ++i) {
            if (GameData.levels[i].collected[0] != 0) continue;
            return;
        }
        unlock(17);
    }

    /**
     * Keeps the maximum combo seen, again only in negative game modes.
     */
    public static void updateBestCombo(int combo) {
        if (LevelManager.gameMode >= 0) {
            return;
        }
        if (bestCombo < combo) {
            bestCombo = combo;
        }
    }

    public static void updateBestChain(int chain) {
        if (LevelManager.gameMode >= 0) {
            return;
        }
        if (bestChain < chain) {
            bestChain = chain;
        }
    }
}
