/*
 * Simulates losing and then regaining connectivity. It swaps the active network on the shadow
 * ConnectivityManager and broadcasts CONNECTIVITY_ACTION each time. It then checks the effects
 * across the whole app: the downloader's set of queued IDs, the open shuffle preview screen, and
 * the static BaseMainActivity.isOfflineMode flag. The starting network info is saved before it is
 * cleared, so that the second broadcast can bring the device back online.
 */
package alw.phone.broadcast;

import static alw.phone.TestHost.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import alw.phone.TestHost;
import alw.phone.activities.BaseMainActivity;
import alw.phone.activities.ShufflePreviewActivity;
import alw.phone.helper.WallpaperDowndoaderHelper;
import alw.phone.pojo.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckReceiverTest {

    /** Losing the network drops pending downloads, closes the shuffle preview and turns offline mode on. */
    @Test
    public void losingTheNetworkDropsDownloadsAndGoesOffline() {
        Application app = RuntimeEnvironment.getApplication();
        // Android 7 and later deliver CONNECTIVITY_ACTION to a manifest receiver only up to target 23.
        assertTrue(app.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.M);
        // The preview screen has to be open before the broadcast, so that its closing can be seen
        // through isFinishing.
        ShufflePreviewActivity shuffle = TestHost.start(ShufflePreviewActivity.class, new Intent(app, ShufflePreviewActivity.class));
        Video video = new Video();
        video.setVideoId("v1");
        video.setThemeId("nature");
        WallpaperDowndoaderHelper downloads = WallpaperDowndoaderHelper.getInstance(app);
        // Queues a download of video v1 in theme nature, so the receiver has pending work to drop
        // when the network goes.
        downloads.downloadsQueue(false, video, Uri.parse("http://localhost:9199/videos/v1.mp4"));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Kept so that the same network can be made active again after the offline checks.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // The shadow reports no connection when the active network is null.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The assertions come after settle, so the receiver has handled the broadcast before
        // anything is checked.
        settle();
        assertTrue(downloads.setOfDownloadsIds.isEmpty());
        assertTrue(shuffle.isFinishing());
        assertTrue(BaseMainActivity.isOfflineMode);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        // Making the network active again has to clear the static flag.
        assertFalse(BaseMainActivity.isOfflineMode);
    }
}
