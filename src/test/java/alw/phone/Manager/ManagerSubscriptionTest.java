/*
 * Checks that saving a subscription writes one record and opens a thanks screen that closes
 * itself, and that an empty email writes nothing and opens nothing. Each test sets up state, calls
 * saveSubscriptionOnFirebase and settles. It then reads the stored tree with get and the started
 * intents with nextActivity.
 */
package alw.phone.Manager;

import static alw.phone.TestHost.get;
import static alw.phone.TestHost.nextActivity;
import static alw.phone.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import alw.phone.activities.ActivitySubscriptionSuccessful;
import alw.phone.storage.AlwPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ManagerSubscriptionTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void savesTheSubscriptionAndOpensTheThanksScreenWhichCloses() {
        // The stored type is expected back as the record's subscriptionType.
        AlwPreferences.writeString(activity, "subscription_type", "alive");

        new ManagerSubscription(activity, "ann@x.com").saveSubscriptionOnFirebase("tok-1");
        settle();

        // The record sits under a key the test does not know, so the test takes the only value.
        Map<?, ?> records = (Map<?, ?>) get("subscription");
        assertEquals(1, records.size());
        Map<?, ?> record = (Map<?, ?>) records.values().iterator().next();
        assertEquals("tok-1", record.get("purchaseToken"));
        assertEquals("alive", record.get("subscriptionType"));
        assertEquals("ann@x.com", record.get("email"));
        assertEquals(true, record.get("isActive"));

        Intent thanks = nextActivity();
        assertEquals(ActivitySubscriptionSuccessful.class.getName(), thanks.getComponent().getClassName());
        // Built with the same intent, the thanks screen is already finishing after setup.
        assertTrue(Robolectric.buildActivity(ActivitySubscriptionSuccessful.class, thanks).setup().get().isFinishing());
    }

    @Test
    public void withoutAnEmailNothingIsWritten() {
        // An empty email is the case that must write nothing.
        new ManagerSubscription(activity, "").saveSubscriptionOnFirebase("tok-1");
        settle();

        assertNull(get("subscription"));
        assertNull(nextActivity());
    }
}
