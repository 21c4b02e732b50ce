/*
 * Plays through the countdown and the player's controls on the real stage, measuring scroll speed
 * and the player's state flags after set amounts of game time.
 */
package com.evrono.skatingsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.evrono.skatingsheep.actors.BottomGrass;
import com.evrono.skatingsheep.actors.Mount;
import com.evrono.skatingsheep.actors.Player;
import com.evrono.skatingsheep.actors.TextActor;
import com.evrono.skatingsheep.enums.GameState;
import com.evrono.skatingsheep.host.Device;

import org.junit.Test;

public class GamePlayTest extends GameTestBase {

    @Test
    public void countdownThenTheSceneryScrollsAtTheWorldsVelocity() {
        storePreference("tutorial", "is_tutorial", false);
        startToMenu();
        Device.tap(menuButton("play_button_text"));
        TextActor countdown = field(world(), "startLabelActor");
        // Each digit of the countdown lasts about a second, so 1.05 s steps land just after each
        // change.
        assertEquals("3", countdown.getText());
        Device.frames(1.05);
        assertEquals("2", countdown.getText());
        Device.frames(1.05);
        assertEquals("1", countdown.getText());
        // The world is still paused while the last digit shows; play begins only after the third
        // second.
        assertEquals(GameState.PAUSE, world().gameState);
        Device.frames(1.05);
        assertEquals(GameState.PLAY, world().gameState);

        BottomGrass grass = find(world(), BottomGrass.class, g -> g.getX() > 400);
        Mount mount = find(world(), Mount.class, m -> m.getType().id < 3);
        float grassX = grass.getX(), mountX = mount.getX();
        Device.frames(0.5);
        // The ground crosses the screen's width in velocity seconds; mountains take 8 times longer.
        float groundSpeed = 800 / world().velocity;
        // The tolerance is a tenth of the expected move. For example, with velocity 4 the ground
        // moves 200 px/s, so 100 ± 10 px in half a second, and the mountains 12.5 ± 1.25 px.
        assertEquals(groundSpeed * 0.5f, grassX - grass.getX(), groundSpeed * 0.05f);
        assertEquals(groundSpeed / 8 * 0.5f, mountX - mount.getX(), groundSpeed / 8 * 0.05f);
    }

    @Test
    public void swipesAndKeysJumpAndBend() {
        startGame(false);
        Player player = world().player;
        float ground = player.getY();
        Device.swipe(200);
        Device.frames(0.2);
        assertTrue(player.isJumping && player.getY() > ground);
        // After 1.5 s in all the jump has ended and the player is back at ground height within
        // 0.01.
        Device.frames(1.3);
        assertEquals(ground, player.getY(), 0.01f);

        Device.swipe(-200);
        assertTrue(player.isBending && player.isDown);
        // The bend ends within 0.9 s, after which the player is running again.
        Device.frames(0.9);
        assertTrue(player.isRunning);

        // Holding the up key for 0.2 s jumps as the upward swipe does; 1.4 s later the down key
        // bends.
        Device.key(KeyEvent.KEYCODE_DPAD_UP, 0.2);
        assertTrue(player.isJumping && player.getY() > ground);
        Device.frames(1.4);
        Device.key(KeyEvent.KEYCODE_DPAD_DOWN, 0.1);
        assertTrue(player.isBending && player.isDown);
    }
}
