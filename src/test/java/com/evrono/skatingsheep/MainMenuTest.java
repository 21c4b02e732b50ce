/*
 * Drives the main menu buttons. Play opens the game screen. The music and sound toggles swap their
 * icons at once, but their values reach the "volume" preferences only when Back leaves the menu,
 * which also finishes the activity. A value stored before start shows as the matching icon.
 */
package com.evrono.skatingsheep;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.evrono.skatingsheep.host.Device;
import com.evrono.skatingsheep.screens.GameScreen;

import org.junit.Test;

public class MainMenuTest extends GameTestBase {

    @Test
    public void playOpensTheGame() {
        startToMenu();
        Device.tap(menuButton("play_button_text"));
        assertTrue(game().getScreen() instanceof GameScreen);
    }

    @Test
    public void musicAndSoundSwitchTheirIconsAndAreStoredWhenBackExits() {
        startToMenu();
        // The toggles are found by the drawable their up style shows. The same button objects are
        // checked again after the taps, so their up drawable itself must change.
        ImageButton music = find(stage().getRoot(), ImageButton.class, b -> shows(b.getStyle().up, "music"));
        ImageButton sound = find(stage().getRoot(), ImageButton.class, b -> shows(b.getStyle().up, "sound"));
        Device.tap(music);
        Device.tap(sound);
        assertTrue(shows(music.getStyle().up, "no_music"));
        assertTrue(shows(sound.getStyle().up, "no_sound"));
        assertTrue(SkatingSheepGame.isMusicOff);
        SharedPreferences volume = activity.getSharedPreferences("volume", 0);
        // Before Back nothing is stored yet: the key reads as the false default.
        assertFalse(volume.getBoolean("music", false));

        Device.key(KeyEvent.KEYCODE_BACK, 0.05);
        assertTrue(volume.getBoolean("music", false));
        assertTrue(volume.getBoolean("sound", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedSettingsAreShownOnTheNextStart() {
        storePreference("volume", "music", true);
        startToMenu();
        assertTrue(find(stage().getRoot(), ImageButton.class, b -> shows(b.getStyle().up, "no_music")) != null);
    }
}
