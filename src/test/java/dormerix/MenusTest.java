/*
 * JUnit tests that drive the game's menus through the statically imported Emu helpers by pressing
 * keys, tapping controls and ticking frames, then check which Screen is current, what text and
 * images were drawn and which static game state changed. Each test begins with menu() or fresh()
 * and then follows one path: the first start, the main menu items, achievements, the options
 * screen, quitting, trial and upsell builds, and entered codes. GameData, Achievements,
 * OptionsMenu and MusicPlayer hold static state shared by all tests, so a test sets what it reads
 * and restores what it alters.
 */
package dormerix;

import static dormerix.Emu.*;
import static org.junit.Assert.*;

import dormerix.achievement.Achievements;
import dormerix.achievement.GameData;
import dormerix.core.GameMain;
import dormerix.menu.Screen;
import dormerix.menu2.*;
import dormerix.system.Constants;
import dormerix.system.MusicPlayer;
import dormerix.system.OptionsMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.media.Player;

import org.junit.Test;

/** Jobs 1, 2, 10, 11, 12, 15 and 16: the start and what the main menu opens. */
public class MenusTest {

	/**
	 * The second half sets languageIndex back to 0 and runs GameMain.init again; init must restore
	 * index 1 and go straight to the sound question, skipping the language list.
	 */
	@Test
	public void job01_start() {
		fresh();
		assertTrue(screen() instanceof LanguageSelectScreen);
		assertTrue(shown("Deutsch"));
		// The English text is kept so that the comparison after the choice proves the loaded text
		// table really switched.
		String english = text("TID_SOUND_QUESTION");
		// One DOWN from the top entry picks language index 1.
		keys(DOWN, 1);
		key(FIRE);
		assertTrue(screen() instanceof SoundOptions);
		assertEquals(1, OptionsMenu.languageIndex);
		assertNotEquals(english, text("TID_SOUND_QUESTION"));
		assertTrue(shown(text("TID_SOUND_QUESTION")));

		key(OK); // yes: sound on
		assertTrue(OptionsMenu.musicOn);
		assertTrue(screen() instanceof SplashScreen);
		assertTrue(drew("/menu/splash_1.png"));
		tap(10, 10); // a tap skips the first picture
		assertTrue(screen() instanceof SplashScreen);
		assertTrue(drew("/menu/splash_2.png"));
		// Calling update directly with 9.5 s passes the timed second picture in one step instead
		// of ticking frames.
		screen().update(9.5f); // the second one goes after 9 s
		assertTrue(screen() instanceof SplashScreen2);
		tick();
		assertTrue(shown(text("TID_LOADING")));
		// Loading spans several frames, so the check is polled with until, up to its bound of 250,
		// rather than asserted once.
		assertTrue(until(() -> screen() instanceof MainMenu, 250));
		tick();
		assertTrue(shown(text("TID_ADVENTURE")));
		assertEquals(3, GameMain.state);

		OptionsMenu.languageIndex = 0;
		GameMain.init();
		assertTrue(screen() instanceof SoundOptions);
		assertEquals(1, OptionsMenu.languageIndex);
		key(BACK); // no sound
		assertFalse(OptionsMenu.musicOn);
		// Each FIRE press passes one picture, so two presses end on SplashScreen2.
		keys(FIRE, 2); // a key skips each picture
		assertTrue(screen() instanceof SplashScreen2);
	}

	@Test
	public void job02_mainMenu() {
		menu();
		Class<?>[] opened = { GalaxySelectScreen.class, LevelSelectScreen.class, InfoScreen.class,
				AchievementsScreen.class, OptionsMenu.class, QuitDialog.class };
		// A new MainMenu each pass starts from the first item, so pressing DOWN i times opens item
		// i; the order of the opened array must match the menu order.
		for (int i = 0; i < opened.length; i++) {
			Screen.setScreen(new MainMenu());
			keys(DOWN, i);
			key(FIRE);
			assertEquals("item " + i, opened[i], screen().getClass());
		}
	}

	@Test
	public void job10_achievements() {
		menu();
		keys(DOWN, 3);
		key(FIRE);
		assertTrue(screen() instanceof AchievementsScreen);
		tick();
		// The pager reads "n / 25": RIGHT goes from 1 to 2, two LEFT presses wrap 2 to 1 to 25,
		// and control 101 brings it back to 1.
		assertTrue(shown("1 / 25"));
		assertTrue(shown(text("TID_ACHIEVEMENT_HEADER_0")));
		assertTrue(drew("/menu/a_achive_of.png"));
		key(RIGHT);
		assertTrue(shown("2 / 25"));
		keys(LEFT, 2);
		assertTrue(shown("25 / 25"));
		tap(screen().getControl(101));
		assertTrue(shown("1 / 25"));
		key(BACK);
		assertTrue(screen() instanceof MainMenu);

		// Finishing this level by clearing a chain must unlock achievement 0 when the result
		// screen appears, and that screen must show the new-achievement notice with the
		// achievement's header.
		level(1, 1, -1);
		clearChain();
		run(2100);
		assertTrue(screen() instanceof LevelResultScreen);
		assertTrue(Achievements.isUnlocked(0));
		String header = text("TID_ACHIEVEMENT_HEADER_0");
		assertTrue(until(() -> shown(text("TID_NEW_ACHIEVEMENT")) && shown(header), 200));

		Screen.setScreen(new AchievementsScreen());
		tick();
		// Once unlocked, the list draws a_achive_on.png where it earlier drew a_achive_of.png.
		assertTrue(drew("/menu/a_achive_on.png"));
	}

	@Test
	public void job11_settings() throws Exception {
		menu();
		keys(DOWN, 4);
		key(FIRE);
		assertTrue(screen() instanceof OptionsMenu);
		assertTrue(shown(text("TID_OPTIONS_SOUND_ON")));
		// Control 1000 toggles sound: it must flip the music player, OptionsMenu.musicOn and the
		// on/off label together.
		tap(screen().getControl(1000));
		assertFalse(GameMain.musicPlayer.isEnabled());
		assertFalse(OptionsMenu.musicOn);
		assertTrue(shown(text("TID_OPTIONS_SOUND_OFF")));
		tap(screen().getControl(1000));
		assertTrue(GameMain.musicPlayer.isEnabled());
		assertTrue(OptionsMenu.musicOn);
		GameMain.musicPlayer.playMidi("/mainmenu.mid");
		// Reflection fetches MusicPlayer's private midiPlayer to keep hold of the first Player;
		// after another MIDI file starts, that Player must be CLOSED.
		Field midi = MusicPlayer.class.getDeclaredField("midiPlayer");
		midi.setAccessible(true);
		Player menuMusic = (Player) midi.get(GameMain.musicPlayer);
		GameMain.musicPlayer.playMidi("/galaxy_1.mid");
		assertEquals("the last music is let go", Player.CLOSED, menuMusic.getState());

		tap(screen().getControl(1002));
		assertTrue(screen() instanceof CreditsScreen);
		assertTrue(shown(text("TID_CREDITS_TEXT").split("\r\n")[0]));
		key(BACK);
		assertTrue(screen() instanceof OptionsMenu);

		String english = text("TID_HELP");
		// Control 1003 steps through the languages: the first tap moves from 0 to 1, and five more
		// return to 0, six taps in all for a full cycle.
		tap(screen().getControl(1003));
		assertEquals(1, OptionsMenu.languageIndex);
		assertNotEquals(english, text("TID_HELP"));
		assertTrue(shown(text("TID_HELP")));
		for (int i = 0; i < 5; i++) {
			tap(screen().getControl(1003));
		}
		assertEquals(0, OptionsMenu.languageIndex);
		assertEquals(english, text("TID_HELP"));

		// Values are saved before the reset so it can be checked both in memory and after
		// reloading from the record stores; BACK on the dialog must leave credits at 5, while OK
		// must clear them.
		GameData.setCredits(5);
		GameData.addMoney(4);
		Achievements.unlock(3);
		GameMain.saveGame();
		tap(screen().getControl(1004));
		assertTrue(screen() instanceof ResetDataDialog);
		key(BACK);
		assertTrue(screen() instanceof OptionsMenu);
		assertEquals(5, GameData.getCredits());
		tap(screen().getControl(1004));
		key(OK);
		assertTrue(screen() instanceof OptionsMenu);
		assertEquals(0, GameData.getCredits());
		GameData.load(); // also gone from the record stores
		Achievements.load();
		assertEquals(0, GameData.getCredits());
		assertEquals(0, GameData.getMoney());
		assertFalse(Achievements.isUnlocked(3));

		tap(screen().getControl(1001));
		Screen help = screen();
		String controls = text(GameMain.touchScreen ? "TID_HELP_CONTROLS_TS" : "TID_HELP_CONTROLS");
		assertTrue(shown(controls.split("\r\n")[0]));
		// The up button's pressed flag is false at the top of the help text and true after DOWN
		// has been held for 20 ticks.
		assertFalse(help.getControl(Screen.BUTTON_UP).pressed); // at the top
		post(DOWN, true);
		ticks(20);
		post(DOWN, false);
		tick();
		assertTrue("scrolled down", help.getControl(Screen.BUTTON_UP).pressed);
		key(BACK);
		assertTrue("back from help", screen() instanceof OptionsMenu);

		// a panel that its text makes scrollable has no scroll buttons; held keys scroll it all the same
		PanelScreen panel = new PanelScreen(Constants.margin, Constants.top, GameMain.screenWidth - 2 * Constants.margin, Constants.panelHeight, false);
		panel.setItems(text("TID_CREDITS_TEXT"), "\r\n");
		assertTrue(panel.highlighted);
		Screen.setScreen(panel);
		// Direct updates of 0.1 s and 100 s while UP and then DOWN are held exercise scrolling;
		// only the absence of an exception is checked.
		post(UP, true);
		tick();
		panel.update(0.1f);
		post(UP, false);
		post(DOWN, true);
		tick();
		panel.update(100f);
		post(DOWN, false);

		// music on at volume 0: the sound item is there and says off
		MusicPlayer.currentVolume = 0;
		Screen.setScreen(new OptionsMenu());
		tick();
		assertTrue(shown(text("TID_OPTIONS_SOUND_OFF")));
		assertNotNull("all five items", screen().getControl(1004));
		// currentVolume is static, so it is restored here or it would carry into later tests.
		MusicPlayer.currentVolume = MusicPlayer.maxVolume;
	}

	@Test
	public void job12_quit() {
		menu();
		// Money added before quitting must survive the save made when the game thread ends.
		GameData.addMoney(9);
		keys(DOWN, 5);
		key(FIRE);
		assertTrue(screen() instanceof QuitDialog);
		key(BACK);
		assertTrue(screen() instanceof MainMenu);
		assertTrue(GameMain.running);
		keys(DOWN, 5);
		key(FIRE);
		key(OK);
		assertFalse(GameMain.running);
		app.run(); // the game thread's end: saves and ends the MIDlet
		assertNull(dormerix.system.Application.instance);
		// reset clears memory, so only load can bring back the 9.
		GameData.reset();
		GameData.load();
		assertEquals(9, GameData.getMoney());
	}

	@Test
	public void job15_trialAndUpsell_menuItemIds() {
		menu();
		GameMain.init(); // reads trial.jad's properties
		assertTrue(GameMain.demoVersion && GameMain.upsellEnabled);
		assertEquals("http://localhost/dormerix/buy", GameMain.buyFullUrl);
		assertEquals("http://localhost/dormerix/games", GameMain.upsellUrl);
		Screen.setScreen(new SplashScreen2());
		tick();
		assertTrue(shown(text("ID_FREE_TRIAL")));

		boolean[][] builds = { { true, false }, { false, true }, { true, true } };
		for (boolean[] build : builds) {
			GameMain.demoVersion = build[0];
			GameMain.upsellEnabled = build[1];
			// The menu has 6 items, plus 1 for trial and 1 for upsell; with both flags it has 8
			// items (ids 1000 to 1007), and id 1008 must not exist. Every item must open a screen
			// of its own.
			int items = 6 + (build[0] ? 1 : 0) + (build[1] ? 1 : 0);
			List<Class<?>> opened = new ArrayList<>();
			for (int i = 0; i < items; i++) {
				MainMenu menu = new MainMenu();
				assertNull(menu.getControl(1000 + items));
				Screen.setScreen(menu);
				tap(menu.getControl(1000 + i));
				String what = "trial " + build[0] + ", upsell " + build[1] + ", item " + i;
				assertFalse(what + " opens nothing", screen() instanceof MainMenu);
				assertFalse(what + " opens what another opens", opened.contains(screen().getClass()));
				opened.add(screen().getClass());
			}
			// In a trial build item 0 is the full-version dialog, which moves the adventure item
			// to index 1, where it opens the trial notice; upsell always comes right after
			// adventure.
			int adventure = build[0] ? 1 : 0;
			assertEquals(build[0] ? TrialNoticeScreen.class : GalaxySelectScreen.class, opened.get(adventure));
			if (build[0]) {
				assertEquals(FullVersionDialog.class, opened.get(0));
			}
			if (build[1]) {
				assertEquals(UpsellDialog.class, opened.get(adventure + 1));
			}
		}

		List<String> requests = new ArrayList<>();
		// The listener records the text of every microemu Message, and the buy and upsell flows
		// are expected to produce texts containing buyFullUrl and upsellUrl.
		org.microemu.app.ui.Message.addListener((level, title, text, e) -> requests.add(String.valueOf(text)));
		Screen.setScreen(new FullVersionDialog());
		key(OK); // "no" is chosen first
		assertTrue(screen() instanceof MainMenu);
		Screen.setScreen(new FullVersionDialog());
		// RIGHT moves the choice away from the default "no".
		key(RIGHT);
		key(OK);
		assertTrue(screen() instanceof BuyFullDialog);
		key(OK);
		assertTrue(until(() -> requests.toString().contains(GameMain.buyFullUrl), 60));
		Screen.setScreen(new UpsellDialog());
		key(OK);
		assertTrue(until(() -> requests.toString().contains(GameMain.upsellUrl), 60));

		// The flags are still set from the last build, where both are on, so control 1001 is
		// adventure; BACK from the notice must return to this very menu instance.
		MainMenu menu = new MainMenu();
		Screen.setScreen(menu);
		tap(menu.getControl(1001));
		assertTrue(screen() instanceof TrialNoticeScreen);
		key(BACK);
		assertSame(menu, screen());
	}

	@Test
	public void job16_codes() {
		menu();
		// Codes are typed on the main menu: after 100 credits read 100, after 101 all nine maps
		// are unlocked, after 103 money reads 10 and after 700 it reads 210.
		code("100");
		assertEquals(100, GameData.getCredits());
		code("101");
		for (int i = 0; i < 9; i++) {
			assertTrue(GameData.unlocked[i]);
		}
		code("103");
		assertEquals(10, GameData.getMoney());
		code("700");
		assertEquals(210, GameData.getMoney());
		// Codes 401 and 500 must each send an upgrade bought to level 1 back to 0.
		for (String reset : new String[] { "401", "500" }) {
			GameData.unlockUpgrade(2);
			GameData.upgradeLevel(2);
			code(reset);
			assertEquals(reset, 0, GameData.getUpgradeLevel(2));
		}
		// Code 207 unlocks achievement 7 and leaves 8 locked.
		code("207");
		assertTrue(Achievements.isUnlocked(7));
		assertFalse(Achievements.isUnlocked(8));
		// Codes 999 and 998 toggle: entering one twice first shows the FPS text or the 0x40F040
		// fill, then removes it.
		code("999");
		assertTrue(shown("FPS"));
		code("999");
		assertFalse(shown("FPS"));
		code("998");
		assertTrue(filled(0x40F040));
		code("998");
		assertFalse(filled(0x40F040));
		assertTrue(screen() instanceof MainMenu);
	}
}
