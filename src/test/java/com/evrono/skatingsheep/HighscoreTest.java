/*
 * Checks the main menu's highscore button against the Play Games leaderboard. While signed out, a
 * tap first starts the sign-in activity for a result. An accepted result goes straight on to the
 * leaderboard, and a cancelled one starts nothing more. Started activities are taken one by one
 * off the Robolectric activity shadow's queue.
 */
package com.evrono.skatingsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evrono.skatingsheep.host.Device;
import com.skatingsheep.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class HighscoreTest extends GameTestBase {

    /**
     * Returns the next activity the tap started for a result and takes it off the shadow's queue,
     * so a later call sees only what was started after it.
     */
    private IntentForResult tapHighscore() {
        Device.tap(menuButton("highscore_button_text"));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * A leaderboard launch is recognised by two things together: the Play Games show-leaderboard
     * action, and a leaderboardId extra equal to the app's leaderboard_highscore string resource.
     */
    private void assertLeaderboard(IntentForResult started) {
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", started.intent.getAction());
        assertEquals(activity.getString(R.string.leaderboard_highscore), started.intent.getStringExtra("leaderboardId"));
    }

    @Test
    public void signedOutTheHighscoreButtonSignsInThenOpensTheLeaderboard() {
        startToMenu();
        IntentForResult signIn = tapHighscore();
        // The first thing started must be the sign-in request, recognised by
        // MainActivity.RC_SIGN_IN as its request code.
        assertEquals(MainActivity.RC_SIGN_IN, signIn.requestCode);
        FacebookTest.answer(controller, signIn, Activity.RESULT_OK);
        assertLeaderboard(shadowOf(activity).getNextStartedActivityForResult());

        // Signed in now, the button opens the leaderboard at once.
        assertLeaderboard(tapHighscore());
        // Null here proves the second tap queued only the leaderboard and no new sign-in.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aCancelledSignInOpensNothing() {
        startToMenu();
        IntentForResult signIn = tapHighscore();
        FacebookTest.answer(controller, signIn, Activity.RESULT_CANCELED);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
