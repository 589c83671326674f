/*
 * Runs each case on a fresh chain from chain(), which replaces the level's entities and ship and
 * zeroes the clock's time and combo count, so earlier cases leave nothing behind. shoot() fires
 * one ball and steps chain and ship in 30 ms frames until the shot has landed. colours() turns the
 * chain, front first, into a digit string that the asserts compare. The level loaded once in
 * level() supplies the static LevelManager and Clock state that every helper uses.
 */
package dormerix;

import static org.junit.Assert.*;

import dormerix.achievement.Clock;
import dormerix.achievement.EyeShooter;
import dormerix.achievement.GameData;
import dormerix.achievement.LevelManager;
import dormerix.achievement.Tile;
import dormerix.achievement.TileColumn;
import dormerix.achievement.TrackPath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The chain's rules on a straight track (y = 200, a ball's place on it is its x), shot at from
 * below by the level's ship: matching, closing gaps, where a shot ball goes, and the power-ups.
 */
public class ChainRulesTest {

	/**
	 * STEP is the frame length in milliseconds handed to every update call.
	 */
	private static final int Y = 200, STEP = 30;

	@BeforeClass
	public static void level() {
		// The level must be loaded before any chain is built, because the helpers replace parts of
		// that level's state.
		Emu.menu();
		for (int kind = 0; kind < 10; kind++) {
			GameData.unlockUpgrade(kind); // power-up strengths at level 0
		}
		Emu.level(1, 1, -1);
	}

	/** A chain of the colours, front first, rolling at the speed (pixels a second). */
	private static TileColumn chain(float speed, int... colours) {
		// The track runs along x at height Y, so a ball's track position equals its x.
		TrackPath track = new TrackPath();
		track.addPoint(0, Y);
		track.addPoint(990, Y);
		TileColumn chain = new TileColumn();
		// Both bounds get the same speed. At 0 the chain stands still, so ball positions stay
		// exactly where the test put them.
		chain.maxHeight = chain.minHeight = speed;
		chain.fill(colours.length);
		for (int i = 0; i < colours.length; i++) {
			chain.getTile(i).type = (char) colours[i];
			// Ball i sits at 500 - 2 * SIZE * i, so neighbours touch at the spacing that
			// assertTouching checks.
			chain.getTile(i).position = 500 - 2 * Tile.SIZE * i;
		}
		chain.setView(track);
		chain.setBottomY(track.totalLength());
		// Only this chain stays in the level, and the new ship reports its shots to it.
		LevelManager.entities.removeAllElements();
		LevelManager.entities.addElement(chain);
		LevelManager.cursor = new EyeShooter();
		LevelManager.cursor.addObserver(chain);
		Clock.elapsedTime = 0;
		Clock.comboStreak = 0;
		return chain;
	}

	/** The ship, below the ball at the index, shoots a ball of the colour straight up, side pixels ahead. */
	private static void shoot(TileColumn chain, int index, float side, int colour) {
		EyeShooter ship = LevelManager.cursor;
		// Positive side values aim ahead of the ball, towards the front, because positions grow
		// towards the front.
		float x = chain.getTile(index).position + side;
		ship.setPosition(x, Y + 150);
		ship.shotColor = (char) colour;
		boolean laser = ship.isAiming(); // checked at the end of the power-up test
		ship.fire(x, Y);
		assertEquals(1, ship.shots.size());
		// Runs at least 40 frames (1200 ms) so matches and effects settle. For an ordinary shot it
		// goes on until the shot is gone, up to 300 frames. A laser shot is not waited for.
		for (int t = 0; t < 40 || !laser && !ship.shots.isEmpty() && t < 300; t++) {
			chain.update(STEP);
			ship.update(STEP);
		}
		assertTrue(laser || ship.shots.isEmpty());
	}

	private static void roll(TileColumn chain, int millis) {
		for (int t = 0; t < millis; t += STEP) {
			chain.update(STEP);
		}
	}

	private static String colours(TileColumn chain) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < chain.getSize(); i++) {
			// Each colour is written as its int value, so colours 0 to 9 give one digit per ball,
			// as in "10023".
			s.append((int) chain.getTile(i).type);
		}
		return s.toString();
	}

	private static void assertTouching(TileColumn chain) {
		for (int i = 0; i + 1 < chain.getSize(); i++) {
			// Allows 3 pixels either way around the exact spacing of 2 * SIZE.
			assertEquals("gap after ball " + i, 2 * Tile.SIZE, chain.getTile(i).position - chain.getTile(i + 1).position, 3);
		}
	}

	@Test
	public void matching_gapClosing_chainedMatches() {
		// A 0 shot at the single 0 makes only two 0s, which stay.
		TileColumn chain = chain(0, 1, 0, 2, 3);
		shoot(chain, 1, 0, 0);
		assertEquals("two stay", "10023", colours(chain));

		chain = chain(0, 1, 0, 0, 2);
		int score = Clock.score;
		// The 0 joins 0 0, and three 0s vanish, leaving 1 and 2. The score must rise by at least
		// three balls' worth.
		shoot(chain, 1, 0, 0);
		assertEquals("three vanish", "12", colours(chain));
		assertTrue(Clock.score >= score + 3 * GameData.ballScore);

		chain = chain(0, 2, 1, 0, 0, 1, 3);
		// With the 0s gone, 2 1 | 1 3 are split. Even at speed 0 the gap closes within 2 s, and
		// the two 1s are too few to match.
		shoot(chain, 2, 0, 0);
		roll(chain, 2000);
		assertEquals("the gap closed, two stay", "2113", colours(chain));
		assertTouching(chain);

		chain = chain(0, 2, 1, 1, 0, 0, 1, 3);
		// Closing the gap brings 1 1 and 1 together, so the three 1s vanish and the combo streak
		// counts one.
		shoot(chain, 3, 0, 0);
		roll(chain, 2000);
		assertEquals("the closed gap matched", "23", colours(chain));
		assertEquals(1, Clock.comboStreak);

		// At speed 100 the part behind rolls up to close the gap.
		chain = chain(100, 2, 1, 0, 0, 3, 4);
		shoot(chain, 2, 0, 0);
		roll(chain, 2000);
		assertEquals("the chain behind closes the gap", "2134", colours(chain));
		assertTouching(chain);
	}

	@Test
	public void shotFindsItsPlaceInTheChain() {
		TileColumn chain = chain(0, 1, 2, 3, 4);
		// Hitting 10 pixels ahead puts the shot in front of ball 1. The front ball is pushed
		// forward by one spacing, to 500 + 2 * SIZE.
		shoot(chain, 1, 10, 5);
		assertEquals("in front of the ball hit", "15234", colours(chain));
		assertTouching(chain);
		assertEquals(500 + 2 * Tile.SIZE, chain.getTile(0).position, 3);

		chain = chain(0, 1, 2, 3, 4);
		shoot(chain, 1, -10, 5);
		assertEquals("behind the ball hit", "12534", colours(chain));
		assertTouching(chain);

		chain = chain(0, 1, 2, 3, 4);
		int missed = Clock.missedShots;
		EyeShooter ship = LevelManager.cursor;
		// Aims away from the track, so the shot leaves the level, counts as missed and leaves the
		// chain untouched.
		ship.setPosition(100, 600);
		ship.fire(100, 900);
		for (int t = 0; t < 100 && !ship.shots.isEmpty(); t++) {
			ship.update(STEP);
		}
		assertTrue(ship.shots.isEmpty());
		assertEquals(missed + 1, Clock.missedShots);
		assertEquals("1234", colours(chain));
	}

	/** Colours 5 5 5 2 P 0 3 4 4 4 with power-up ball P of colour 0; the shot (0) matches P 0. */
	private static TileColumn powered(int kind, float speed) {
		// 11 balls after the shot, and P, ball 5 and the shot make three 0s.
		TileColumn chain = chain(speed, 5, 5, 5, 2, 0, 0, 3, 4, 4, 4);
		chain.getTile(4).activatePower(kind, 60000);
		assertEquals(kind, chain.getTile(4).getActivePower());
		shoot(chain, 5, 0, 0);
		return chain;
	}

	@Test
	public void powerupsActWhenMatched() {
		// Freeze holds the last ball still for 600 ms. After the freeze time has also passed, it
		// has moved more than 10 pixels.
		TileColumn chain = powered(Tile.POW_FREEZE, 100);
		Tile last = chain.getTile(chain.getSize() - 1);
		float at = last.position;
		roll(chain, 600);
		assertEquals("freeze stops the chain", at, last.position, 0.01f);
		roll(chain, LevelManager.getFreezeTime());
		assertTrue("then it rolls again", last.position > at + 10);

		// Reverse moves the last ball more than 10 pixels backwards in 600 ms.
		chain = powered(Tile.POW_REVERSE, 100);
		last = chain.getTile(chain.getSize() - 1);
		at = last.position;
		roll(chain, 600);
		assertTrue("reverse rolls it back", last.position < at - 10);

		// The match alone leaves 11 - 3 = 8 balls, so fewer than 8 shows the bomb took more, while
		// 55 at the front and 44 at the back survive.
		chain = powered(Tile.POW_BOMB, 0);
		roll(chain, 500);
		String left = colours(chain);
		assertTrue("the bomb blew up balls near it: " + left, left.length() < 8 && left.startsWith("55") && left.endsWith("44"));

		// The colour power-up also removes the 0 at the front and the 0 at index 7, leaving 5 5 2
		// 3 4.
		chain = chain(0, 0, 5, 5, 2, 0, 0, 3, 0, 4);
		chain.getTile(4).activatePower(Tile.POW_COLOR, 60000);
		shoot(chain, 5, 0, 0);
		assertEquals("colour takes every ball of its colour", "55234", colours(chain));

		// Swap turns ball 3, the 2, into colour 0, while the front 5 keeps its colour.
		chain = powered(Tile.POW_SWAP, 0);
		roll(chain, 1000);
		assertEquals("swap gives near balls its colour", 0, chain.getTile(3).type);
		assertEquals(5, chain.getTile(0).type);

		// After the match the ship is in its uniball state. The next shot, of colour 1, lands
		// between the 3 and the first 4, takes colour 4 and clears with 4 4 4, leaving 55523.
		chain = powered(Tile.POW_UNIBALL, 0);
		assertTrue(LevelManager.cursor.isFiring());
		assertEquals("5552" + "3444", colours(chain));
		shoot(chain, 5, -10, 1);
		assertEquals("the uniball shot takes its neighbours' colour", "55523", colours(chain));

		int money = GameData.getMoney();
		// Matching the money ball adds exactly one to the money.
		powered(Tile.POW_MONEY, 0);
		assertEquals("money gives a star", money + 1, GameData.getMoney());

		java.util.Arrays.fill(LevelManager.limits, 0);
		LevelManager.limits[3] = 100; // the level's weights: every new power-up a colour ball
		// With only weight 3 left, every power-up that multi hands out is a colour power-up.
		chain = powered(Tile.POW_MULTI, 0);
		int powers = 0;
		for (int i = 0; i < chain.getSize(); i++) {
			powers += chain.getTile(i).getActivePower() == Tile.POW_COLOR ? 1 : 0;
		}
		assertTrue("multi hands out power-ups", powers > 0);

		// After the laser match the ship aims. Its colour 1 shot burns balls in its path and never
		// joins the chain, so no 1 appears.
		chain = powered(Tile.POW_LASER, 0);
		assertTrue(LevelManager.cursor.isAiming());
		int size = chain.getSize();
		shoot(chain, 1, 0, 1);
		assertTrue("the laser shot burns balls on its way", chain.getSize() < size);
		assertFalse(colours(chain).contains("1"));
		EyeShooter ship = LevelManager.cursor;
		// The laser shot is not waited for in shoot(), so the ship is stepped here until the shot
		// leaves.
		for (int t = 0; t < 100; t++) {
			ship.update(STEP);
		}
		assertTrue("the laser shot leaves the level", ship.shots.isEmpty());
	}

	@Test
	public void trackSamples_endAtTheTrackEnd_noneOnAnEmptyTrack() {
		TrackPath track = new TrackPath();
		track.addPoint(0, Y);
		track.addPoint(100, Y);
		// Samples fall every 30 pixels from 0: 0, 30, 60 and 90, plus one at the end, 100, for 5
		// in all.
		track.resample();
		assertEquals("0, 30, 60, 90 and the end", 5, track.sampleCount());
		assertEquals(100, track.sampleX(4));
		assertEquals(90, track.sampleX(3));

		// A cleared track gives no samples at all.
		track.clear();
		track.resample();
		assertEquals(0, track.sampleCount());
	}
}
