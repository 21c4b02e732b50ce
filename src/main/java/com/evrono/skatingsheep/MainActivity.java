/*
 * Android host for the game. It creates the game with itself as both the application listener and
 * the game-service implementation. It then bridges game requests to the Facebook session, to the
 * games helper mHelper, to the store and to the Twitter app. onStart and onStop attach and detach
 * the Facebook status callback, start and stop the helper and open and close the analytics
 * session. onActivityResult routes returning activities by request code. A Facebook login stores a
 * per-request status callback in statusCallback. Its state changes decide whether to ask for
 * publish permission and whether to report ok or cancel to the game.
 */
package com.evrono.skatingsheep;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.flurry.android.FlurryAgent;
import com.evrono.skatingsheep.GameHelper.GameHelperListener;
import com.evrono.skatingsheep.enums.AchievementType;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.notification.NotificationCenter.FacebookLoginListener;
import com.evrono.skatingsheep.notification.NotificationCenter.GameApplicationListener;
import com.evrono.skatingsheep.notification.NotificationCenter.OnResponseListener;
import com.evrono.skatingsheep.notification.NotificationCenter.ShowAdListener;
import com.parse.ParseAnalytics;
import com.skatingsheep.android.R;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends AndroidApplication implements FacebookLoginListener, ShowAdListener, GameApplicationListener, GameServiceInterface,
        GameHelperListener
{
    /**
     * Progress dialog for feed posts; postRequest sets its message to "Sharing...", and it is
     * shown and dismissed only when the caller asks for it.
     */
    ProgressDialog dialog;

    private SkatingSheepGame game;
    /**
     * Request code for the Twitter share activity; onActivityResult ignores results carrying it.
     */
    private static final int TWITTER_REQ = 1091;
    /**
     * RC_SIGN_IN results are forwarded to mHelper; RC_UNUSED is passed when opening the
     * achievements and leaderboard screens.
     */
    final static int RC_SIGN_IN = 9001, RC_UNUSED = 9002;
    /**
     * Attached to the active session in onStart and detached in onStop; onClickLogin replaces it
     * with a callback carrying the caller's listener, so later state changes report to that
     * listener.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();
    /**
     * Set when a login goes through openActiveSession; the next opened state that lacks publish
     * permission then requests it once and clears the flag.
     */
    boolean onClickLogin = false;

    /**
     * Games helper driven by this activity: set up in onCreate, started in onStart, stopped in
     * onStop and given sign-in results from onActivityResult.
     */
    protected GameHelper mHelper = new GameHelper(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        // Reuses an existing active session, otherwise creates one and makes it active, so the
        // later getActiveSession calls in this class find a session.
        Session session = Session.getActiveSession();

        if (session == null)
        {
            session = new Session(this);
            Session.setActiveSession(session);
        }

        // The activity is passed twice, as the game's application listener and as its game-service
        // interface.
        game = new SkatingSheepGame(this, this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");

        // Passes this activity as the helper's listener; it implements GameHelperListener through
        // onSignInSucceeded and onSignInFailed.
        mHelper.setup(this);

        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useGL20 = true;
        cfg.useCompass = false;

        initialize(game, cfg);
        // Registers for login and ad requests from the notification center; onDestroy removes both
        // registrations.
        NotificationCenter.getInstance().addFacebookLoginListener(this);
        NotificationCenter.getInstance().addShowAdListener(this);

        ParseAnalytics.trackAppOpened(getIntent());

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Attaches whichever callback statusCallback holds at this moment.
        Session.getActiveSession().addCallback(statusCallback);

        mHelper.onStart(this);

        // The analytics session key comes from string resources; onStop ends the session.
        FlurryAgent.onStartSession(this, getResources().getString(R.string.flurry_api_key));
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Session.getActiveSession().removeCallback(statusCallback);

        mHelper.onStop();

        FlurryAgent.onEndSession(this);

    }

    @Override
    protected void onPause()
    {
        // The notification center is told about the pause before the superclass pauses the game.
        NotificationCenter.getInstance().pause(false);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Sign-in results go to the helper, Twitter and RC_UNUSED results are dropped, and every
        // other code goes to the active Facebook session.
        switch (requestCode)
        {
            
            case TWITTER_REQ:
                break;
            case RC_SIGN_IN:
                mHelper.onActivityResult(requestCode, resultCode, data);
                break;

            case RC_UNUSED:
                // nothing to do when the achievements or leaderboard screen returns
                break;
                
            default:
                Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
                break;
                
                

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * Common handler for session state changes. An opened session reports ok to the listener, and
     * any other state reports cancel. When the login went through openActiveSession and the
     * session lacks publish permission, a request for publish_actions is started first, and ok is
     * reported without waiting for it. The exception argument is not read.
     */
    private void onSessionStateChange(Session session, SessionState state, Exception exception, final OnResponseListener callback)
    {
        if (state.isOpened())
        {
            if (!hasPublishPermission() && onClickLogin)
            {
                // Request publish permission
                onClickLogin = false;
                session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, Arrays.asList("publish_actions")));
            }

            if (callback != null)
                callback.ok();
        }
        else
        {
            if (callback != null)
                callback.cancel();
        }
    }

    /**
     * Status callback with an optional listener; the no-argument form leaves it null, so state
     * changes are handled without reporting to anyone.
     */
    public class SessionStatusCallback implements Session.StatusCallback
    {

        OnResponseListener callback;

        public SessionStatusCallback(OnResponseListener callback)
        {
            this.callback = callback;
        }

        public SessionStatusCallback()
        {
        }

        @Override
        public void call(Session session, SessionState state, Exception exception)
        {
            onSessionStateChange(session, state, exception, callback);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        NotificationCenter.getInstance().removeFacebookLoginListener(this);
        NotificationCenter.getInstance().removeShowAdListener(this);
    }

    /**
     * Replaces statusCallback with one tied to callback, then opens a session. A session neither
     * opened nor closed is opened directly with publish_actions. Otherwise openActiveSession is
     * used with its login UI allowed, and onClickLogin is set so publish permission is requested
     * once the session opens.
     */
    private void onClickLogin(final OnResponseListener callback)
    {
        Session session = Session.getActiveSession();

        statusCallback = new SessionStatusCallback(callback);
        if (!session.isOpened() && !session.isClosed())
        {
            session.openForPublish(new Session.OpenRequest(this).setPermissions(Arrays.asList("publish_actions")).setCallback(statusCallback));
        }
        else
        {
            onClickLogin = true;
            Session.openActiveSession(this, true, statusCallback);
        }
    }

    /**
     * When offline it reports cancel at once and posts a toast to the UI thread, since Android
     * toasts need a thread with a looper; when online it starts the login.
     */
    @Override
    public void facebookLogin(final OnResponseListener callback)
    {
        if (isOnline() == false)
        {
            callback.cancel();
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Toast.makeText(MainActivity.this, "Check Internet conntection.", Toast.LENGTH_SHORT).show();
                }
            });

            return;
        }

        onClickLogin(callback);
    }

    @Override
    public void showAd()
    {
    }

    /**
     * True only when an active network exists and is connected or connecting; no active network
     * gives false.
     */
    public boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }

    /**
     * Reports the isOnline result synchronously through ok or cancel.
     */
    @Override
    public void checkInternetConnection(OnResponseListener callback)
    {
        if (isOnline())
        {
            callback.ok();
        }
        else
        {
            callback.cancel();
        }
    }

    /**
     * Checks only whether the active session is open; publish permission is not considered.
     */
    @Override
    public void IsFacebookLoggedIn(OnResponseListener isFacebookLoggedIn)
    {
        Session session = Session.getActiveSession();
        if (session.isOpened())
        {
            isFacebookLoggedIn.ok();
        }
        else
        {
            isFacebookLoggedIn.cancel();
        }
    }

    /**
     * Opens the app's page in a store app through the market: scheme; if no activity handles that
     * scheme, it falls back to the web store page for the same package id.
     */
    @Override
    public void rate()
    {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }

    }

    @Override
    public void postRequest(int scores, boolean showDialog, final OnResponseListener callback)
    {
        if (Session.getActiveSession().isOpened() && hasPublishPermission())
        {
            Bundle params = new Bundle();
            params.putString("message", "I just scored " + scores + ".");
            params.putString("name", "Skating Sheep");
            params.putString("description",
                    "Have you ever seen a sheep skating? Well, now you have an incredible chance to guide the Skating Sheep "
                            + "through the colourful world and score points by collecting yummy fruits and dodging tricky obstacles.");
            params.putString("link", "http://play.google.com/store/apps/details?id=" + this.getPackageName());

            // Only the message changes here; the dialog itself is shown on the UI thread below.
            if (showDialog)
                dialog.setMessage("Sharing...");
            // The listener is told ok, or cancel when the post failed, and the dialog dismissed only
            // when showDialog is true. With false, the callback receives no response.
            final Request request = new Request(Session.getActiveSession(), "me/feed", params, HttpMethod.POST, new Request.Callback()
            {
                @Override
                public void onCompleted(Response response)
                {
                    if (showDialog)
                    {
                        if (callback != null && response.getError() == null)
                            callback.ok();
                        else if (callback != null)
                            callback.cancel();
                        dialog.dismiss();
                    }
                }
            });

            // executeAsync and dialog.show run on the UI thread, which Android requires for
            // showing a dialog.
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    request.executeAsync();
                    if (showDialog)
                        dialog.show();
                }
            });

        }
        else
        {
            if (callback != null)
                callback.cancel();
        }

    }

    /**
     * False when there is no active session, or when publish_actions is not among the granted
     * permissions.
     */
    private boolean hasPublishPermission()
    {
        Session session = Session.getActiveSession();
        return session != null && session.getPermissions().contains("publish_actions");
    }

    /**
     * Does nothing when not signed in; the screen is started with RC_UNUSED.
     */
    @Override
    public void showAchievements()
    {

        if (isSignedIn() == true)
        {
            startActivityForResult(mHelper.getGamesClient().getAchievementsIntent(), RC_UNUSED);
        }

    }

    @Override
    public void showScores()
    {
        if (isSignedIn() == true)
        {
            startActivityForResult(mHelper.getGamesClient().getLeaderboardIntent(getString(R.string.leaderboard_highscore)), RC_UNUSED);
        }
    }

    @Override
    public boolean isSignedIn()
    {
        return mHelper.isSignedIn();
    }

    /**
     * Sign-out is posted to the UI thread; any exception caught here is ignored.
     */
    @Override
    public void logOut()
    {

        try
        {
            runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    mHelper.signOut();
                }

            });
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Starts the helper's interactive sign-in on the UI thread; the outcome comes back through
     * onSignInSucceeded or onSignInFailed.
     */
    @Override
    public void login()
    {
        try
        {
            runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    mHelper.beginUserInitiatedSignIn();
                }

            });
        }
        catch (Exception e)
        {
        }
    }

    /**
     * When not signed in the score is dropped; nothing here keeps it for later.
     */
    @Override
    public void submitScore(int score)
    {
        if (mHelper.isSignedIn())
        {
            mHelper.getGamesClient().submitScore(getString(R.string.leaderboard_highscore), score);
        }
    }

    @Override
    public void onSignInFailed()
    {
        System.out.println("Sign in failed");

    }

    /**
     * Broadcasts the success through the notification center so game code listening there can
     * react.
     */
    @Override
    public void onSignInSucceeded()
    {
        System.out.println("Sign in succeeded");
        NotificationCenter.getInstance().notifyGoogleSuccess();

    }

    /**
     * Maps the achievement type to its id string resource and unlocks it, only while signed in.
     * Any type not listed in the switch falls back to the first-step id.
     */
    @Override
    public void unlockAchievements(AchievementType achievement)
    {

        if (mHelper.isSignedIn())
        {

            // Declared final and assigned in every branch, including default, so the compiler
            // proves it is set before use.
            final String achievementID;

            switch (achievement)
            {
                
                case FIRST_STEP:
                    achievementID = getResources().getString(R.string.achievement_first_step);
                    break;
                case LOOKING_BETTER:
                    achievementID = getResources().getString(R.string.achievement_looking_better);
                    break;
                case YOU_ROCK:
                    achievementID = getResources().getString(R.string.achievement_you_rock);
                    break;
                case EXPERT_SKATER:
                    achievementID = getResources().getString(R.string.achievement_expert_skater);
                    break;
                case ROCKET_FAN:
                    achievementID = getResources().getString(R.string.achievement_rocket_fan);
                    break;
                case FRUIT_OBSESSED:
                    achievementID = getResources().getString(R.string.achievement_fruit_obsessed);
                    break;
                case PASSED_BIRD:
                     achievementID = getResources().getString(R.string.achievement_bird);
                     break;
                default:
                    achievementID = getResources().getString(R.string.achievement_first_step);
                    break;

            }

            mHelper.getGamesClient().unlockAchievement(achievementID);
        }

    }

    /**
     * Uses the same type-to-id mapping as unlockAchievements in a separate copy, so a new type
     * must be added to both switches. numSteps is passed through unchanged.
     */
    @Override
    public void incrementAchievements(AchievementType achievement, int numSteps)
    {
        if (mHelper.isSignedIn())
        {

            final String achievementID;

            switch (achievement)
            {

                case FIRST_STEP:
                    achievementID = getResources().getString(R.string.achievement_first_step);
                    break;
                case LOOKING_BETTER:
                    achievementID = getResources().getString(R.string.achievement_looking_better);
                    break;
                case YOU_ROCK:
                    achievementID = getResources().getString(R.string.achievement_you_rock);
                    break;
                case EXPERT_SKATER:
                    achievementID = getResources().getString(R.string.achievement_expert_skater);
                    break;
                case ROCKET_FAN:
                    achievementID = getResources().getString(R.string.achievement_rocket_fan);
                    break;
                case FRUIT_OBSESSED:
                    achievementID = getResources().getString(R.string.achievement_fruit_obsessed);
                    break;
                case PASSED_BIRD:
                    achievementID = getResources().getString(R.string.achievement_bird);
                    break;
                default:
                    achievementID = getResources().getString(R.string.achievement_first_step);
                    break;
                
                

            }

            mHelper.getGamesClient().incrementAchievement(achievementID, numSteps);
        }


    }
    
    void shareTwitter(int scores)
    {
        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        tweetIntent.putExtra(Intent.EXTRA_TEXT, "I just scored " + scores + " in Skating Sheep.\nhttp://play.google.com/store/apps/details?id=" + this.getPackageName());
        tweetIntent.setType("text/plain");

        final PackageManager packManager = getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which is what
        // startActivity resolves against.
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

        boolean resolved = false;
        for(ResolveInfo resolveInfo: resolvedInfoList)
        {
            if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android"))
            {
                tweetIntent.setClassName(
                    resolveInfo.activityInfo.packageName, 
                    resolveInfo.activityInfo.name );
                resolved = true;
                break;
            }
        }
        if(resolved)
        {
            // Started with TWITTER_REQ, whose result onActivityResult ignores.
            startActivityForResult(tweetIntent, TWITTER_REQ);
        }
        else
        {
            Toast.makeText(this, "Twitter app isn't found", Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    public void twitterPost(int scores)
    {
        shareTwitter(scores);
    }

}
