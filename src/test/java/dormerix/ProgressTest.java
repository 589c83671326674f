/*
 * Tests for the shop, saving and loading, the level result screens and the bundled data files,
 * mixing UI driving through Emu with direct calls on GameData, Achievements, LevelManager and the
 * loaders. The private buy helper takes a snapshot of the twelve shop slots and the money, presses
 * the buy key and reports which slot went up by one and was charged its price, so the shop test
 * can walk the slots and name each purchase. The other tests set static fields directly, build
 * result screens only for their side effects, and read resources byte by byte to check that each
 * reader consumes a file exactly.
 */
package dormerix;

import static dormerix.Emu.*;
import static org.junit.Assert.*;

import dormerix.achievement.Achievements;
import dormerix.achievement.Clock;
import dormerix.achievement.GameData;
import dormerix.achievement.LevelManager;
import dormerix.achievement.Tile;
import dormerix.achievement.WorldRenderer;
import dormerix.core.GameMain;
import dormerix.core.Point;
import dormerix.core.TextLoader;
import dormerix.core.TextRenderer;
import dormerix.graphics.ImageLoader;
import dormerix.menu.Screen;
import dormerix.menu2.*;
import dormerix.system.MenuImages;
import dormerix.system.MusicPlayer;
import dormerix.system.OptionsMenu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;

/** Job 8 (shop), job 13 (saving), the result screens' rules and the data file readers. */
public class ProgressTest {

	/** Presses the shop's buy key; the slot whose level or count went up by its price, else -1. */
	private static int buy() {
		// Slots 0 to 8 read an upgrade level priced by getNextUpgradeCost, and slots 9 to 11 read
		// a powerup count priced from powerupPrices; both are taken before the key press so the
		// change can be matched afterwards.
		int[] before = new int[12], price = new int[12];
		for (int i = 0; i < 12; i++) {
			before[i] = owned(i);
			price[i] = i < 9 ? GameData.getNextUpgradeCost(i) : GameData.powerupPrices[i - 9];
		}
		int money = GameData.getMoney();
		key(OK);
		// Only the first changed slot is checked and returned: it must have risen by exactly one,
		// with a positive price taken from the money.
		for (int i = 0; i < 12; i++) {
			if (owned(i) != before[i]) {
				assertEquals(before[i] + 1, owned(i));
				assertTrue(price[i] > 0);
				assertEquals("price of slot " + i, money - price[i], GameData.getMoney());
				return i;
			}
		}
		// When no slot changed, no money may have been taken.
		assertEquals(money, GameData.getMoney());
		return -1;
	}

	/**
	 * The upgrade level for slots below 9, otherwise the count of powerup slot minus 9.
	 */
	private static int owned(int slot) {
		return slot < 9 ? GameData.getUpgradeLevel(slot) : GameData.getPowerupCount(slot - 9);
	}

	@Test
	public void job08_shop_pricesLevelsSkippedSlots() {
		menu();
		GameData.addMoney(200);
		// Every upgrade except 1 is unlocked, so slot 1 shows as locked.
		for (int k = 0; k < 10; k++) {
			if (k != 1) {
				GameData.unlockUpgrade(k);
			}
		}
		keys(DOWN, 2);
		key(FIRE);
		assertTrue(screen() instanceof InfoScreen);
		// On the first visit the InfoScreen appears before the shop, and on the second the shop
		// opens at once.
		key(OK);
		assertTrue(screen() instanceof ShopScreen);
		key(BACK);
		keys(DOWN, 2);
		key(FIRE);
		assertTrue("the info screen shows once", screen() instanceof ShopScreen);

		assertTrue(shown(text("TID_POWERUP_DURATION")));
		assertTrue(shown(" " + GameData.getNextUpgradeCost(0)));
		assertEquals(0, buy());
		// The expected buy() result after each step from slot 0: locked slot 1 gives -1 and has no
		// buy key, slots 3 and 7 are never landed on, and the walk wraps from 11 to 0 and back.
		int[] forward = { -1, 2, 4, 5, 6, 8, 9, 10, 11, 0 };
		int[] backward = { 11, 10, 9, 8, 6, 5, 4, 2, -1, 0 };
		for (int[] steps : new int[][] { forward, backward }) {
			for (int expected : steps) {
				key(steps == forward ? RIGHT : LEFT);
				if (expected == -1) {
					assertTrue(shown(text("TID_LOCKED")));
					assertNull("no buy key", screen().getControl(Screen.okButtonId));
				} else if (expected == 2) {
					assertTrue(shown(text("TID_POWERUP_RANGE")));
				}
				assertEquals(expected, buy());
			}
		}
		// Slot 0 went from 0 to 3 over three buys; a fourth reaches 4, and after that buying fails
		// because 4 is the top level.
		assertEquals(3, GameData.getUpgradeLevel(0));
		assertEquals(0, buy());
		assertEquals(4, GameData.getUpgradeLevel(0));
		assertEquals("level 4 is the last", -1, buy());
		GameData.spendMoney(GameData.getMoney());
		// Two RIGHT presses from slot 0 land on slot 2, which is unlocked but cannot be bought
		// with no money.
		key(RIGHT);
		key(RIGHT);
		assertEquals("no money", -1, buy());
	}

	@Test
	public void job13_saving_roundTripOfEachStore() {
		menu();
		// A value is written into each saved store; untouched neighbours, such as upgrade 6, map
		// 4, star 1 and achievement 6, later show that loading put nothing in the wrong place.
		GameData.setCredits(7);
		GameData.addMoney(12);
		GameData.unlockUpgrade(5);
		GameData.upgradeLevel(5);
		GameData.incrementPowerup(1, 1);
		GameData.unlocked[3] = true;
		GameData.setBestScore(4, 900);
		GameData.setBestTime(4, 61000);
		GameData.markCollected(4, 2, 1);
		Achievements.unlock(7);
		OptionsMenu.languageIndex = 2;
		OptionsMenu.vibrationOn = true;
		OptionsMenu.helpEnabled = false;
		MusicPlayer.currentVolume = 0;
		GameMain.saveGame();

		// Memory is set to different values before init and preloadAssets, so the asserts can pass
		// only if the values came from storage.
		GameData.reset();
		Achievements.reset();
		OptionsMenu.languageIndex = 0;
		OptionsMenu.vibrationOn = false;
		OptionsMenu.helpEnabled = true;
		MusicPlayer.currentVolume = 100;
		GameMain.init();
		assertTrue("no language choice", screen() instanceof SoundOptions);
		GameMain.preloadAssets();

		assertEquals(7, GameData.getCredits());
		assertEquals(12, GameData.getMoney());
		assertEquals(1, GameData.getUpgradeLevel(5));
		assertEquals(-1, GameData.getUpgradeLevel(6));
		assertEquals(1, GameData.getPowerupCount(1));
		assertTrue(GameData.unlocked[3]);
		assertFalse(GameData.unlocked[4]);
		assertEquals(900, GameData.getBestScore(4));
		assertEquals(61000, GameData.getBestTime(4));
		assertEquals(1, GameData.getCollected(4, 2));
		assertEquals(0, GameData.getCollected(4, 1));
		assertTrue(Achievements.isUnlocked(7));
		assertFalse(Achievements.isUnlocked(6));
		assertEquals(2, OptionsMenu.languageIndex);
		assertEquals(2, TextLoader.currentLanguage);
		assertTrue(OptionsMenu.vibrationOn);
		assertFalse(OptionsMenu.helpEnabled);
		assertEquals(0, MusicPlayer.currentVolume);
	}

	@Test
	public void resultScreens_starsBestsMoneyUnlocks() {
		menu();
		// Galaxy 1, level 3 is level index (1-1)*15 + 3-1 = 2, the index used for par, bests and
		// stars.
		LevelManager.gameMode = -1;
		LevelManager.galaxy = 1;
		LevelManager.levelInGalaxy = 3;
		int par = GameData.getPar(2), parTime = GameData.getParTime(2);
		assertTrue(par > 0 && parTime > 0);

		// With the score below par and the time above par only the first star is earned, worth 1
		// money, and credits become 3, one past index 2.
		Clock.score = par - 1; // slow and low: the map star only
		Clock.scoreTime = parTime + 1000;
		new LevelResultScreen();
		assertEquals(1, GameData.getMoney());
		assertEquals(par - 1, GameData.getBestScore(2));
		assertEquals(parTime + 1000, GameData.getBestTime(2));
		assertEquals(3, GameData.getCredits());
		// Reaching par score and beating par time add the other two stars, taking money to 3.
		Clock.score = par; // the time and score stars
		Clock.scoreTime = parTime - 1000;
		new LevelResultScreen();
		assertEquals(3, GameData.getMoney());
		for (int star = 0; star < 3; star++) {
			assertEquals(1, GameData.getCollected(2, star));
		}
		Clock.score = par + 9; // better again: no star twice
		Clock.scoreTime = parTime - 2000;
		Screen.setScreen(new LevelResultScreen());
		tick();
		assertTrue(shown("" + (par + 9)));
		assertEquals(3, GameData.getMoney());
		Clock.score = 5; // worse: the bests stay
		Clock.scoreTime = parTime + 9000;
		new LevelResultScreen();
		assertEquals(par + 9, GameData.getBestScore(2));
		assertEquals(parTime - 2000, GameData.getBestTime(2));
		assertEquals(3, GameData.getMoney());

		PlanetLevelScreen.levelIndex = 2;
		Screen.setScreen(new PlanetLevelScreen(0));
		tick();
		assertTrue(shown(TextRenderer.formatTime(parTime - 2000)));
		assertTrue(shown("" + (par + 9)));
		assertTrue(drew(MenuImages.starFilled));
		assertFalse(drew(MenuImages.starEmpty));

		// Replaying an earlier level, index 0, must not lower credits.
		LevelManager.levelInGalaxy = 1;
		new LevelResultScreen();
		assertEquals("progress stays", 3, GameData.getCredits());

		GameData.reset();
		// Passing levels 0 to 44 in order makes credits equal the count passed, and map m unlocks
		// once index 5m+2 is passed; for example map 1 at index 7 and map 8 at index 42.
		for (int level = 0; level < 45; level++) {
			LevelManager.galaxy = level / 15 + 1;
			LevelManager.levelInGalaxy = level % 15 + 1;
			new LevelResultScreen();
			assertEquals(level + 1, GameData.getCredits());
			for (int map = 0; map < 9; map++) {
				assertEquals("map " + map + " after level " + level, level >= 5 * map + 2, GameData.unlocked[map]);
			}
		}

		// Each survival mode 0 to 8 pays exactly its survivalRewards entry when won.
		for (int map = 0; map < 9; map++) {
			LevelManager.gameMode = map;
			int money = GameData.getMoney();
			new WinResultScreen();
			assertTrue(GameData.getMoney() > money);
			assertEquals(GameData.survivalRewards[map], GameData.getMoney() - money);
		}
	}

	private static byte[] bytes(String path) throws IOException {
		// Reads the whole resource one byte at a time, failing if it is absent.
		InputStream in = ProgressTest.class.getResourceAsStream(path);
		assertNotNull(path, in);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			out.write(b);
		}
		return out.toByteArray();
	}

	@Test
	public void dataFiles_textsLevelsPowerupsBalls() throws IOException {
		menu();
		// every text key the code names, in each language
		TreeSet<String> keys = new TreeSet<>();
		// Only literals ending in a letter or digit match, so prefixes that end in "_" and are
		// completed by concatenation are left out and added by hand below.
		Pattern literal = Pattern.compile("\"(T?ID_[A-Z0-9_]*[A-Z0-9])\"");
		List<Path> sources = Files.walk(Paths.get("src/main/java")).filter(p -> p.toString().endsWith(".java"))
				.collect(Collectors.toList());
		for (Path source : sources) {
			Matcher m = literal.matcher(new String(Files.readAllBytes(source), "UTF-8"));
			while (m.find()) {
				keys.add(m.group(1));
			}
		}
		// The lower bound makes the test fail if the scan finds few or no sources.
		assertTrue(keys.size() > 50);
		for (int i = 0; i < 25; i++) {
			keys.addAll(Arrays.asList("TID_ACHIEVEMENT_HEADER_" + i, "TID_ACHIEVEMENT_LONG_DESCRIPTION_" + i));
		}
		for (int i = 0; i < 12; i++) {
			keys.addAll(Arrays.asList("TID_POWERUP_SHORT_DESCRIPTION_" + i, "TID_POWERUP_FULL_DESCRIPTION_" + i, "TID_COSMO_INFO_" + (i % 4)));
		}
		for (int language = 0; language < 6; language++) {
			TextLoader texts = TextLoader.load("/gameTexts.EEE", language);
			assertEquals(6, texts.getLanguageCount());
			for (String key : keys) {
				String text = texts.getText(language, key);
				// A text equal to its own key, or blank, counts as missing for that language.
				assertFalse(key + " in language " + language, text.equals(key) || text.trim().length() == 0);
			}
			assertTrue(texts.getText(language, "TID_CREDITS_TEXT").indexOf("\r\n") > 0);
			assertTrue(texts.getText(language, "TID_COSMO_INFO_0").indexOf("+") > 0);
		}
		// The language 0 table is installed as the game's texts for the level loading below.
		GameMain.texts = TextLoader.load("/gameTexts.EEE", 0);

		// level files: the scene part, then the level part, to the last byte
		for (int file = 0; file < 54; file++) {
			// Files 0 to 44 map to map_g_l with g = file/15+1 and l = file%15+1 (file 17 is
			// map_2_3); files 45 to 53 are survival_1 to survival_9.
			int galaxy = file / 15 + 1, level = file % 15 + 1;
			String path = file < 45 ? "/map_" + galaxy + "_" + level + ".lrs" : "/survival_" + (file - 44) + ".lrs";
			byte[] data = bytes(path);
			// Four padding bytes are added so that available() == 4 shows the readers stopped
			// exactly at the real end, neither short of it nor past it.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(Arrays.copyOf(data, data.length + 4)));
			new WorldRenderer().load(in);
			LevelManager.footerText = null;
			// The -100 marker must be replaced by the loader with a ship position above -80.
			LevelManager.pointX[0] = -100;
			LevelManager.loadLevel(in);
			assertEquals(path + " read to its last byte", 4, in.available());
			assertNotNull(path, LevelManager.footerText);
			assertTrue(path + " ship spot", LevelManager.pointX[0] > -80 && LevelManager.pointY[0] > -80);
			if (file < 45) {
				Point stats = new Point();
				LevelManager.loadLevelStats(galaxy, level, stats);
				// The last 8 bytes of a map file are two ints, par time then par score, and
				// loadLevelStats must return them as stats.x and stats.y.
				DataInputStream tail = new DataInputStream(new ByteArrayInputStream(data, data.length - 8, 8));
				assertEquals(path + " par time", tail.readInt(), (int) stats.x);
				assertEquals(path + " par score", tail.readInt(), (int) stats.y);
				assertTrue(stats.x > 0 && stats.y > 0);
				assertEquals((int) stats.x, GameData.getParTime(file));
			}
		}

		// Powerups.aaa: milliseconds, but ranges in balls for bomb (2) and swap (4), rising by level
		GameData.loadParams();
		for (int item = 0; item < 10; item++) {
			for (int level = 0; level < 5; level++) {
				int value = GameData.upgradeValues[item][level];
				boolean range = item == 2 || item == 4;
				// Items 2 and 4 must hold values from 1 to 19, all others at least 1000, and each
				// level must be strictly greater than the one before.
				assertTrue("item " + item, range ? value > 0 && value < 20 : value >= 1000);
				assertTrue(level == 0 || value > GameData.upgradeValues[item][level - 1]);
			}
		}
		for (int i = 0; i < 3; i++) {
			assertTrue(GameData.powerupPrices[i] > 0);
		}

		// EyesAnimParams.TXT: the ball radius and 19 states with their images
		assertEquals(1, Tile.loadParams());
		assertEquals(22, Tile.SIZE);
		for (int state = 0; state < Tile.STATE_COUNT; state++) {
			assertNotNull("state " + state, Tile.animParams[state]);
			// Each state needs a positive frame count and frame time, and an image that loads from
			// /gameplay/.
			assertTrue(Tile.animParams[state].frameCount > 0 && Tile.animParams[state].frameTime > 0);
			assertNotNull(ImageLoader.load("/gameplay/" + Tile.animParams[state].fileName));
		}
	}
}
