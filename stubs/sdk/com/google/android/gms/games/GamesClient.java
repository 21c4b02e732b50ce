// Stand-in for Google Play Games' GamesClient: a local sign-in and score keeper, not the real Google Play services.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Client of the game service. It connects only once the player has signed in through the
 * sign-in screen, whose result is handed to {@link #onSignInResult}. Scores and achievements are
 * kept locally, and only while connected.
 */
public class GamesClient
{
    private static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
    private static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    private static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    private static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    /** The last score submitted, per leaderboard id. */
    public final Map<String, Long> scores = new HashMap<String, Long>();
    /** Ids of the achievements unlocked. */
    public final Set<String> unlocked = new HashSet<String>();
    /** Steps incremented, summed per achievement id. */
    public final Map<String, Integer> steps = new HashMap<String, Integer>();

    private boolean signedIn;
    private boolean connected;

    public GamesClient(Context context)
    {
    }

    /**
     * The intent of the sign-in screen; its result goes to {@link #onSignInResult}.
     */
    public Intent getSignInIntent()
    {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * Takes the sign-in screen's result: RESULT_OK means the player signed in. Any other result
     * leaves the sign-in as it was.
     */
    public void onSignInResult(int resultCode)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            signedIn = true;
        }
    }

    /**
     * Connects if the player has signed in, and returns whether the client is connected.
     */
    public boolean connect()
    {
        // Connects at once and returns the result, whereas GamesClient.connect returns nothing and
        // reports through its connection callbacks.
        connected = signedIn;
        return connected;
    }

    public void disconnect()
    {
        connected = false;
    }

    public boolean isConnected()
    {
        return connected;
    }

    /**
     * Forgets the sign-in and disconnects.
     */
    public void signOut()
    {
        signedIn = false;
        connected = false;
    }

    public Intent getAchievementsIntent()
    {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    /**
     * The intent of the given leaderboard's screen, carrying its id as the extra "leaderboardId".
     */
    public Intent getLeaderboardIntent(String leaderboardId)
    {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    public void submitScore(String leaderboardId, long score)
    {
        checkConnected();
        // Keeps the last score, whereas the service keeps the player's best.
        scores.put(leaderboardId, score);
    }

    public void unlockAchievement(String id)
    {
        checkConnected();
        unlocked.add(id);
    }

    public void incrementAchievement(String id, int numSteps)
    {
        checkConnected();
        Integer sum = steps.get(id);
        // Sums without limit and never unlocks, whereas the service unlocks the achievement once
        // its total steps are reached.
        steps.put(id, sum == null ? numSteps : sum + numSteps);
    }

    /**
     * The real service refuses calls from a disconnected client.
     */
    private void checkConnected()
    {
        if (!connected)
        {
            throw new IllegalStateException("not connected");
        }
    }
}
