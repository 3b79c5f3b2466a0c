/*
 * Drives DownloadTrackerService under Robolectric with helpers for each step. follow queues a
 * download in the shadow DownloadManager, marks it running and has the service start following it;
 * complete gives a download its final status and broadcasts DOWNLOAD_COMPLETE; notified reads the
 * service's notification text. The test starts with a count of 5, both in preferences and in the
 * host store's record for device dev-1. It follows three downloads, cancels one and ends them in
 * turn. It expects the count to rise only for the followed download that succeeded, and the
 * service to stop itself only after the last one ends.
 */
package alw.phone.services;

import static alw.phone.TestHost.put;
import static alw.phone.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;

import alw.phone.apicache.AlwCache;
import alw.phone.pojo.Video;
import alw.phone.storage.AlwPreferences;
import alw.phone.utils.Source;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.List;
import java.util.Map;

/** Following several downloads until each ends; the service stops when none is left. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTrackerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    /**
     * The shadow of this same manager lets the test set each request's status before the
     * completion broadcast announces it.
     */
    private final ShadowDownloadManager downloads = shadowOf(manager);
    /**
     * The service object is created once per test, and every runCommand sends another start
     * command to it, so stopped-by-self is read from service.get().
     */
    private final ServiceController<DownloadTrackerService> service = Robolectric.buildService(DownloadTrackerService.class).create();

    /**
     * Each video gets theme nature and source POPULAR; the last checks look for that source in the
     * cached list of downloaded videos.
     */
    private static Video video(String id) {
        Video video = new Video(id);
        video.setThemeId("nature");
        video.setVideoSource(Source.POPULAR);
        return video;
    }

    /** Queues a download of video {@code id} and has the service follow it. */
    private long follow(String id) {
        long download = manager.enqueue(new DownloadManager.Request(Uri.parse("http://localhost:9199/videos/" + id + ".mp4")));
        // The download starts as running so that only complete moves it to a final status.
        shadowOf(downloads.getRequest(download)).setStatus(DownloadManager.STATUS_RUNNING);
        // start only records a service intent on the application; runCommand takes the oldest
        // recorded one, so each start or cancel call must be followed by exactly one runCommand,
        // in the same order.
        DownloadTrackerService.start(app, video(id), id, download);
        runCommand();
        return download;
    }

    /** Runs the start command with its intent as the system delivers it: through a parcel. */
    private void runCommand() {
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel and reading it back puts the Video extra through real
        // parcelling, so a field that Video does not parcel is missing in the delivered intent.
        shadowOf(app).getNextStartedService().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // Without Video's class loader the delivered extras cannot rebuild the Video object.
        delivered.setExtrasClassLoader(Video.class.getClassLoader());
        service.withIntent(delivered).startCommand(0, 1);
    }

    private void complete(long download, int status) {
        shadowOf(downloads.getRequest(download)).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download));
        settle(300);
    }

    private String notified() {
        settle(200);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every status text is posted under id 567, and a newer notification with the same id
        // replaces the older one, so this reads only the latest text.
        return shadowOf(shadowOf(notifications).getNotification(567)).getContentText().toString();
    }

    @Test
    public void onlyFinishedFollowedDownloadsCountAndTheServiceStopsWhenNoneIsLeft() {
        AlwPreferences.writeString(app, "imei", "dev-1");
        AlwPreferences.writeInt(app, "download_count", 5);
        put("user_video_count/dev-1", Map.of("downloadCount", 5, "lastDownloadedTime", 1));
        long first = follow("v1");
        long second = follow("v2");
        long third = follow("v3");
        // Cancel goes through the same recorded start command as follow, so it needs its own
        // runCommand.
        DownloadTrackerService.cancel(app, video("v2"), "v2", second);
        runCommand();
        assertEquals("Download cancled.", notified());

        complete(second, DownloadManager.STATUS_SUCCESSFUL);
        complete(third, DownloadManager.STATUS_FAILED);
        // v2 succeeded only after being cancelled and v3 failed, so neither may raise the count
        // above 5.
        assertEquals(5, AlwPreferences.readInt(app, "download_count"));
        // v1 is still followed, so the service must keep running.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        complete(first, DownloadManager.STATUS_SUCCESSFUL);
        // 5 + 1 = 6 once the one followed download succeeds.
        assertEquals(6, AlwPreferences.readInt(app, "download_count"));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // get() throws if no download_complete broadcast was sent, which fails the test.
        Intent done = broadcasts.stream().filter(b -> "download_complete".equals(b.getAction())).findFirst().get();
        assertEquals("v1", done.<Video>getParcelableExtra("video").getVideoId());
        // the offline home lists a downloaded video under the section it came from
        assertTrue(AlwCache.read(app, "downloaded_videos", null).contains("\"videoSource\":\"POPULAR\""));
        // The finished text has replaced the cancel text under the same id.
        assertEquals("Download finished.", notified());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
