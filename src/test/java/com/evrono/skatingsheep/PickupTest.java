/*
 * Checks the two pickups, spawned through the world's private spawn methods and then jumped into.
 * A rocket must lift the sheep to y 210 under a countdown of about six seconds. Once it ends, the
 * sheep is back at y 80 and obstacles may spawn again. A magnet shows a ten-second countdown,
 * during which the next fruit row is pulled in and eaten.
 */
package com.evrono.skatingsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evrono.skatingsheep.actors.Fruit;
import com.evrono.skatingsheep.actors.TextActor;
import com.evrono.skatingsheep.host.Device;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class PickupTest extends GameTestBase {

    /**
     * Gives -1 for a countdown actor that has no parent, that is, one off the stage; otherwise it
     * gives its shown text parsed as seconds, so a text that isn't a number throws here.
     */
    private static float timer(String field) {
        TextActor timer = field(world(), field);
        return timer.getParent() == null ? -1 : Float.parseFloat(timer.getText());
    }

    @Test
    public void aRocketLiftsTheSheepForSixSecondsThenObstaclesComeBack() {
        startGame(false);
        ReflectionHelpers.callInstanceMethod(world(), "spawnRocket");
        Actor rocket = field(world(), "rocket");
        PointsTest.jumpFor(rocket, 200);
        Device.frames(0.5);
        assertTrue(world().isPlayerEatRocket);
        assertEquals(210, world().player.getY(), 0.01f);
        // Half a second after the jump the countdown must show more than 5 and at most 6.
        assertTrue(timer("rocketTimeActor") > 5 && timer("rocketTimeActor") <= 6);
        // 5.5 s after the jump the rocket is still in effect; 4 s more, 9.5 s in all, it must be
        // over.
        Device.frames(5);
        assertTrue(world().isPlayerEatRocket);
        Device.frames(4);
        assertFalse(world().isPlayerEatRocket);
        assertEquals(-1, timer("rocketTimeActor"), 0);
        assertEquals(80, world().player.getY(), 0.01f);
        assertTrue((Boolean) field(world(), "isSpawnObstacle"));
    }

    @Test
    public void aMagnetPullsNearFruitsInForTenSeconds() {
        startGame(false);
        ReflectionHelpers.callInstanceMethod(world(), "spawnMagnet");
        Actor magnet = field(world(), "magnet");
        PointsTest.jumpFor(magnet, 200);
        Device.frames(0.5);
        assertTrue(world().isPlayerEatMagnet);
        assertTrue(timer("magnetTimeActor") > 9 && timer("magnetTimeActor") <= 10);

        Fruit fruit = PointsTest.nextFruit();
        // Waits, with a limit of 200, until the row's first fruit counts as eaten, and then
        // requires that the magnet is what pulled it.
        framesUntil(200, () -> fruit.isEatingFruit);
        assertTrue((Boolean) field(fruit, "isMagnet"));
        assertTrue(fruit.isEatingFruit);
        // 12 s outlasts the ten-second magnet, which must then be off with its countdown removed.
        Device.frames(12);
        assertFalse(world().isPlayerEatMagnet);
        assertEquals(-1, timer("magnetTimeActor"), 0);
    }
}
