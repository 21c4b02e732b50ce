/*
 * Checks the rating flow kept in the "show_rate_dialog" preferences. The main menu has a Rate
 * button, and a rate dialog slides in once the stored game count has reached five. Rating from
 * either opens the Play Store page, or the web page when only a browser can take it, and turns
 * is_show_again off. No, Thanks turns it off without opening anything. Closing the dialog keeps it
 * on and sets the count back to zero. While it is off, nothing rating-related shows and Play
 * counts no games.
 */
package com.evrono.skatingsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.evrono.skatingsheep.dialogs.RateUsDialog;
import com.evrono.skatingsheep.host.Device;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RatingTest extends GameTestBase {

    private static final String STORE = "market://details?id=com.skatingsheep.android";
    private static final String WEB = "http://play.google.com/store/apps/details?id=com.skatingsheep.android";

    private SharedPreferences rating() {
        return activity.getSharedPreferences("show_rate_dialog", 0);
    }

    private String startedUri() {
        // getNextStartedActivity gives null when nothing was started, so here that case throws a
        // NullPointerException rather than failing an assert.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /** The main menu five counted games on, with the rate dialog slid in. */
    private RateUsDialog rateDialogShown() {
        // The count is stored before the menu starts. The dialog must be absent at first and
        // present 1.5 s later.
        storePreference("show_rate_dialog", "game_count", 5);
        startToMenu();
        assertNull(find(RateUsDialog.class));
        Device.frames(1.5);
        return find(RateUsDialog.class);
    }

    private static void tapIn(RateUsDialog dialog, String label) {
        // Dialog buttons are matched by the textString of their MyTextureRegionDrawable up image.
        // A button whose up drawable is of another type makes the cast throw.
        Device.tap(find(dialog, ImageButton.class, b -> label.equals(((MyTextureRegionDrawable) b.getStyle().up).textString)));
        Device.frames(0.5);
    }

    @Test
    public void rateButtonOpensTheStorePageAndIsNotShownAgain() {
        startToMenu();
        Device.tap(button("Rate"));
        assertEquals(STORE, startedUri());
        assertNull(button("Rate"));
        assertFalse(rating().getBoolean("is_show_again", true));
    }

    @Test
    public void withoutAStoreAppTheWebPageOpens() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "com.android.browser.Browser";
        // Only the web URI gets a resolving activity, a browser. checkActivities(true) makes
        // Robolectric throw when an intent matches no activity, so the market URI can't be started
        // and only WEB can be.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        startToMenu();
        Device.tap(button("Rate"));
        assertEquals(WEB, startedUri());
    }

    @Test
    public void afterFiveGamesTheRateDialogRatesAndIsNotShownAgain() {
        RateUsDialog dialog = rateDialogShown();
        assertNotNull(dialog);
        tapIn(dialog, "Rate");
        assertEquals(STORE, startedUri());
        assertNull(find(RateUsDialog.class));
        // Rating from the dialog must remove both the dialog and the menu's Rate button.
        assertNull(button("Rate"));
        assertFalse(rating().getBoolean("is_show_again", true));
    }

    @Test
    public void noThanksStopsTheDialogForGood() {
        tapIn(rateDialogShown(), "No, Thanks");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(find(RateUsDialog.class));
        assertNull(button("Rate"));
        assertFalse(rating().getBoolean("is_show_again", true));
    }

    @Test
    public void closingTheDialogStartsTheCountAgain() {
        RateUsDialog dialog = rateDialogShown();
        Device.tap(field(dialog, "dialogX"));
        Device.frames(0.5);
        assertNull(find(RateUsDialog.class));
        assertNotNull(button("Rate"));
        // The count is read with -1 as default, so a missing key fails rather than passing as 0;
        // after closing it is 0, and one Play makes it 1.
        assertEquals(0, rating().getInt("game_count", -1));
        assertTrue(rating().getBoolean("is_show_again", true));
        Device.tap(menuButton("play_button_text"));
        assertEquals(1, rating().getInt("game_count", -1));
    }

    @Test
    public void onceRatedNeitherButtonNorDialogShowsNorAreGamesCounted() {
        storePreference("show_rate_dialog", "is_show_again", false);
        storePreference("show_rate_dialog", "game_count", 5);
        startToMenu();
        Device.frames(1.5);
        assertNull(button("Rate"));
        assertNull(find(RateUsDialog.class));
        Device.tap(menuButton("play_button_text"));
        assertEquals(5, rating().getInt("game_count", -1));
    }
}
