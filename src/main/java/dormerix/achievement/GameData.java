/*
 * Keeps the player's career as static state: money, points, credits, powerup counts, upgrade
 * levels, per-level records for 45 levels, and nine unlock flags. reset rebuilds the level records
 * and takes each level's par score and time from LevelManager. load then overwrites the fields
 * from the "UserCareer" record store. load writes into the level objects that reset creates, so
 * reset must run first, as GameEngine.loadAssets does. save writes the fields in exactly the order
 * load reads them. loadParams replaces the upgrade tables and powerup tuning from a resource file.
 */
package dormerix.achievement;

import dormerix.core.Point;
import dormerix.system.RecordStore;
import dormerix.system.ResourceLoader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class GameData {

	public static final int		  survivalRewards[] = { 2, 2, 3, 3, 4, 4, 5, 6, 7 };

	/**
	 * One row per upgrade type, indexed by upgrade level 0..4; getNextUpgradeCost only reads
	 * columns 1..4. loadParams overwrites these defaults when the resource is present.
	 */
	private static int			  upgradeCosts[] [] = { { 0, 2, 3, 5, 8 }, { 0, 2, 3, 5, 8 }, { 0, 2, 3, 5, 8 }, { 0, 2, 3, 5, 8 }, { 0, 2, 3, 5, 8 }, { 0, 2, 3, 5, 8 }, { 0, 2, 3, 5, 8 }, 
			{ 0, 2, 3, 5, 8 }, { 0, 2, 3, 5, 8 }, { 0, 2, 3, 5, 8 } };

	/**
	 * getCurrentUpgradeValue reads the column of the current level and getNextUpgradeValue reads
	 * the column after it.
	 */
	public static int			  upgradeValues[][] = { { 5, 7, 9, 11, 13 }, { 5, 7, 9, 11, 13 }, { 8, 10, 12, 14, 16 }, { 5, 7, 9, 11, 13 }, { 8, 10, 12, 14, 16 }, { 5, 7, 9, 11, 13 },
			{ 5, 7, 9, 11, 13 }, { 5, 7, 9, 11, 13 }, { 5, 7, 9, 11, 13 }, { 5, 7, 9, 11, 13 } };

	/**
	 * Index is (group - 1) * 15 + (level - 1), matching the mapping in reset; entries stay null
	 * until reset runs.
	 */
	public static LevelInfo[] levels               = new LevelInfo[45];

	private static String         playerName;

	private static String         playerTag;

	private static int			  credits;

	private static int			  points;

	private static int			  money;

	private static int			  powerupCounts[]                   = new int[3];

	// -1 means the upgrade is still locked
	private static int			  upgradeLevels[] = new int[10];

	/**
	 * Filled by loadParams; the initialised defaults below stay in place if reading stops before
	 * reaching them.
	 */
	public static int[]           powerupPrices = new int[3];
	public static int             slowDownTime;
	public static float           slowDownFactor;
	public static int             timeWarpTime;
	public static float           timeWarpFactor;
	public static int             ballScore = 10;
	public static int             comboBonus = 30;
	public static int             chainBonus = 20;
	public static int             missPenalty = -50;
	

	public static boolean[]		  unlocked = new boolean[9];

	/**
	 * Locks every upgrade (-1), unlike resetUpgrades, which sets every upgrade to level 0.
	 */
	public static void reset() {
		// Reset
		points = 0;
		money = 0;
		powerupCounts[0] = powerupCounts[1] = powerupCounts[2] = 0;
		for (int i = 0; i < 10; i++) {
			upgradeLevels[i] = -1;
		}

		credits = 0;

		playerName = "";
		playerTag = "";

		if(levels==null) {
			levels = new LevelInfo[45];
		}

		Point pt = new Point();
		for (int i = 0; i < 45; i++) {
			levels[i] = new LevelInfo();
			// Index 17 gives group 2, level 3; the call returns the par time in pt.x and the par
			// score in pt.y.
			LevelManager.loadLevelStats(i / 15 + 1, i % 15 + 1, pt);
			levels[i].parScore = (int) pt.y;
			levels[i].parTime = (int) pt.x;
			System.out.println("LEVEL " + i + ": Score=" + (int)pt.y + "  Time=" + (int)pt.x);
		}
		for(int i=0; i<9; i++) {
			unlocked[i] = false;
		}
	}

	public static int getBestTime(int level) {
		if(level<0 || level>=45)
			return 0;
		return levels[level].bestTime;
	}

	/**
	 * Only a lower time replaces the stored best; indexes outside 0..44 are ignored.
	 */
	public static void setBestTime(int level, int time) {
		if(level<0 || level>=45)
			return;
		if(time < levels[level].bestTime)
			levels[level].bestTime = time;
	}

	public static int getParTime(int level) {
		if(level<0 || level>=45)
			return 0;
		return levels[level].parTime;
	}

	public static int getBestScore(int level) {
		if(level<0 || level>=45)
			return 0;
		return levels[level].bestScore;
	}

	/**
	 * Only a higher score replaces the stored best.
	 */
	public static void setBestScore(int level, int score) {
		if(level<0 || level>=45)
			return;
		if(score > levels[level].bestScore)
			levels[level].bestScore = score;
	}

	public static int getPar(int level) {
		if(level<0 || level>=45)
			return 0;
		return levels[level].parScore;
	}

	public static int getCollected(int level, int object) {
		if(level<0 || level>=45)
			return 0;
		return levels[level].collected[object];
	}

	/**
	 * A flag moves from 0 to 1 and any other stored value is left as it is; the state argument is
	 * not read.
	 */
	public static void markCollected(int level, int object, int state) {
		if(level<0 || level>=45)
			return;
		if(levels[level].collected[object] == 0) {
			levels[level].collected[object] = 1;
		}
	}

	/**
	 * Returns 1000000 at the top level 4 and 0 while locked. With the default table, level 1
	 * returns upgradeCosts[type][2] = 3.
	 */
	public static int getNextUpgradeCost(int useType) {
		if (upgradeLevels[useType] >= 4)
			return 1000000;
		if (upgradeLevels[useType] < 0)
			return 0;
		return upgradeCosts[useType][upgradeLevels[useType] + 1];
	}

	/**
	 * Returns -1 while locked; for example, type 2 at level 2 gives 12 with the default table.
	 */
	public static int getCurrentUpgradeValue(int useType) {
		if(upgradeLevels[useType] > 4)
			return 1000000;
		else if(upgradeLevels[useType] < 0)
			return -1;
		return upgradeValues[useType][upgradeLevels[useType]];
	}

	public static int getNextUpgradeValue(int useType) {
		if(upgradeLevels[useType] >= 4)
			return 1000000;
		if(upgradeLevels[useType] < 0)
			return -1;
		return upgradeValues[useType][upgradeLevels[useType] + 1];
	}

	public static void unlockUpgrade(int useType) {
		if (upgradeLevels[useType] < 0)
			upgradeLevels[useType] = 0;
	}

	public static void resetUpgrades() {
		for (int i = 0; i < upgradeLevels.length; i++) {
			upgradeLevels[i] = 0;
		}
	}

	public static boolean isUnlocked(int useType) {
		if (upgradeLevels[useType] < 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * A missing store leaves the current state untouched, and an empty stream reads nothing. Any
	 * exception, such as a truncated record, calls reset, which wipes the values already read.
	 */
	public static void load() {
		RecordStore store = null;
		DataInputStream iStream = null;
		if ((store = RecordStore.openForRead("UserCareer")) == null) {
			return;
		}
		try {
			if ((iStream = store.openInput()) != null && iStream.available() > 0) {

				credits = iStream.readInt();

				points = iStream.readInt();

				money = iStream.readInt();

				for (int i = 0; i < 3; i++) {
					powerupCounts[i] = iStream.readInt();
				}

				for (int i = 0; i < 10; i++) {
					upgradeLevels[i] = iStream.readInt();
				}

				// Five ints per level, in the same order that save writes them.
				for (int i = 0; i < 45; i++) {
					levels[i].bestScore = iStream.readInt();
					levels[i].bestTime = iStream.readInt();
					levels[i].collected[0] = iStream.readInt();
					levels[i].collected[1] = iStream.readInt();
					levels[i].collected[2] = iStream.readInt();
				}

				playerName = iStream.readUTF();

				playerTag = iStream.readUTF();
				
				for(int i=0; i<9; i++) {
					unlocked[i] = iStream.readBoolean();
				}
			}
			store.close();
		} catch (Exception e) {
			reset();
		}
	}

	/**
	 * Skips saving while levels[0] is null, which is the state before reset has built the level
	 * records.
	 */
	public static void save() {
		if (levels == null)
			return;
		if (levels[0] == null)
			return;

		RecordStore recordStore = null;
		recordStore = RecordStore.openForWrite("UserCareer");
		if (recordStore == null)
			return;

		DataOutputStream stream = null;
		try {
			stream = recordStore.openOutput();

			stream.writeInt(credits);

			stream.writeInt(points);

			stream.writeInt(money);

			for (int i = 0; i < 3; i++) {
				stream.writeInt(powerupCounts[i]);
			}

			for (int i = 0; i < 10; i++) {
				stream.writeInt(upgradeLevels[i]);
			}

			for (int i = 0; i < 45; i++) {
				stream.writeInt(levels[i].bestScore);
				stream.writeInt(levels[i].bestTime);
				stream.writeInt(levels[i].collected[0]);
				stream.writeInt(levels[i].collected[1]);
				stream.writeInt(levels[i].collected[2]);
			}
			
			stream.writeUTF(playerName);
			
			stream.writeUTF(playerTag);
			
			for(int i=0; i<9; i++) {
				stream.writeBoolean(unlocked[i]);
			}

			// The store is closed only after a full write; on an IOException the failure is
			// printed and nothing else happens.
			recordStore.close();
		} catch (IOException e) {
			System.out.println("Saving the career failed: " + e);
		}
	}

	public static void addPoints(int points2) {
		points += points2;
	}

	public static int getMoney() {
		return money;
	}

	public static void addMoney(int num) {
		money += num;
	}

	/**
	 * Money is clamped at zero, so spending 8 from 5 leaves 0.
	 */
	public static void spendMoney(int i) {
		if (money > i) {
			money -= i;
		} else {
			money = 0;
		}
	}

	public static void setCredits(int creds) {
		credits = creds;
	}

	public static int getCredits() {
		return credits;
	}

	public static int getPowerupCount(int i) {
		return powerupCounts[i];
	}

	/**
	 * Only the type index is used; symbol is not read.
	 */
	public static void incrementPowerup(int useType, int symbol) {
		powerupCounts[useType]++;
	}

	public static void decrementPowerup(int useType) {
		if(powerupCounts[useType] > 0) {
			powerupCounts[useType]--;
		}
	}

	public static int getUpgradeLevel(int useType) {
		return upgradeLevels[useType];
	}

	/**
	 * Caps the level at 4, the last column of the tables.
	 */
	public static void upgradeLevel(int useType) {
		if(upgradeLevels[useType] < 4) {
			upgradeLevels[useType]++;
		}
	}

	/**
	 * The resource holds 10 × 5 interleaved pairs (value, then cost) followed by the powerup and
	 * scoring settings. A missing resource returns and keeps every default. A read error part way
	 * through keeps the fields already read.
	 */
	public static void loadParams() {
		DataInputStream iStream = null;
		InputStream in = null;
		try {
			if ((in = ResourceLoader.open("/Powerups.aaa")) == null) return;
			iStream = new DataInputStream(in);
			for(int i = 0; i < 10; i++) {
				for(int j = 0; j < 5; j++) {
					upgradeValues[i][j] = iStream.readInt();
					upgradeCosts[i][j] = iStream.readInt();
				}
			}
			
			powerupPrices[0] = iStream.readInt();
			powerupPrices[1] = iStream.readInt();
			slowDownTime = iStream.readInt();
			slowDownFactor = iStream.readFloat();
			powerupPrices[2] = iStream.readInt();
			timeWarpTime = iStream.readInt();			
			timeWarpFactor = iStream.readFloat();			
			ballScore = iStream.readInt();			
			comboBonus = iStream.readInt();			
			chainBonus = iStream.readInt();			
			missPenalty = iStream.readInt();			
		}
		catch(Exception e) {
			System.out.println("Error reading Powerups.aaa");
			e.printStackTrace();
		}
		finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
	}

	public static void resetCredits()
	{
		credits = 100;
	}
	
	public static void unlockAll()
	{
		for (int i = 0; i < 9; i++) {
			unlocked[i] = true;
		}
	}
}
