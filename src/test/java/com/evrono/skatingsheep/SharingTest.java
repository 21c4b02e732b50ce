/*
 * Checks sharing the score from the game-end dialog. Facebook posts are read back from
 * Request.posted, and Twitter shares from the started intent or the toast. The Facebook icon logs
 * in and posts the score while the activity's progress dialog shows. Leaving by Exit or Restart
 * posts an unshared record, without the dialog, when logged in, and nothing otherwise. crash()
 * sets the dialog and points fields that each test reads after it.
 */
package com.evrono.skatingsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.evrono.skatingsheep.dialogs.GameEndDialog;
import com.evrono.skatingsheep.host.Device;
import com.facebook.Request;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SharingTest extends GameTestBase {

    /**
     * Both fields hold the latest crash's game-end dialog and score; a second crash() overwrites
     * them, and dialog stays null until the first one.
     */
    private GameEndDialog dialog;
    private int points;

    /** Plays into the obstacles until the game-end dialog has come up. */
    private void crash() {
        // No input is given, so the game runs until it is over; one more second passes before the
        // dialog is looked up.
        framesUntil(1000, () -> world().gameOver);
        Device.frames(1);
        dialog = find(GameEndDialog.class);
        points = field(world(), "collectedPoints");
        assertTrue(points > 0);
    }

    /** Plays a game from the main menu, its countdown waited out. */
    private void play() {
        Device.tap(menuButton("play_button_text"));
        Device.frames(3.1);
    }

    private String postedMessage(int index) {
        // Reads the "message" parameter of the request at this index in Request.posted.
        return Request.posted.get(index).getParameters().getString("message");
    }

    @Test
    public void theFacebookIconLogsInThenPostsTheScoreWithTheProgressDialog() {
        startGame(true);
        crash();
        Device.tap(field(dialog, "facebookShare"));
        // The login activity is answered with RESULT_OK; the progress dialog must be up right
        // after, and gone 0.1 s later with exactly one post made.
        FacebookTest.answerLogin(controller, Activity.RESULT_OK);
        assertTrue(activity.dialog.isShowing());
        Device.frames(0.1);
        assertEquals(1, Request.posted.size());
        assertEquals("I just scored " + points + ".", postedMessage(0));
        assertFalse(activity.dialog.isShowing());

        // Shared already, so leaving posts nothing more.
        Device.tap(button("Exit"));
        assertEquals(1, Request.posted.size());
    }

    @Test
    public void leavingAfterAnUnsharedRecordPostsItWithoutTheDialog() {
        // The tutorial is marked as done, so the game that play() starts runs without it; the
        // login is made on the menu before playing.
        storePreference("tutorial", "is_tutorial", false);
        startToMenu();
        FacebookTest.logIn(controller);
        play();
        crash();
        Device.tap(button("Restart"));
        // Restart after a logged-in game counts as leaving with an unshared record: one post with
        // the score, and no Android dialog was created.
        assertEquals(1, Request.posted.size());
        assertEquals("I just scored " + points + ".", postedMessage(0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingPostsNothingWithoutARecordOrWithoutALogin() {
        startGame(true);
        crash();
        Device.tap(button("Exit"));
        // The first game was left without a login; the second is played logged in but against a
        // stored highscore of 100000, so neither may post.
        storePreference("score", "highscore", 100000);
        FacebookTest.logIn(controller);
        play();
        crash();
        Device.tap(button("Exit"));
        assertTrue(Request.posted.isEmpty());
    }

    @Test
    public void theTwitterIconSendsTheScoreToTheTwitterAppOrSaysItIsMissing() throws Exception {
        startGame(true);
        crash();
        Device.tap(field(dialog, "twitterShare"));
        // With no Twitter app installed, the tap shows this toast and starts nothing.
        assertEquals("Twitter app isn't found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The Twitter app is faked by installing its package and giving its composer activity a
        // filter for ACTION_SEND with text/plain in the default category, which the share intent
        // must resolve to.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        packages.installPackage(twitter);
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        packages.addActivityIfNotPresent(composer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packages.addIntentFilterForActivity(composer, filter);

        Device.tap(field(dialog, "twitterShare"));
        Intent tweet = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        assertEquals(composer, tweet.getComponent());
        // Only the start of the text, carrying the score, is compared.
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).startsWith("I just scored " + points + " in Skating Sheep."));
    }
}
