/*
 * Tests the purchase screen as other screens open it: through PurchaseActivity.start from a bare
 * host, with the store's billing service made unbindable in setUp. The tests cover the buy path
 * through sign-in and the message shown for each row. They also cover the reminder toggle with its
 * alarm, the purchase status kept after the inventory query, and the countdown stopping once the
 * screen is destroyed. State moves through AlwPreferences, written before opening and read after
 * taps settle.
 */
package alw.phone.activities;

import static alw.phone.TestHost.nextActivity;
import static alw.phone.TestHost.noStore;
import static alw.phone.TestHost.runNextService;
import static alw.phone.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import alw.phone.TestHost;
import alw.phone.storage.AlwPreferences;

import com.android.vending.billing.util.Purchase;
import com.lanvalin.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        noStore();
    }

    /** Opens the purchase screen as the app does, on {@code row} with {@code message}. */
    private PurchaseActivity open(int row, String message) {
        // start only queues the intent on the host, and the screen built from that intent is what
        // receives the row and message extras.
        PurchaseActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), message, row);
        return TestHost.start(PurchaseActivity.class, nextActivity());
    }

    private static String message(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvMessage)).getText().toString();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // settle(0) runs no clock steps and only idles the main looper once. That runs the tap's
        // posted work without moving time.
        settle(0);
    }

    @Test
    public void opensOnItsRowAndBuyingSignsInFirstThenTheStoreAnswersUnpaid() {
        PurchaseActivity screen = open(PurchaseActivity.ROW_3, "Offline access");
        assertEquals("Offline access", message(screen));
        assertTrue(screen.findViewById(R.id.row3).isSelected());
        // Opening writes notpurchased, even over an earlier purchased status, as the inventory
        // test shows.
        assertEquals("notpurchased", AlwPreferences.readString(app, "purchastatus", null));

        // With no registered email, buy first asks for sign-in, so that screen is run and its
        // chooser answered with an account.
        tap(screen, R.id.buy);
        AuthActivity signIn = TestHost.start(AuthActivity.class, nextActivity());
        shadowOf(signIn).receiveResult(shadowOf(signIn).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("authAccount", "ann@x.com"));
        settle();

        assertEquals("ann@x.com", AlwPreferences.readString(app, "registered_email", null));
        // The buy tap is expected to have picked the alive subscription before the store attempt.
        assertEquals("alive", AlwPreferences.readString(app, "subscription_type", null));
        assertEquals("notpurchased", AlwPreferences.readString(app, "purchastatus", null));
        // The purchase does not go through: the status stays notpurchased, a toast explains, and
        // the screen stays open.
        assertEquals("Could not complete the purchase. Please try again later.",
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void eachRowShowsItsMessageAndSubscribingWithAnEmailGoesStraightToTheStore() {
        // A registered email lets subscribing skip sign-in, which the null next activity below
        // confirms.
        AlwPreferences.writeString(app, "registered_email", "ann@x.com");
        PurchaseActivity screen = open(PurchaseActivity.ROW_9, "Premium");
        // Each pair is a row id and the message string that row must show. After every tap that
        // row is selected and row1 is not.
        int[][] rows = {{R.id.row2, R.string.annoyed_by_adverts}, {R.id.row3, R.string.acces_your_wallpaper_offline},
                {R.id.row5, R.string.new_scenes_are_free_after}, {R.id.row7, R.string.set_more_than_five_fav},
                {R.id.row8, R.string.get_more_than_five_full_lwp_videos}, {R.id.row9, R.string.get_more_alive_with_premium_features}};
        for (int[] row : rows) {
            tap(screen, row[0]);
            assertEquals(screen.getString(row[1]), message(screen));
            assertTrue(screen.findViewById(row[0]).isSelected());
            assertFalse(screen.findViewById(R.id.row1).isSelected());
        }

        tap(screen, R.id.subscription);
        settle();
        assertNull(nextActivity());
        assertEquals("everythingnew", AlwPreferences.readString(app, "subscription_type", null));
        // Exactly one toast is expected over the whole test, across six row taps and one
        // subscription tap.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theReminderToggleFlipsTheSettingAndSetsOrCancelsTheAlarm() {
        AlwPreferences.writeInt(app, "download_count", 10);
        // The last download was 3,600,000 ms, one hour, ago, which with ten downloads makes the
        // screen show the reminders and a countdown.
        AlwPreferences.writeString(app, "last_download_time", String.valueOf(System.currentTimeMillis() - 3_600_000));
        PurchaseActivity screen = open(PurchaseActivity.ROW_4, "Limit");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutReminders).getVisibility());
        // With one download a day and the last one an hour ago, the next is about 23 hours off.
        // The moments spent before drawing make it read 22:59 and some seconds.
        assertTrue(message(screen), message(screen).matches("Free users can download one video a day\\. Your next free download is in 22:59:\\d\\d\\."));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // The reminders setting starts on: the first tap turns it off and the second turns it back
        // on.
        tap(screen, R.id.imgRemindMe);
        assertFalse(AlwPreferences.readBoolean(app, "timecapreminders", true));
        tap(screen, R.id.imgRemindMe);
        assertTrue(AlwPreferences.readBoolean(app, "timecapreminders", false));
        // Turning reminders on starts a service, and running that service is what schedules the
        // single alarm. The third tap turns them off and cancels it.
        runNextService();
        assertEquals(1, alarms.getScheduledAlarms().size());
        tap(screen, R.id.imgRemindMe);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void theInventoryQueryStoresTheStatusAndAnOwnedItemClosesTheScreen() {
        AlwPreferences.writeString(app, "purchastatus", "purchased");
        assertFalse(open(PurchaseActivity.ROW_2, "Ads").isFinishing());
        // The earlier purchased status is overwritten, and the screen stays open.
        assertEquals("notpurchased", AlwPreferences.readString(app, "purchastatus", null));

        PurchaseActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "Ads", PurchaseActivity.ROW_2);
        // Built with create only, so an owned purchase can be added to the billing helper before
        // settling lets the screen handle the query.
        PurchaseActivity owner = Robolectric.buildActivity(PurchaseActivity.class, nextActivity()).create().get();
        // An owned subs item named everythingnew must turn the status to purchased and close the
        // screen.
        owner.billingHelper.owned.addPurchase(new Purchase("subs", "everythingnew"));
        settle();
        assertEquals("purchased", AlwPreferences.readString(app, "purchastatus", null));
        assertTrue(owner.isFinishing());
    }

    /** Closing the screen during the download countdown stops it; the closed screen's text stays put. */
    @Test
    public void closingTheScreenStopsTheCountdown() {
        AlwPreferences.writeInt(app, "download_count", 10);
        AlwPreferences.writeString(app, "last_download_time", String.valueOf(System.currentTimeMillis() - 3_600_000));
        PurchaseActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "Limit", PurchaseActivity.ROW_4);
        ActivityController<PurchaseActivity> screen = Robolectric.buildActivity(PurchaseActivity.class, nextActivity()).setup();
        // Two seconds let the countdown tick on a fully set up screen before it is paused, stopped
        // and destroyed.
        settle(2000);
        screen.pause().stop().destroy();
        // The text is captured after destroy and compared three seconds later, so any further tick
        // would change it.
        String shown = message(screen.get());
        settle(3000);
        assertEquals(shown, message(screen.get()));
    }
}
