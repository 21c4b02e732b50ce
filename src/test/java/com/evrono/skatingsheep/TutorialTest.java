/*
 * Plays through the tutorial of a first game started from the menu. The world pauses under a
 * swipe-up hint, and the jump that answers it leaves the skateboard behind. A swipe-down hint
 * comes next and is answered by ducking. After that a "Good Luck" text shows and the tutorial ends
 * without a crash. It is stored as done early, so a restarted game has none.
 */
package com.evrono.skatingsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.evrono.skatingsheep.actors.Skateboard;
import com.evrono.skatingsheep.actors.TextActor;
import com.evrono.skatingsheep.enums.GameState;
import com.evrono.skatingsheep.host.Device;
import com.evrono.skatingsheep.screens.GameScreen;
import com.evrono.skatingsheep.tables.TutorialTable;
import com.evrono.skatingsheep.tables.TutorialTable.TutorialType;

import org.junit.Test;

public class TutorialTest extends GameTestBase {

    private TutorialTable waitForHint() {
        // Reads the screen's tutorial table and waits, with a limit of 600, for it to show; the
        // assert fails if the limit ran out first.
        TutorialTable tutorial = field(game().getScreen(), "tutorial");
        framesUntil(600, () -> tutorial.isVisible);
        assertTrue(tutorial.isVisible);
        return tutorial;
    }

    @Test
    public void firstObstacleAndFirstBirdShowTheirHintsOnce() {
        startToMenu();
        Device.tap(menuButton("play_button_text"));
        TutorialTable tutorial = waitForHint();
        GameScreen screen = (GameScreen) game().getScreen();
        assertEquals(TutorialType.SWIPE_UP, screen.tutorialType);
        assertEquals(GameState.PAUSE, world().gameState);

        Device.swipe(200);
        assertFalse(tutorial.isVisible);
        // The swipe must hide the hint at once and make the sheep jump without its skateboard,
        // which stays in the world.
        assertTrue(world().player.isJumpingWithoutSkate);
        assertNotNull(find(world(), Skateboard.class, b -> true));

        waitForHint();
        assertEquals(TutorialType.SWIPE_DOWN, screen.tutorialType);
        // The is_tutorial preference is already false while the second hint shows, before it is
        // answered.
        assertFalse(activity.getSharedPreferences("tutorial", 0).getBoolean("is_tutorial", true));
        Device.swipe(-200);
        assertTrue(world().player.isDown);
        Device.frames(1.2);
        assertNotNull(find(world(), TextActor.class, t -> t.getText().equals("Good Luck")));
        Device.frames(2);
        assertFalse(world().isTutorial);
        assertFalse(world().playerCrash);

        // Holding Back for 0.5 s opens the pause dialog, whose Restart must start a game with no
        // tutorial.
        Device.key(KeyEvent.KEYCODE_BACK, 0.5);
        Device.tap(button("Restart"));
        assertFalse(world().isTutorial);
    }
}
