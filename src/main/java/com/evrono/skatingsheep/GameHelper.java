/*
 * Wraps a GamesClient for one activity. setup creates the client and keeps the listener; onStart
 * and onStop connect and disconnect it with the activity's life. When the player asks to sign in,
 * it either succeeds at once or starts the sign-in screen, whose result returns through
 * onActivityResult. setup must run before any other method, because each of them uses the client
 * it creates. The listener hears of a failure only after the sign-in screen has answered.
 */
package com.evrono.skatingsheep;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;

/**
 * Manages the Google Play Games sign-in for an activity: connects quietly when the activity
 * starts, disconnects when it stops, and shows the sign-in screen only when the player asks to
 * sign in.
 */
public class GameHelper
{
    /**
     * Told how a sign-in attempt ended.
     */
    public interface GameHelperListener
    {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private Activity activity;
    private GameHelperListener listener;
    private GamesClient gamesClient;

    public GameHelper(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Creates the games client; call once, before onStart.
     */
    public void setup(GameHelperListener listener)
    {
        this.listener = listener;
        gamesClient = new GamesClient(activity);
    }

    /**
     * Keeps the activity and connects without showing the sign-in screen; the listener hears only
     * of success.
     */
    public void onStart(Activity activity)
    {
        // Replaces the activity given to the constructor, so a later sign-in screen is started
        // from the activity that is running now.
        this.activity = activity;
        // A failed quiet connect is not reported: the player stays signed out until
        // beginUserInitiatedSignIn is called.
        if (gamesClient.connect())
        {
            listener.onSignInSucceeded();
        }
    }

    public void onStop()
    {
        gamesClient.disconnect();
    }

    /**
     * Takes the sign-in screen's result, which MainActivity hands on for RC_SIGN_IN, and connects,
     * telling the listener how it went.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The screen's answer goes to the client before connect, so the connect that follows can
        // use it.
        gamesClient.onSignInResult(resultCode);
        if (gamesClient.connect())
        {
            listener.onSignInSucceeded();
        }
        else
        {
            listener.onSignInFailed();
        }
    }

    public boolean isSignedIn()
    {
        return gamesClient.isConnected();
    }

    /**
     * Signs in at the player's request: succeeds at once if already connected or able to connect,
     * and otherwise shows the sign-in screen, whose result comes back under RC_SIGN_IN.
     */
    public void beginUserInitiatedSignIn()
    {
        // Short-circuits: a connected client is not connected again, and otherwise one connect is
        // tried before any screen is shown.
        if (gamesClient.isConnected() || gamesClient.connect())
        {
            listener.onSignInSucceeded();
        }
        else
        {
            activity.startActivityForResult(gamesClient.getSignInIntent(), MainActivity.RC_SIGN_IN);
        }
    }

    public void signOut()
    {
        gamesClient.signOut();
    }

    public GamesClient getGamesClient()
    {
        return gamesClient;
    }
}
