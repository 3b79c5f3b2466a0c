/*
 * Checks the JSON request body that InAppApi builds, which the test reads back from the last
 * message logged under the "InAppCallback" tag. The email comes from stored preferences and the
 * product name and token come from the constructor. The date is today's, and the status depends on
 * the product name.
 */
package alw.phone.apis;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;

import alw.phone.storage.AlwPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppApiTest {
    private static JSONObject lastBean() throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("InAppCallback");
        // Only the newest log entry is parsed, so each sendRequest needs its own read; an empty
        // log makes get(-1) throw.
        return new JSONObject(logs.get(logs.size() - 1).msg);
    }

    @Test
    public void sendRequestBuildsTheBeanFromTheStoredEmailProductAndToken() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlwPreferences.writeString(activity, "emailId", "ann@x.com");
        Calendar today = Calendar.getInstance();

        new InAppApi(activity, new Handler(), "subscription", "tok-1").sendRequest(false);
        JSONObject bean = lastBean();
        assertEquals("ann@x.com", bean.getString("EmailID"));
        assertEquals("subscription", bean.getString("ThemeID"));
        assertEquals("1", bean.getString("Status"));
        // Calendar months start at zero, hence the +1, and the parts are joined without zero
        // padding, so March 5 ends in "-3-5".
        assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-"
                + today.get(Calendar.DAY_OF_MONTH), bean.getString("Date"));
        assertEquals("tok-1", bean.getString("PurchaseToken"));

        // The product name "alive" gives Status "0", where "subscription" gave "1".
        new InAppApi(activity, new Handler(), "alive", "tok-2").sendRequest(false);
        assertEquals("0", lastBean().getString("Status"));
    }
}
