/*
 * Plays one looping MIDI track at a time through the Mobile Media API and keeps volume in shared
 * static fields. playMidi replaces any current track, stopMidi and resumeMidi pause and continue
 * it, and closeMidi and releaseAll free players. Player errors are caught throughout. toggleVolume
 * switches between mute (volume 0, music disabled) and savedVolume. The options screen reads and
 * saves currentVolume.
 */
package dormerix.system;

import dormerix.core.GameMain;
import dormerix.core.Logger;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {

	public static int minVolume = 0;
	public static int maxVolume = 100;
	public static int savedVolume = 100;
	public static int sfxVolume = 100;

	private boolean mixingSupported = false;
	/**
	 * Static and shared: OptionsMenu saves and restores it and compares it with the other volume
	 * fields to choose its sound label.
	 */
	public static int currentVolume = maxVolume;
	private boolean musicEnabled = true;
	private boolean sfxEnabled = true;

	private Player midiPlayer;
	/**
	 * Fifteen slots, the same count releaseAll walks through.
	 */
	private Player[] sfxPlayers = new Player[15];
	private boolean channelEnabled[] = { true, true, true, true };

	private static String sfxPaths[];

	static {
		String midiPaths[] = new String[] { "/antigravity.mid", "/breakneck.mid", "/skiJump.mid", "/antigravity.mid", "/breakneck.mid", "/skiJump.mid", "/antigravity.mid",
				"/breakneck.mid", "/skiJump.mid", "/antigravity.mid", "/breakneck.mid", "/skiJump.mid", "/antigravity.mid", "/breakneck.mid", "/skiJump.mid", "/antigravity.mid",
				"/breakneck.mid", "/skiJump.mid" };
		sfxPaths = new String[] { "/crowd_1.wav", "/snow_skate_1.wav", "/snow_skate_2.wav", "/beep_start_1.wav", "/beep_start_2.wav" };
	}

	public final void enable() {
		musicEnabled = true;
	}

	public final void disable() {
		musicEnabled = false;
	}

	public final boolean isEnabled() {
		return musicEnabled;
	}

	public final void playMidi(final String name) {

		// When music is disabled no new track is created, and any current track is left as it is.
		if (!musicEnabled) {
			return;
		}

		try {
			// The previous player is stopped and closed first, so at most one MIDI player holds
			// resources.
			if (midiPlayer != null) {
				midiPlayer.stop();
				midiPlayer.close();
				midiPlayer = null;
			}

			InputStream midiInput = this.getClass().getResourceAsStream(name);

			midiPlayer = Manager.createPlayer(midiInput, "audio/midi");

			// A loop count of -1 repeats the track indefinitely.
			midiPlayer.setLoopCount(-1);

			midiPlayer.start();

			// Volume is applied after starting; a player without a VolumeControl plays at its
			// default level.
			VolumeControl controls = (VolumeControl) midiPlayer.getControl("VolumeControl");
			if (controls != null) {
				controls.setLevel(currentVolume);
			}

		} catch (Exception exc) {
			exc.printStackTrace();
			Logger.log(2, "Playing mid failed");
		}
	}

	public final void stopMidi() {
		try {
			if (midiPlayer != null) {
				midiPlayer.stop();
			}
		} catch (Exception e) {
		}
	}

	public final void resumeMidi() {
		if (!musicEnabled) {
			return;
		}
		try {
			if (midiPlayer != null) {
				midiPlayer.start();
			}
		} catch (Exception e) {
		}
	}

	public final void closeMidi() {
		try {
			if (midiPlayer != null) {
				midiPlayer.stop();
				midiPlayer.close();
				midiPlayer = null;
			}
		} catch (Exception e) {
		}
	}

	public final void releaseAll() {
		closeMidi();
		for (int i = 0; i < 15; ++i) {
			try {
				if (sfxPlayers[i] != null) {
					sfxPlayers[i].stop();
					sfxPlayers[i].close();
					sfxPlayers[i] = null;
				}
			} catch (Exception exc) {
			}
		}
	}

	/**
	 * A missing supports.mixing property makes compareTo throw; the exception is caught and the
	 * method returns false. Otherwise it returns true, and mixingSupported records whether the
	 * value is "true".
	 */
	public final boolean checkMixingSupport() {
		try {
			String s = System.getProperty("supports.mixing");
			mixingSupported = s.compareTo("true") == 0;
			return true;
		} catch (Exception exc) {
			return false;
		}
	}

	/**
	 * Switches the music between muted and the saved volume.
	 */
	public final void toggleVolume(final int key) {
		// Example: current 100, saved 100. The first call releases all players and sets current to
		// 0. The next call restores 100 and re-enables music.
		if (currentVolume == 0) {
			musicEnabled = true;
			currentVolume = savedVolume;

			if (midiPlayer != null) {
				VolumeControl controls = (VolumeControl) midiPlayer.getControl("VolumeControl");
				if (controls != null) {
					controls.setLevel(currentVolume);
				}
			}
		} else {
			// A nonzero volume that differs from savedVolume is left unchanged.
			if (savedVolume == currentVolume) {
				GameMain.musicPlayer.releaseAll();
				musicEnabled = false;
				currentVolume = 0;
			}

		}
	}

}
