/*
 * Sends the install-referrer broadcast with a utm_source referrer. It then checks that the
 * campaign tracking receiver logged that referrer under the "GAv4" tag.
 */
package alw.phone.broadcast;

import static alw.phone.TestHost.settle;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReferrerReceiverTest {

    /** The install referrer broadcast reaches the campaign tracking receiver. */
    @Test
    public void installReferrerReachesCampaignTracking() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
        // This uses settle(100) instead of the no-argument settle, so the receiver has time to
        // write its log line before the check.
        settle(100);

        assertTrue(ShadowLog.getLogsForTag("GAv4").stream()
                .anyMatch(log -> log.msg.equals("campaign referrer utm_source=test")));
    }
}
