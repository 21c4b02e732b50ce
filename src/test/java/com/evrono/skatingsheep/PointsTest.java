/*
 * Covers scoring in the world. Points come with time and from fruit rows, whose combo multiplier
 * grows with each combo row eaten. Passing over a bird gives a bonus, a lake costs points and
 * changes the velocity for a while, and spawned obstacles change the velocity down to a limit. The
 * world's private fields are read and set, and its private spawn methods are called, through
 * reflection rather than waiting for the game. PickupTest reuses jumpFor and nextFruit.
 */
package com.evrono.skatingsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.evrono.skatingsheep.actors.Bird;
import com.evrono.skatingsheep.actors.Fruit;
import com.evrono.skatingsheep.actors.Obstacle;
import com.evrono.skatingsheep.actors.TextActor;
import com.evrono.skatingsheep.enums.ObstacleType;
import com.evrono.skatingsheep.host.Device;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class PointsTest extends GameTestBase {

    static int points() {
        return field(world(), "collectedPoints");
    }

    /** Waits for the actor to come within the given distance of the sheep, then swipes up. */
    static void jumpFor(Actor actor, float distance) {
        // The distance is taken along x from the sheep to the actor, so an actor already past the
        // sheep gives a negative value and the jump comes at once.
        framesUntil(1000, () -> actor.getX() - world().player.getX() <= distance);
        Device.swipe(200);
    }

    /** The first fruit of the next row to come in. */
    static Fruit nextFruit() {
        // Every fruit already in the array is remembered, so a fruit that was there before the
        // call is never returned.
        Array<Fruit> fruits = field(world(), "fruits");
        java.util.List<Fruit> seen = new java.util.ArrayList<>();
        for (Fruit fruit : fruits) {
            seen.add(fruit);
        }
        // Waits up to 2000 steps of 16 ms, about 32 s of game time, checking the array afresh each
        // step. It returns the first fruit in array order that wasn't there at the start.
        for (int i = 0; i < 2000; i++) {
            for (Fruit fruit : fruits) {
                if (!seen.contains(fruit)) {
                    return fruit;
                }
            }
            Device.frames(0.016);
        }
        throw new AssertionError("no fruit came");
    }

    private static TextActor text(String shown) {
        // Finds a text actor in the world showing exactly this text; the asserts read null as no
        // such text on screen.
        return find(world(), TextActor.class, t -> t.getText().equals(shown));
    }

    @Test
    public void pointsComeWithTimeAndFromFruits() {
        startGame(false);
        int before = points();
        Device.frames(1.44);
        // A point every velocity / 0.2 = 8 frames, the ninth frame adding it: 90 frames, 10 points.
        assertEquals(10, points() - before);

        Fruit fruit = nextFruit();
        before = points();
        // The jump starts 100 units short of the fruit; 0.05 s later the fruit must be eaten and
        // its "+points" text shown.
        jumpFor(fruit, 100);
        Device.frames(0.05);
        assertTrue(fruit.isEatingFruit);
        assertNotNull(text("+" + fruit.getPoints()));
        // >= rather than ==, because time keeps adding points while the jump is under way.
        assertTrue(points() - before >= fruit.getPoints());
        Device.frames(0.5);
        // Half a second on, the eaten fruit must have left the stage.
        assertNull(fruit.getParent());
    }

    @Test
    public void comboRowsEatenInTheAirMultiplyUntilOneIsMissed() {
        startGame(false);
        for (int multiplier = 2; multiplier <= 3; multiplier++) {
            // With fruitCombo forced to 5, the next row's first fruit must carry combo value 1.
            ReflectionHelpers.setField(world(), "fruitCombo", 5);
            Fruit fruit = nextFruit();
            assertEquals(1, fruit.getComboValue());
            jumpFor(fruit, 200);
            Device.frames(0.6);
            // Each combo row eaten in the air shows "x" and the multiplier in use, and the stored
            // comboGroupMultiplier is then one higher: x2 leaves 3, x3 leaves 4.
            assertNotNull(text("x" + multiplier));
            assertEquals(multiplier + 1, (int) field(world(), "comboGroupMultiplier"));
        }
        ReflectionHelpers.setField(world(), "fruitCombo", 5);
        // A third combo row passes without a jump; two seconds later the multiplier must be back
        // at 2.
        nextFruit();
        Device.frames(2);
        assertEquals(2, (int) field(world(), "comboGroupMultiplier"));
    }

    @Test
    public void passingOverABirdGivesFiftyAndDuckingUnderGivesNothing() {
        startGame(false);
        ReflectionHelpers.callInstanceMethod(world(), "spawnBird");
        Bird bird = ReflectionHelpers.<Array<Bird>>getField(world(), "birds").peek();
        // The bird's size is 77 by 61 scaled by the world's heightRatio.
        assertEquals(77 * world().heightRatio, bird.getWidth(), 0.01f);
        assertEquals(61 * world().heightRatio, bird.getHeight(), 0.01f);
        jumpFor(bird, 240);
        Device.frames(0.4);
        assertTrue(bird.isBonus);
        assertNotNull(text("+50"));

        ReflectionHelpers.callInstanceMethod(world(), "spawnBird");
        Bird next = ReflectionHelpers.<Array<Bird>>getField(world(), "birds").peek();
        // Ducking is a downward swipe once the bird is within 250; passing under it must give no
        // bonus and no crash.
        framesUntil(1000, () -> next.getX() - world().player.getX() <= 250);
        Device.swipe(-200);
        Device.frames(0.6);
        assertFalse(next.isBonus);
        assertFalse(world().playerCrash);
    }

    @Test
    public void aLakeTakesAHundredButNeverBelowZeroAndSlowsTheWorldForAWhile() {
        startGame(false);
        float velocity = world().velocity;
        Obstacle lake = new Obstacle(world().player.getX() + 200, world(), ObstacleType.LAKE);
        ReflectionHelpers.<Array<Obstacle>>getField(world(), "obstacles").add(lake);
        world().addActor(lake);
        framesUntil(100, () -> text("-100") != null);
        // Points are 0 when "-100" shows, which starts from a fresh game and proves the penalty
        // stops at zero rather than going negative.
        assertEquals(0, points());
        Device.frames(0.5);
        // Half a second later velocity must be more than 1 above its start value, and 3 s after
        // the lake back within 0.01 of it.
        assertTrue(world().velocity > velocity + 1);
        assertFalse(world().playerCrash);
        Device.frames(2.5);
        assertEquals(velocity, world().velocity, 0.01f);
    }

    @Test
    public void theGameSpeedsUpEveryFifthObstacleDownToAFloor() {
        startGame(false);
        float velocity = world().velocity;
        // From a fresh world the first five spawns leave velocity unchanged and the sixth lowers
        // it by 0.1.
        for (int i = 1; i <= 6; i++) {
            ReflectionHelpers.callInstanceMethod(world(), "spawnObstacle");
            assertEquals(i < 6 ? velocity : velocity - 0.1f, world().velocity, 0.001f);
        }
        // With velocity at 1.15 and obstaclesCount at 10, one more spawn must give 1.1 rather than
        // 1.05, so 1.1 is the lower limit.
        ReflectionHelpers.setField(world(), "velocity", 1.15f);
        ReflectionHelpers.setField(world(), "obstaclesCount", 10);
        ReflectionHelpers.callInstanceMethod(world(), "spawnObstacle");
        assertEquals(1.1f, world().velocity, 0.001f);
    }
}
