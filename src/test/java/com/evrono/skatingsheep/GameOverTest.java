/*
 * Plays games with obstacles until the player crashes, then checks the GameEndDialog, the stored
 * high score and what reaches the games client. World fields are read by reflection, and in one
 * test set before the crash, so the end-of-game code sees chosen counts. The client kept by
 * MainActivity's helper records submitted scores, unlocked achievements and increment steps. The
 * tests compare these with the ids in the app's string resources.
 */
package com.evrono.skatingsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evrono.skatingsheep.actors.ImageActor;
import com.evrono.skatingsheep.actors.Skateboard;
import com.evrono.skatingsheep.actors.TextActor;
import com.evrono.skatingsheep.dialogs.GameEndDialog;
import com.evrono.skatingsheep.host.Device;
import com.evrono.skatingsheep.screens.GameScreen;
import com.evrono.skatingsheep.screens.MainScreen;
import com.google.android.gms.games.GamesClient;
import com.skatingsheep.android.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class GameOverTest extends GameTestBase {

    /** Signs in to Google game services, the sign-in screen answering OK. */
    private GamesClient signIn() {
        activity.login();
        Device.frames(0.05);
        // The result goes straight to the activity, without the stop and restart that
        // FacebookTest.answer plays.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        return activity.mHelper.getGamesClient();
    }

    /** Runs into the obstacles until the game is over, and waits for the dialog to count up. */
    private GameEndDialog runIntoObstacles() {
        // Allows up to 1000 frames of 0.016 s, about 16 s of game time; the assert fails the test
        // if no crash has ended the game by then.
        framesUntil(1000, () -> world().gameOver);
        assertTrue(world().gameOver);
        // The dialog's labels count up, so three seconds pass before they are read.
        Device.frames(3);
        return find(GameEndDialog.class);
    }

    private static String text(Object owner, String field) {
        return ReflectionHelpers.<TextActor>getField(owner, field).getText();
    }

    @Test
    public void crashEndsTheGameAndTheScoreIsStoredAndSubmitted() {
        startGame(true);
        GamesClient client = signIn();
        framesUntil(1000, () -> world().playerCrash);
        // Checked mid-crash, before the game is over, while the boom actor and the crashing
        // skateboard are on the world.
        assertTrue(world().getChildren().contains(world().player.boomActor, true));
        Skateboard board = field(world(), "skateBoard");
        assertTrue(board.getParent() != null && (board.isCrashBack || board.isCrashForward));

        GameEndDialog dialog = runIntoObstacles();
        int points = field(world(), "collectedPoints");
        assertEquals("Score: " + points, text(dialog, "pointsLabelActor"));
        assertEquals("High: " + points, text(dialog, "highscoreLabelActor"));
        // The score of a first game becomes the high score, stored under highscore in the score
        // preferences.
        assertEquals(points, activity.getSharedPreferences("score", 0).getInt("highscore", 0));
        // This test expects an image 64 wide in the dialog after a new high score; the lower-score
        // test expects none.
        assertTrue(find(dialog, ImageActor.class, image -> image.getWidth() == 64) != null);
        assertEquals(Long.valueOf(points), client.scores.get(activity.getString(R.string.leaderboard_highscore)));

        Device.tap(button("Restart"));
        assertTrue(game().getScreen() instanceof GameScreen);
        assertFalse(world().gameOver);
    }

    @Test
    public void aLowerScoreKeepsTheHighScore() {
        // With a stored 1000 above this run's score, both the label and the preference keep 1000.
        storePreference("score", "highscore", 1000);
        startGame(true);
        GameEndDialog dialog = runIntoObstacles();
        assertEquals("High: 1000", text(dialog, "highscoreLabelActor"));
        assertEquals(1000, activity.getSharedPreferences("score", 0).getInt("highscore", 0));
        assertNull(find(dialog, ImageActor.class, image -> image.getWidth() == 64));

        Device.tap(button("Exit"));
        assertTrue(game().getScreen() instanceof MainScreen);
    }

    @Test
    public void achievementsFollowTheScoreAndTheCounts() {
        startGame(true);
        GamesClient client = signIn();
        // The counts are set before the crash, so the game-over handling starts from them rather
        // than from what the run has collected.
        ReflectionHelpers.setField(world(), "collectedPoints", 2500);
        ReflectionHelpers.setField(world(), "collectedFruitCount", 3);
        ReflectionHelpers.setField(world(), "collectedRocketCount", 5);
        ReflectionHelpers.setField(world(), "passedBirdCount", 24);
        GameEndDialog dialog = runIntoObstacles();
        // From at least 2500 points, three score achievements unlock but expert_skater does not.
        // Five rockets unlock rocket_fan, 24 birds do not unlock bird, and 3 fruits become 3
        // increment steps.
        assertTrue(client.unlocked.contains(activity.getString(R.string.achievement_you_rock)));
        assertTrue(client.unlocked.contains(activity.getString(R.string.achievement_looking_better)));
        assertTrue(client.unlocked.contains(activity.getString(R.string.achievement_first_step)));
        assertFalse(client.unlocked.contains(activity.getString(R.string.achievement_expert_skater)));
        assertTrue(client.unlocked.contains(activity.getString(R.string.achievement_rocket_fan)));
        assertFalse(client.unlocked.contains(activity.getString(R.string.achievement_bird)));
        assertEquals(Integer.valueOf(3), client.steps.get(activity.getString(R.string.achievement_fruit_obsessed)));
        dialog.hide(null);
        assertNull(dialog.getStage());
    }
}
