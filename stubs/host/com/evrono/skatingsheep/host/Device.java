// Host stand-in for the phone's screen, keys and clock: it touches, swipes and keys the game
// through the activity's GL view, as a phone does, and lets game time pass.
package com.evrono.skatingsheep.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.time.Duration;

public final class Device {

    private Device() {
    }

    /** Lets the given seconds of game time pass, a frame every 16 ms. */
    public static void frames(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    public static View view() {
        return ((AndroidGraphics) Gdx.graphics).getView();
    }

    /** Taps the middle of an actor. */
    public static void tap(Actor actor) {
        Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(middle.x, middle.y);
    }

    /** Taps a point given in the game's coordinates, y up. */
    public static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(0.05);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(0.05);
    }

    /** Swipes quickly up (dy > 0) or down (dy < 0) across the middle of the screen. */
    public static void swipe(float dy) {
        float x = Gdx.graphics.getWidth() / 2f, y = Gdx.graphics.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(0.016);
        touch(MotionEvent.ACTION_MOVE, x, y + dy / 2);
        frames(0.016);
        touch(MotionEvent.ACTION_UP, x, y + dy);
        frames(0.05);
    }

    private static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, Gdx.graphics.getHeight() - y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses a key and holds it for the given seconds. */
    public static void key(int keyCode, double seconds) {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        frames(seconds);
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(0.05);
    }
}
