/*
 * Each test begins by resetting the game's static state. start then builds MainActivity through
 * its whole setup and waits in real time for the asset atlases; after that, game time advances
 * only through Device. The helpers reach the running screen's stage and world by reflection. They
 * find actors by type and filter with a depth-first search, or find buttons by the texture region
 * or text of their up drawable.
 */
package com.evrono.skatingsheep;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.evrono.skatingsheep.host.Device;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.tables.World;
import com.evrono.skatingsheep.utils.Assets;
import com.facebook.Request;
import com.facebook.Session;
import com.parse.ParseAnalytics;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts MainActivity in Robolectric and plays it through its GL view. The game keeps static
 * state (NotificationCenter, Assets, the Facebook session) that lives on between tests in one
 * sandbox, so it is reset first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void resetStaticState() {
        // The singleton is nulled so the listeners registered by the last test's actors are not
        // kept into this one.
        ReflectionHelpers.setStaticField(NotificationCenter.class, "instance", null);
        Session.setActiveSession(null);
        Request.posted.clear();
        ParseAnalytics.appOpens = 0;
        // Marks the assets unloaded so this test's activity loads them again.
        Assets.isLoaded = false;
        // A fixed seed makes MathUtils' random draws repeat from run to run.
        MathUtils.random.setSeed(7);
    }

    /** Stores a preference as the game would find it on the device. */
    protected static void storePreference(String file, String key, boolean value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    protected static void storePreference(String file, String key, int value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    protected void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The atlases load on a thread of the app's, which hands them to the next frame: its real
        // time is waited for, so that game time alone decides when they are loaded.
        Array<Runnable> runnables = field(activity, "runnables");
        // Waits at most 2000 times 5 ms, about 10 s, stopping as soon as a runnable is queued or
        // the assets report loaded.
        for (int i = 0; i < 2000 && runnables.size == 0 && !Assets.isLoaded; i++) {
            LockSupport.parkNanos(5_000_000);
        }
    }

    /** Starts the app and waits out the splash. */
    protected void startToMenu() {
        start();
        Device.frames(3.5);
    }

    /**
     * Starts a game from the main menu, the tutorial done before, and waits out the countdown.
     * Without obstacles, none comes, as while a rocket is eaten.
     */
    protected void startGame(boolean obstacles) {
        storePreference("tutorial", "is_tutorial", false);
        startToMenu();
        Device.tap(menuButton("play_button_text"));
        // Set during the countdown, before play begins.
        ReflectionHelpers.setField(world(), "isSpawnObstacle", obstacles);
        // 3.1 s covers the countdown's three one-second counts.
        Device.frames(3.1);
    }

    /** Lets game time pass a frame at a time until the condition holds, for at most the frames given. */
    protected static void framesUntil(int frames, BooleanSupplier done) {
        for (int i = 0; i < frames && !done.getAsBoolean(); i++) {
            // Each frame is 0.016 s, so 1000 frames make about 16 s.
            Device.frames(0.016);
        }
    }

    protected static SkatingSheepGame game() {
        return (SkatingSheepGame) Gdx.app.getApplicationListener();
    }

    protected static Stage stage() {
        return ReflectionHelpers.getField(game().getScreen(), "stage");
    }

    protected static World world() {
        return ReflectionHelpers.getField(game().getScreen(), "world");
    }

    protected static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    /** The main menu's button whose word is the given region. */
    protected static ImageButton menuButton(String textRegion) {
        Object text = Assets.mainScreenAtlas.findRegion(textRegion);
        // Regions are compared by identity, so the drawable must hold the very region object the
        // atlas returns.
        return find(stage().getRoot(), ImageButton.class, b -> ((MyTextureRegionDrawable) b.getStyle().up).text == text);
    }

    /** The button, anywhere on the stage, that is labelled with the given text. */
    protected static ImageButton button(String label) {
        // Matches the drawable's textString by equals, so a button with no text never matches and
        // is skipped.
        return find(stage().getRoot(), ImageButton.class, b -> label.equals(((MyTextureRegionDrawable) b.getStyle().up).textString));
    }

    /** Whether the drawable shows the given region of the main screen's atlas. */
    protected static boolean shows(Drawable drawable, String region) {
        // Compares the regions' U and V, the top-left texture coordinates, so a copy of the region
        // still matches.
        return ((MyTextureRegionDrawable) drawable).getRegion().getU() == Assets.mainScreenAtlas.findRegion(region).getU()
                && ((MyTextureRegionDrawable) drawable).getRegion().getV() == Assets.mainScreenAtlas.findRegion(region).getV();
    }

    /** The first actor of the type, at any depth, that the filter takes, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Actor> T find(Group group, Class<T> type, java.util.function.Predicate<T> filter) {
        for (Actor actor : group.getChildren()) {
            // An actor is tested before its children, so a matching group is returned ahead of
            // anything inside it.
            if (type.isInstance(actor) && filter.test((T) actor)) {
                return (T) actor;
            }
            if (actor instanceof Group) {
                T found = find((Group) actor, type, filter);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null after the whole tree has been searched with no match.
        return null;
    }

    protected static <T extends Actor> T find(Class<T> type) {
        return find(stage().getRoot(), type, actor -> true);
    }
}
