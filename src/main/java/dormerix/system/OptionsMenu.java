/*
 * The options menu screen, which also loads and saves the shared settings record. buildMenu lists
 * sound, help, credits, language and reset, hiding the last three when state is 4. onSelect treats
 * the chosen position as an item id, changes the matching setting or opens a screen, then rebuilds
 * the list and saves. loadSettings must read fields in exactly the order saveSettings writes them.
 * Language changes reload the game texts before any labels are built.
 */
package dormerix.system;

import dormerix.core.GameMain;
import dormerix.core.TextLoader;
import dormerix.menu2.CreditsScreen;
import dormerix.menu2.DataHelper;
import dormerix.menu2.GalaxySelectScreen;
import dormerix.menu2.GameMenuScreen;
import dormerix.menu2.MainMenu;
import dormerix.menu2.PanelScreen;
import dormerix.menu2.PlanetLevelScreen;
import dormerix.menu2.ResetDataDialog;
import dormerix.menu2.TiledScreen;
import dormerix.achievement.Achievements;
import dormerix.menu.Screen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class OptionsMenu extends TiledScreen {

	//	menu items
	private static int itemSound = 0;
	/**
	 * -1 matches none of the positions buildMenu creates, so no list entry reaches the vibration
	 * branch.
	 */
	private static int itemVibration = -1;
	private static int itemHelp = 1;
	private static int itemCredits = 2;
	private static int itemLanguage = 3;
	private static int itemReset = 4;

	public static boolean musicOn = false;
	public static boolean vibrationOn = false;

	//	language
	public static int languageIndex = 0;
	private static String languageCode = new String();
	public static boolean helpEnabled = true;

	/**
	 * Indexed by languageIndex to name the current language, so languageIndex must stay within
	 * these six entries.
	 */
	private static String[] languageKeys = { "TID_ENGLISH", "TID_GERMAN", "TID_SPANISH", "TID_ITALIAN", "TID_FRENCH", "TID_PORTUGUESE" };

	public OptionsMenu() {
		showTitle = true;
		showFooter = true;

		setTitle(GameMain.texts.getText(languageIndex, "TID_OPTIONS"));
		buildMenu();

		setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.back, MenuImages.backSelected);
	}

	public static void resetData() {

		//	check if the language has changed
		if (languageIndex != TextLoader.currentLanguage) {
			// Texts are reloaded only when the selected language differs from the loaded one.
			GameMain.texts = TextLoader.load("/gameTexts.EEE", languageIndex);
		}

		Achievements.reset();
		helpEnabled = true;

		//	clear the main menu state
		PlanetLevelScreen.levelIndex = 0;
		GalaxySelectScreen.galaxyIndex = 0;
	}

	public static boolean loadSettings() {

		// Record layout: music flag, vibration flag, volume, language index as text, help flag,
		// the DataHelper block, saved progress and saved record.
		RecordStore store = RecordStore.openForRead("Configuration");

		try {
			DataInputStream stream = store.openInput();

			// An empty record leaves every setting unchanged and still returns true.
			if (stream != null && stream.available() > 0) {
				// the stored music flag is skipped
				stream.readBoolean();
				vibrationOn = stream.readBoolean();
				MusicPlayer.currentVolume = stream.readInt();
				// The index is stored as a UTF string and parsed back here, matching the "" +
				// languageIndex written by saveSettings.
				languageIndex = Integer.parseInt(stream.readUTF());
				helpEnabled = stream.readBoolean();

				DataHelper.load(stream);
				GameMain.savedProgress = stream.readInt();
				GameMain.savedRecord = stream.readInt();
			}
			store.close();
		} catch (Exception e) {
			// A read or parse failure returns false, and fields read before the failure keep their
			// new values.
			return false;
		}

		return true;
	}

	public static void saveSettings() {

		RecordStore store = RecordStore.openForWrite("Configuration");

		try {
			DataOutputStream stream = store.openOutput();

			stream.writeBoolean(musicOn);
			stream.writeBoolean(vibrationOn);
			stream.writeInt(MusicPlayer.currentVolume);
			// Written as text so loadSettings can parse it back with Integer.parseInt.
			stream.writeUTF("" + languageIndex);
			stream.writeBoolean(helpEnabled);

			DataHelper.save(stream);
			stream.writeInt(GameMain.savedProgress);
			stream.writeInt(GameMain.savedRecord);

			store.close();

		} catch (IOException e) {
			System.out.println("Saving the settings failed: " + e);
		}
	}

	private void buildMenu() {

		//	erase the added entries
		clearItems();

		//	check if the language has changed
		if (languageIndex != TextLoader.currentLanguage) {
			// Texts load before any label below, so every entry uses the newly chosen language.
			GameMain.texts = TextLoader.load("/gameTexts.EEE", languageIndex);

			setTitle(GameMain.texts.getText(languageIndex, "TID_SETTINGS"));
			setSoftKeys(MenuImages.ok, MenuImages.okSelected, MenuImages.back, MenuImages.backSelected);
		}

		//	music on/off
		if (GameMain.musicPlayer.isEnabled() && MusicPlayer.currentVolume != 0) {

			if (MusicPlayer.currentVolume == MusicPlayer.maxVolume) {
				addItem(GameMain.texts.getText(languageIndex, "TID_OPTIONS_SOUND_ON"));
			} else if (MusicPlayer.currentVolume == MusicPlayer.savedVolume) {
				addItem(GameMain.texts.getText(languageIndex, "TID_OPTIONS_SOUND_ON"));
			} else if (MusicPlayer.currentVolume == MusicPlayer.sfxVolume) {
				addItem(GameMain.texts.getText(languageIndex, "TID_OPTIONS_SOUND_ON"));
			}
		} else {
			addItem(GameMain.texts.getText(languageIndex, "TID_OPTIONS_SOUND_OFF"));
		}

		// Positions follow the ids: sound 0, help 1, credits 2, language 3, reset 4. In state 4
		// only positions 0 and 1 exist.
		addItem(GameMain.texts.getText(languageIndex, "TID_HELP"));

		//	credits, language and reset entries are hidden in state 4
		if (GameMain.state != 4) {
			addItem(GameMain.texts.getText(languageIndex, "TID_CREDITS"));
		}

		if (GameMain.state != 4) {
			addItem(GameMain.texts.getText(languageIndex, "TID_ID_LANGUAGE") + GameMain.texts.getText(languageIndex, languageKeys[languageIndex]));
		}

		if (GameMain.state != 4) {
			addItem(GameMain.texts.getText(languageIndex, "TID_OPTIONS_RESETAPP_DATA"));
		}
	}

	public final void onSelect(int id) {

		if (id == itemSound) {
			// The enabled state is captured before toggling, so music starts only on a change from
			// disabled to enabled.
			boolean savedState = GameMain.musicPlayer.isEnabled();
			GameMain.musicPlayer.toggleVolume(19);
			if (GameMain.musicPlayer.isEnabled()) {

				musicOn = true;

				// start the music if it was disabled
				if (!savedState && GameMain.canPlayMenuMusic()) {
					GameMain.musicPlayer.playMidi("/mainmenu.mid");
				}

			} else {
				musicOn = false;
			}
		} else if (id == itemVibration) {
			vibrationOn = !vibrationOn;
			if (vibrationOn) {
				Application.vibrate(100);
			}
		} else if (id == itemReset) {
			// Reset and credits return early, skipping the rebuild and save below.
			Screen.setScreen(new ResetDataDialog());
			return;
		} else if (id == itemCredits) {
			Screen.setScreen(new CreditsScreen());
			return;
		} else if (id == itemLanguage) {
			if (GameMain.languageSelectable) {
				// Example with 6 languages: index 5 becomes 6 and is wrapped to 0 further down.
				languageIndex++;
			}
		} else if (id == itemHelp) {

			//	open the help screen
			PanelScreen panel = new PanelScreen(Constants.margin, Constants.top, GameMain.screenWidth - 2 * Constants.margin, Constants.panelHeight, true, this);
			panel.setTitle(GameMain.texts.getText(languageIndex, "TID_HELP"));

			String text = "";
			if (GameMain.touchScreen) {
				text += GameMain.texts.getText(languageIndex, "TID_HELP_CONTROLS_TS");
			} else {
				text += GameMain.texts.getText(languageIndex, "TID_HELP_CONTROLS");
			}

			panel.setSoftKeys(null, null, MenuImages.back, MenuImages.backSelected);
			panel.setItems(text, "\r\n");
			Screen.setScreen(panel);
		}

		// Keeps languageIndex within 0 to languageCount-1 before buildMenu uses it for labels.
		if (languageIndex < 0) {
			languageIndex = GameMain.texts.getLanguageCount() - 1;
		}
		if (languageIndex >= GameMain.texts.getLanguageCount()) {
			languageIndex = 0;
		}

		buildMenu();
		saveSettings();
	}

	public final boolean onBack() {
		// State 3 returns to the main menu; any other state returns to the in-game menu.
		if (GameMain.state != 3) {
			Screen.setScreen(new GameMenuScreen());
		} else {
			Screen.setScreen(new MainMenu());
		}
		return true;
	}

	public final boolean onConfirm() {
		// The highlighted list position is used directly as the item id.
		onSelect(selectedIndex);
		return true;
	}

	public final boolean handleKey(int index, boolean simulated) {
		if (simulated) {
			return super.handleKey(index, simulated);
		}

		// Non-simulated keys carry an item id offset by 1000; for example, 1001 selects help.
		onSelect(index - 1000);
		return true;
	}

}
