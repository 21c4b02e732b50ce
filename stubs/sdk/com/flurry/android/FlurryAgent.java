// Stand-in for Flurry analytics' FlurryAgent: only remembers whether a session runs, not the real SDK.
package com.flurry.android;

import android.content.Context;

/**
 * Analytics sessions. Nothing is sent anywhere; the state is kept for inspection.
 */
public final class FlurryAgent
{
    /** Whether a session has been started and not yet ended. */
    public static boolean sessionRunning;
    /** The API key of the last session started. */
    public static String apiKey;

    private FlurryAgent()
    {
    }

    public static void onStartSession(Context context, String apiKey)
    {
        FlurryAgent.apiKey = apiKey;
        sessionRunning = true;
    }

    public static void onEndSession(Context context)
    {
        // Ends at once, whereas Flurry keeps a session going through a short gap between
        // activities.
        sessionRunning = false;
    }
}
