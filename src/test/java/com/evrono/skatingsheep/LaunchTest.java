/*
 * Follows a cold start, first checking what launch sets up: the Facebook session, a Flurry session
 * with the key from resources, and one Parse app-open. The splash screen then stays up while the
 * atlases load and gives way to the main menu, or earlier when tapped. Stopping the activity must
 * end the Flurry session.
 */
package com.evrono.skatingsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evrono.skatingsheep.host.Device;
import com.evrono.skatingsheep.screens.MainScreen;
import com.evrono.skatingsheep.screens.SplashScreen;
import com.evrono.skatingsheep.utils.Assets;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.parse.ParseAnalytics;

import org.junit.Test;

public class LaunchTest extends GameTestBase {

    @Test
    public void splashLoadsTheAtlasesThenOpensTheMainMenu() {
        start();
        assertNotNull(Session.getActiveSession());
        assertTrue(FlurryAgent.sessionRunning);
        assertEquals(activity.getString(com.skatingsheep.android.R.string.flurry_api_key), FlurryAgent.apiKey);
        assertEquals(1, ParseAnalytics.appOpens);
        assertTrue(game().getScreen() instanceof SplashScreen);

        // After 2.5 s the assets are loaded but the splash still shows; 0.6 s more, 3.1 s in all,
        // must reach the main menu.
        Device.frames(2.5);
        assertTrue(Assets.isLoaded);
        assertTrue(game().getScreen() instanceof SplashScreen);
        Device.frames(0.6);
        assertTrue(game().getScreen() instanceof MainScreen);

        controller.pause().stop();
        assertFalse(FlurryAgent.sessionRunning);
    }

    @Test
    public void aTapOnceLoadedSkipsTheSplash() {
        start();
        Device.frames(1);
        // One second in, a tap at (400, 240) in game coordinates must switch to the menu at once.
        Device.tap(400, 240);
        assertTrue(game().getScreen() instanceof MainScreen);
    }
}
