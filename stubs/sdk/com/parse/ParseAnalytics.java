// Stand-in for Parse analytics' ParseAnalytics: only counts app opens, not the real SDK.
package com.parse;

import android.content.Intent;

/**
 * App usage analytics. Nothing is sent anywhere; the count is kept for inspection.
 */
public final class ParseAnalytics
{
    /** How many app opens have been tracked. */
    public static int appOpens;

    private ParseAnalytics()
    {
    }

    /**
     * Counts one app open; the intent that opened the app is not looked at.
     */
    public static void trackAppOpened(Intent intent)
    {
        appOpens++;
    }
}
