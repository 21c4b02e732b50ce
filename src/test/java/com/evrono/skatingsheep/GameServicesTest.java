/*
 * Checks that MainActivity's score, achievement and screen calls reach the games client only while
 * the player is signed in, and that the sign-in follows the activity's stop and start. Signing in
 * answers the screen started under RC_SIGN_IN through FacebookTest.answer, which plays the
 * activity's stop and restart before the result. The client records scores, unlocks and steps,
 * which are compared with the ids from the app's string resources.
 */
package com.evrono.skatingsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evrono.skatingsheep.enums.AchievementType;
import com.google.android.gms.games.GamesClient;
import com.skatingsheep.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class GameServicesTest extends GameTestBase {

    private GamesClient client() {
        return activity.mHelper.getGamesClient();
    }

    /** Signs in through the activity and the sign-in screen's answer. */
    private void signIn() {
        activity.login();
        IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.RC_SIGN_IN, signIn.requestCode);
        FacebookTest.answer(controller, signIn, Activity.RESULT_OK);
    }

    private void useEveryService() {
        activity.submitScore(321);
        for (AchievementType type : AchievementType.values()) {
            activity.unlockAchievements(type);
            // Each type is incremented by its ordinal plus one, so every achievement gets a
            // different step count and ids swapped between types would show.
            activity.incrementAchievements(type, type.ordinal() + 1);
        }
        activity.showAchievements();
        activity.showScores();
    }

    @Test
    public void signedInTheServicesReachTheGameServiceUnderTheirIds() {
        start();
        signIn();
        assertTrue(activity.isSignedIn());
        useEveryService();

        assertEquals(Long.valueOf(321), client().scores.get(activity.getString(R.string.leaderboard_highscore)));
        // The ids are listed in AchievementType's order, so the id at index i must hold i + 1
        // steps.
        int[] ids = {R.string.achievement_first_step, R.string.achievement_looking_better, R.string.achievement_you_rock,
                R.string.achievement_expert_skater, R.string.achievement_rocket_fan, R.string.achievement_fruit_obsessed,
                R.string.achievement_bird};
        Set<String> unlocked = new TreeSet<>();
        Map<String, Integer> steps = new TreeMap<>();
        for (int i = 0; i < ids.length; i++) {
            unlocked.add(activity.getString(ids[i]));
            steps.put(activity.getString(ids[i]), i + 1);
        }
        assertEquals(unlocked, new TreeSet<>(client().unlocked));
        assertEquals(steps, new TreeMap<>(client().steps));

        // The latest screen started comes first.
        IntentForResult scores = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activity.getString(R.string.leaderboard_highscore), scores.intent.getStringExtra("leaderboardId"));
        // Both screens are started under RC_UNUSED rather than RC_SIGN_IN.
        assertEquals(MainActivity.RC_UNUSED, scores.requestCode);
        IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", achievements.intent.getAction());
        assertEquals(MainActivity.RC_UNUSED, achievements.requestCode);

        activity.logOut();
        assertFalse(activity.isSignedIn());
    }

    @Test
    public void signedOutNothingIsSentOrShown() {
        start();
        useEveryService();
        assertTrue(client().scores.isEmpty() && client().unlocked.isEmpty() && client().steps.isEmpty());
        // No screen was started either, so showing achievements and scores was skipped as well.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void theSignInLastsAcrossAStopAndStart() {
        start();
        signIn();
        controller.pause().stop();
        // Stopping disconnects, so the activity reads as signed out until it starts again.
        assertFalse(activity.isSignedIn());
        controller.restart().resume();
        assertTrue(activity.isSignedIn());
        activity.login();
        // Already connected after the restart, login starts no sign-in screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
