/*
 * Drives MainActivity's Facebook login, login check, connection check and score post, recording
 * what each listener hears in an Answers list. Screens started for a result are answered by taking
 * the activity through pause, stop, restart, the result and resume, as when another app covers it.
 * Request.posted holds what was sent to a graph path. The main looper is idled so that work posted
 * to it runs before the results are read.
 */
package com.evrono.skatingsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evrono.skatingsheep.notification.NotificationCenter.OnResponseListener;
import com.facebook.Request;
import com.facebook.Session;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class FacebookTest extends GameTestBase {

    /** Keeps the answers a caller hears. */
    static class Answers extends ArrayList<String> implements OnResponseListener {
        public void ok() {
            add("ok");
        }

        public void cancel() {
            add("cancel");
        }

        String last() {
            // Returns null when nothing was heard, so a test can tell silence from an answer.
            return isEmpty() ? null : get(size() - 1);
        }
    }

    /** Another app's screen, started for a result: it covers the activity, answers, and the activity comes back. */
    static void answer(ActivityController<MainActivity> controller, IntentForResult started, int result) {
        // The activity is stopped and restarted before the result arrives, so its lifecycle code
        // runs in the order Android uses when a covering screen returns.
        controller.pause().stop();
        controller.restart();
        shadowOf(controller.get()).receiveResult(started.intent, result, new Intent());
        controller.resume();
    }

    /** Answers the Facebook login screen that the session started. */
    static void answerLogin(ActivityController<MainActivity> controller, int result) {
        IntentForResult login = shadowOf(controller.get()).getNextStartedActivityForResult();
        // Checks that the next screen started is the session's login before answering it.
        assertEquals(Session.LOGIN_ACTION, login.intent.getAction());
        answer(controller, login, result);
    }

    /** Logs in with the publish permission through the activity. */
    static void logIn(ActivityController<MainActivity> controller) {
        controller.get().facebookLogin(new Answers());
        answerLogin(controller, Activity.RESULT_OK);
    }

    private void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void loginThenPostTheScoreWithTheProgressDialog() {
        start();
        Answers login = new Answers();
        activity.facebookLogin(login);
        answerLogin(controller, Activity.RESULT_OK);
        assertEquals("ok", login.last());
        Answers loggedIn = new Answers();
        activity.IsFacebookLoggedIn(loggedIn);
        // The login check answers ok once the session is open.
        assertEquals(List.of("ok"), loggedIn);

        Answers post = new Answers();
        activity.postRequest(42, true, post);
        // The progress dialog is up before the looper runs; the post itself completes only after
        // idling.
        assertTrue(activity.dialog.isShowing());
        assertEquals("Sharing...", shadowOf(activity.dialog).getMessage().toString());
        ShadowLooper.idleMainLooper();
        assertEquals(1, Request.posted.size());
        assertEquals("me/feed", Request.posted.get(0).getGraphPath());
        assertEquals("I just scored 42.", Request.posted.get(0).getParameters().getString("message"));
        assertEquals(List.of("ok"), post);
        // One ok follows the post, and by then the dialog is dismissed.
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void withoutTheDialogThePostGetsNoAnswer() {
        start();
        logIn(controller);
        Answers post = new Answers();
        activity.postRequest(7, false, post);
        ShadowLooper.idleMainLooper();
        assertEquals("I just scored 7.", Request.posted.get(0).getParameters().getString("message"));
        // With the dialog flag false the post is still sent, but the listener hears nothing and no
        // dialog is ever made.
        assertTrue(post.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineTheLoginIsCancelledAtOnceWithAToast() {
        start();
        // Clearing the active network makes the activity see no connection.
        goOffline();
        Answers login = new Answers(), online = new Answers();
        activity.facebookLogin(login);
        activity.checkInternetConnection(online);
        assertEquals(List.of("cancel"), login);
        assertEquals(List.of("cancel"), online);
        assertEquals("Check Internet conntection.", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so no login screen waits for an answer.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void onlineAndSignedOutTheLoginStateIsCancelAndNothingIsPosted() {
        start();
        Answers online = new Answers(), loggedIn = new Answers(), post = new Answers();
        activity.checkInternetConnection(online);
        activity.IsFacebookLoggedIn(loggedIn);
        activity.postRequest(5, true, post);
        assertEquals(List.of("ok"), online);
        assertEquals(List.of("cancel"), loggedIn);
        // Online but with no open session, the post is refused with cancel before any request or
        // dialog.
        assertEquals(List.of("cancel"), post);
        assertTrue(Request.posted.isEmpty());
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void afterAFailedLoginANewSessionAsksForPublishSeparately() {
        start();
        Answers first = new Answers();
        activity.facebookLogin(first);
        // A refused login leaves the session unopened, so the second call starts a fresh login.
        answerLogin(controller, Activity.RESULT_CANCELED);
        assertEquals("cancel", first.last());

        Answers second = new Answers();
        activity.facebookLogin(second);
        answerLogin(controller, Activity.RESULT_OK);
        assertEquals("ok", second.last());
        // The read login is open, but publishing waits for its own screen, which is refused here.
        answerLogin(controller, Activity.RESULT_CANCELED);
        Answers post = new Answers();
        activity.postRequest(9, true, post);
        // Publishing was refused, so the post is cancelled and nothing is sent.
        assertEquals(List.of("cancel"), post);
        assertTrue(Request.posted.isEmpty());
    }
}
