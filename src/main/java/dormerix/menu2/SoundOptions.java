/*
 * Asks whether music should play. Confirming turns the player on and restores full volume if it
 * was zero. Cancelling or backing out turns it off and sets the volume to zero. Both paths record
 * the choice in OptionsMenu.musicOn and then go to SplashScreen.
 */
package dormerix.menu2;

import dormerix.core.GameMain;
import dormerix.system.MusicPlayer;
import dormerix.system.OptionsMenu;
import dormerix.menu.Screen;

public final class SoundOptions extends TextListScreen {
    public SoundOptions(String _text, String _options, int options_color, String _infoText, int _alignment, long _identifier) {
        super(_text, _options, -0xe4e6e5, _infoText, 4);
        // Music is marked off until the player makes a choice.
        OptionsMenu.musicOn = false;
    }

    public final boolean onConfirm() {
        GameMain.musicPlayer.enable();
        // The volume is reset to the maximum only when it is zero, so a nonzero level set earlier
        // is kept.
        if (MusicPlayer.currentVolume == 0) {
        	MusicPlayer.currentVolume = MusicPlayer.maxVolume;
        }
        OptionsMenu.musicOn = true;
        showOptions();
        return true;
    }
    
    public final boolean onCancel() {
        GameMain.musicPlayer.disable();
        if (MusicPlayer.currentVolume!=0)
        {
        	MusicPlayer.currentVolume = 0;
        }
        OptionsMenu.musicOn = false;
        showOptions();   
        return true;
    }    
    
    public final boolean isSelectable() {
        
        return checkSelectable();
    }
    
    public final boolean onBack() {
    
    	return onCancel();
    }
    
    private static void showOptions() {

        Screen.setScreen(new SplashScreen());
    }
}
