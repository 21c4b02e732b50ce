/*
 * Checks three ways into the pause dialog: the pause button, the Back key, and the activity going
 * to the background and back. It also checks the dialog's Resume, Restart and Exit buttons.
 * Pausing must set the world to PAUSE and stop the background music; Resume must bring back PLAY
 * and the music. Restart must build a new game screen, and Exit must return to the main menu.
 */
package com.evrono.skatingsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Screen;
import com.evrono.skatingsheep.dialogs.PauseDialog;
import com.evrono.skatingsheep.enums.GameState;
import com.evrono.skatingsheep.host.Device;
import com.evrono.skatingsheep.screens.GameScreen;
import com.evrono.skatingsheep.screens.MainScreen;
import com.evrono.skatingsheep.utils.Assets;

import org.junit.Test;

public class PauseTest extends GameTestBase {

    /**
     * Reads the current screen's private pauseDialog. It counts as shown only when its isShowing
     * flag is set and it is still attached to a stage.
     */
    private boolean pauseShown() {
        PauseDialog dialog = field(game().getScreen(), "pauseDialog");
        return dialog.isShowing && dialog.getStage() != null;
    }

    @Test
    public void pauseButtonPausesAndResumeGoesOn() {
        startGame(true);
        assertTrue(Assets.backgroundMusic.isPlaying());
        Device.tap(world().pause);
        assertTrue(pauseShown());
        assertEquals(GameState.PAUSE, world().gameState);
        assertFalse(Assets.backgroundMusic.isPlaying());
        Device.frames(0.5);
        Device.tap(button("Resume"));
        assertFalse(pauseShown());
        assertEquals(GameState.PLAY, world().gameState);
        assertTrue(Assets.backgroundMusic.isPlaying());
    }

    @Test
    public void backPausesAndResumes() {
        startGame(true);
        Device.key(KeyEvent.KEYCODE_BACK, 0.05);
        assertTrue(pauseShown());
        Device.key(KeyEvent.KEYCODE_BACK, 0.05);
        assertFalse(pauseShown());
        assertEquals(GameState.PLAY, world().gameState);
    }

    @Test
    public void goingToTheBackgroundPausesThenRestartAndExit() {
        startGame(true);
        // Pausing and stopping the activity, then starting and resuming it, stands for a trip to
        // the background; half a second after the return the pause dialog must be showing.
        controller.pause().stop();
        controller.start().resume();
        Device.frames(0.5);
        assertTrue(pauseShown());
        Screen first = game().getScreen();
        Device.tap(button("Restart"));
        assertTrue(game().getScreen() instanceof GameScreen);
        // assertNotSame proves Restart set a new screen object rather than keeping the old one.
        assertNotSame(first, game().getScreen());

        // 3.1 s of frames waits out the restarted game's countdown, as play() in SharingTest does,
        // before pause is tapped.
        Device.frames(3.1);
        Device.tap(world().pause);
        Device.frames(0.5);
        Device.tap(button("Exit"));
        assertTrue(game().getScreen() instanceof MainScreen);
    }
}
