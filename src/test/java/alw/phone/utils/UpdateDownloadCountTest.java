/*
 * Checks UpdateDownloadCount against the test host's store, which TestHost.put and get address by
 * slash-separated paths, and against local preferences. updateUserDownloadCount is expected to
 * keep the record under user_video_count/<imei> and mirror its counts in preferences.
 * updateVideoDownloadCount is expected to raise a video's count both in its theme's map and in its
 * own record. Each test calls settle after the update and before reading the store back.
 */
package alw.phone.utils;

import static alw.phone.TestHost.get;
import static alw.phone.TestHost.put;
import static alw.phone.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import alw.phone.pojo.Video;
import alw.phone.storage.AlwPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadCountTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Pairs alternate arguments into keys and values. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException at i + 1, and a key that is not a String throws
     * ClassCastException.
     */
    private static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> record = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return record;
    }

    @Test
    public void firstDownloadCreatesTheDeviceRecordAndCountsTheVideo() {
        // The imei gives the record path user_video_count/dev-1, where nothing exists yet.
        AlwPreferences.writeString(context, "imei", "dev-1");
        AlwPreferences.writeString(context, "emailId", "ann@x.com");
        // v1 stands at 4 both in theme th1's map and in its own record; v2's 8 must stay
        // unchanged.
        put("theme_video_download_count/th1", record("v1", 4, "v2", 8));
        put("videos/v1", record("downloadCount", 4, "themeId", "th1"));
        Video video = new Video("v1");
        video.setThemeId("th1");

        UpdateDownloadCount counts = new UpdateDownloadCount();
        counts.updateUserDownloadCount(context);
        counts.updateVideoDownloadCount(context, video);
        settle();

        Map<?, ?> device = (Map<?, ?>) get("user_video_count/dev-1");
        // The store gives whole numbers back as long values, so the expected values carry an L
        // even where ints were put.
        assertEquals(1L, device.get("downloadCount"));
        assertEquals("ann@x.com", device.get("email"));
        // A new record starts with 10 credit tokens, and preferences mirror count 1 and tokens 10.
        assertEquals(10L, device.get("totalCreditTokens"));
        assertEquals(1, AlwPreferences.readInt(context, "download_count"));
        assertEquals(10, AlwPreferences.readInt(context, "remaining_credit_tokens"));
        // The preference holds the stored timestamp in string form.
        assertEquals(device.get("lastDownloadedTime").toString(), AlwPreferences.readString(context, "last_download_time", ""));
        // 4 + 1 = 5 in the theme map and in the video record.
        assertEquals(record("v1", 5L, "v2", 8L), get("theme_video_download_count/th1"));
        assertEquals(5L, get("videos/v1/downloadCount"));
    }

    @Test
    public void laterDownloadsUpdateCountDatesAndCreditTokens() {
        // dev-1 has 3 downloads and 7 tokens, dev-2 has 3 downloads and no tokens field, and the
        // shared preferences say 4 downloads and 6 tokens.
        put("user_video_count/dev-1", record("downloadCount", 3, "totalCreditTokens", 7, "createDate", 1, "lastDownloadedTime", 1));
        put("user_video_count/dev-2", record("downloadCount", 3, "createDate", 1, "lastDownloadedTime", 1));
        AlwPreferences.writeInt(context, "download_count", 4);
        AlwPreferences.writeInt(context, "remaining_credit_tokens", 6);

        // Only the imei changes between rounds, so the same preferences update each device's
        // record in turn.
        for (String device : new String[] {"dev-1", "dev-2"}) {
            AlwPreferences.writeString(context, "imei", device);
            new UpdateDownloadCount().updateUserDownloadCount(context);
            settle();
        }

        assertEquals(4L, get("user_video_count/dev-1/downloadCount"));
        // The tokens come from preferences (6), not from the stored 7.
        assertEquals(6L, get("user_video_count/dev-1/totalCreditTokens"));
        // A record without totalCreditTokens gets 10, whatever preferences hold.
        assertEquals(10L, get("user_video_count/dev-2/totalCreditTokens"));
        // The creation date stays at 1, while the last download time is replaced.
        assertEquals(1L, get("user_video_count/dev-2/createDate"));
        assertNotEquals(1L, get("user_video_count/dev-2/lastDownloadedTime"));
    }

    @Test
    public void aVideoWithNoCountYetCountsItsFirstDownload() {
        // Neither the theme map nor the video record has a count for v1 yet.
        put("theme_video_download_count/th1", record("v2", 8));
        put("videos/v1", record("themeId", "th1"));
        Video video = new Video("v1");
        video.setThemeId("th1");

        new UpdateDownloadCount().updateVideoDownloadCount(context, video);
        settle();

        // A missing count is taken as 0, so the first download makes it 0 + 1 = 1.
        assertEquals(record("v1", 1L, "v2", 8L), get("theme_video_download_count/th1"));
        assertEquals(1L, get("videos/v1/downloadCount"));
    }
}
