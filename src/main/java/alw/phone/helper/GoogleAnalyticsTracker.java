package alw.phone.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanvalin.free.AlwApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Google Analytics Implementation, to track engagement of user.
 */
public class GoogleAnalyticsTracker {

    /**
     * Tracks GA screen view. Handles page view.
     *
     * @param app
     * @param screenName
     */

    public static void gaScreenView(AlwApplication app, String screenName) {

        Tracker t = app.getTracker();

        // Enable ad id in GA
        t.enableAdvertisingIdCollection(true);
        // Auto activity tracking is turned off so screen views are only sent by these explicit
        // calls, with no duplicate hits.
        t.enableAutoActivityTracking(false);

        // Set screen name.
        t.setScreenName(screenName);

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * manual Screen measurements.
     *
     * @param app
     * @param screenName
     */
    public static void gaManualScreenMeasurment(AlwApplication app, String screenName) {
        // Get tracker.
        Tracker t = app.getTracker();
        // Set screen name.
        t.setScreenName(screenName);
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Event Tracking. Such as User clicked on button X when he is on screen y
     *
     * @param app
     * @param category
     * @param action
     * @param label
     */
    public static void gaButtonHitEvent(AlwApplication app, String category, String action, String label) {

        // Category, action and label are passed as given; null values are not checked here.
        Tracker t = app.getTracker();

        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());

    }

    /**
     * Event Tracking. Such as User clicked on button X when he is on screen y
     *
     * @param app
     * @param category
     * @param action
     * @param label
     */
    public static void gaButtonHitEvent(AlwApplication app, String category, String action, String label, long eventValue) {

        Tracker t = app.getTracker();

        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(eventValue).build());

    }

    /**
     * Tracks how much time user spend on screen.
     *
     * @param app
     * @param category
     * @param timeInterval
     * @param labelID
     */
    public static void gaUserTimeTracking(AlwApplication app, String category, String labelID, long timeInterval) {
        // Get tracker.
        Tracker t = app.getTracker();
        // time interval value in milliseconds.
        t.send(new HitBuilders.TimingBuilder().setCategory(category).setValue(timeInterval).setLabel(labelID)
                .setVariable(labelID).build());
    }

    /**
     * Track User Sign in activity.
     *
     * @param app
     * @param uid
     */
    public static void onUserSignIn(AlwApplication app, String uid){
        // Auto tracking is turned off before the user id is set, so later hits on this tracker
        // carry the "&uid" value.
        Tracker t = app.getTracker();
        t.enableAutoActivityTracking(false);
        // Set User ID.
        t.set("&uid", uid);
        t.enableAdvertisingIdCollection(true);
        // Set event values. USER_ID is re-used here.
        t.send(new HitBuilders.EventBuilder().setCategory("ALL USERS").setAction("User Sign In")
                .setLabel("User ID " + uid).build());
    }

    /**
     * Track Referral.
     *
     * @param activity
     * @param screenViewsId
     */
    public static void trackReferer(Activity activity, String screenViewsId) {

        Intent intent = activity.getIntent();
        // Only a launch intent with a data URI counts as a referral; its campaign parameters are
        // read from that URI string.
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                Tracker t = ((AlwApplication) activity.getApplication()).getTracker();
                t.enableAutoActivityTracking(false);
                t.setScreenName(screenViewsId);
                t.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(uri.toString()).build());
            }
        }
    }

    /**
     * Logs App Error.
     *
     * @param app
     * @param errorDetails
     */
    public static void gaErrorTracker(AlwApplication app, String errorDetails) {
        Tracker t = app.getTracker();
        // String.valueOf turns a null detail into the text "null" rather than throwing.
        t.send(new HitBuilders.ExceptionBuilder().setDescription("Unable to open app: \n" + String.valueOf(errorDetails)).build());
    }
}
