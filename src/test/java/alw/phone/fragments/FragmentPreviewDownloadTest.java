/*
 * Robolectric tests drive the preview's download button (FAB) through a queued and completed
 * download, the permission prompts, the free user's daily limit, cancelling, and setting a
 * downloaded file as the live wallpaper. setUp gives every test the same starting point: storage
 * and phone permissions granted, a temporary folder as the storage directory, video quality 4 and
 * the id "dev-1". openPreview creates each video's file in that folder, opens the main container
 * at the chosen page and hands back the FAB. The assertions then read the shadowed
 * DownloadManager, the started services and activities, preferences, the cache, and the records in
 * TestHost's store.
 */
package alw.phone.fragments;

import static alw.phone.TestHost.get;
import static alw.phone.TestHost.nextActivity;
import static alw.phone.TestHost.noStore;
import static alw.phone.TestHost.put;
import static alw.phone.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import alw.phone.TestHost;
import alw.phone.activities.ActivityMainContainer;
import alw.phone.activities.GPUSelectionScreen;
import alw.phone.activities.PurchaseActivity;
import alw.phone.apicache.AlwCache;
import alw.phone.pojo.Video;
import alw.phone.services.DownloadTrackerService;
import alw.phone.storage.AlwPreferences;
import alw.phone.storage.MultiProcessPreferencesHelper;
import alw.phone.storage.StorageConst;
import alw.phone.utils.PreferenceHandler;
import alw.phone.utils.Source;

import com.example.myvideowallpaper.VideoLiveWallpaper;
import com.lanvalin.free.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Download and set as wallpaper from the preview's FAB. Each test uses its own video ids. */
@RunWith(RobolectricTestRunner.class)
public class FragmentPreviewDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system DownloadManager, used to look up a request by its download id and to
     * count the requests still queued.
     */
    private final ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void setUp() {
        // Called first in every test, before any permissions or preferences are set.
        noStore();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Points the storage directory at this test's temporary folder, so the files openPreview
        // creates there are the ones a download can fetch.
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        AlwPreferences.writeInt(app, "video_quality", 4);
        // The id "dev-1" is the key of the user_video_count record that the first test seeds, and
        // downloadAsksForStorageThenPhoneState clears it.
        AlwPreferences.writeString(app, "imei", "dev-1");
    }

    /** The main screen showing the preview of video {@code id} of theme "nature"; returns its FAB. */
    private ImageView openPreview(String id) throws Exception {
        // A single video, opened at position 0.
        return openPreview(0, id);
    }

    /** The preview of videos {@code ids} of theme "nature", open at {@code position}; returns its FAB. */
    private ImageView openPreview(int position, String... ids) throws Exception {
        // createNewFile throws when the parent folder is missing, so the videos folder has to
        // exist before the loop.
        new File(storage.getRoot(), "videos").mkdirs();
        ArrayList<Video> videos = new ArrayList<>();
        for (String id : ids) {
            new File(storage.getRoot(), "videos/" + id + ".mp4").createNewFile();
            Video video = new Video(id);
            video.setName("Forest");
            video.setThemeId("nature");
            video.setThumbnail("thumbnails/" + id + ".png");
            video.setPreviewVideo("previews/" + id + ".mp4");
            // Only the 480p short path is set, and it matches the request URI that
            // downloadIsQueuedTrackedAndCounted expects, which ends in "videos/v1.mp4".
            video.setVideo480pShort("videos/" + id + ".mp4");
            videos.add(video);
        }
        ActivityMainContainer main = TestHost.start(ActivityMainContainer.class, new Intent(app, ActivityMainContainer.class));
        // Opens the preview pager at the given position, and settle lets the fragment transaction
        // finish before the FAB is looked up.
        main.videoListClick(videos, position, Source.VIDEO);
        settle();
        return main.findViewById(R.id.fabVideoDownload);
    }

    /** Video {@code id}'s file, as an earlier download left it. */
    private static File downloaded(String id) throws Exception {
        // The same path the first test expects as the download destination: the theme folder under
        // ALIVE_ROOT_DIR, then the bare id with no extension.
        File file = new File(StorageConst.ALIVE_ROOT_DIR + "nature/" + id);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    private static int icon(ImageView fab) {
        // The resource id the FAB's current drawable was loaded from, so a test can compare it
        // with R.drawable constants.
        return shadowOf(fab.getDrawable()).getCreatedFromResId();
    }

    /** The download id of the last download the preview asked the tracker to follow. */
    private long trackedDownload() {
        // This only peeks, so the tracker start stays queued; tappingWhileDownloadingCancels
        // relies on that when it skips over it later. If the extra is missing the result is -1.
        return shadowOf(app).peekNextStartedService().getLongExtra("download_id", -1);
    }

    /** A neighbour page is alive beside the one downloading. */
    @Test
    public void downloadIsQueuedTrackedAndCounted() throws Exception {
        // Seeded counters: user 3, video 2, theme entry 5. A completed download must raise each
        // one by one, to 4, 3 and 6.
        put("user_video_count/dev-1", Map.of("downloadCount", 3, "lastDownloadedTime", 1, "totalCreditTokens", 10));
        put("videos/v1", Map.of("downloadCount", 2, "themeId", "nature"));
        put("theme_video_download_count/nature", Map.of("v1", 5));
        // Opens two videos, so page v8 is alive next to the page that is downloading.
        ImageView fab = openPreview(0, "v1", "v8");

        fab.performClick();
        settle();
        // The download id handed to the tracker service is the key used to find the
        // DownloadManager request.
        long id = trackedDownload();
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals("http://localhost:9199/videos/v1.mp4", shadowOf(request).getUri().toString());
        File file = new File(shadowOf(request).getDestination().getPath());
        assertEquals(new File(StorageConst.ALIVE_ROOT_DIR + "nature/v1"), file);
        // While the download runs, the FAB shows the cancel icon.
        assertEquals(R.drawable.cancel, icon(fab));
        // Runs the tracker service start that the tap queued, before the completion is simulated.
        TestHost.runNextService();

        // the download manager finishes the file
        Files.write(file.toPath(), new byte[] {1});
        // The status has to be successful so that a query on this id reports a finished download
        // when the broadcast arrives.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();

        // The local download_count is also expected at 4, the same value as the user's stored
        // count after its increment.
        assertEquals(4, AlwPreferences.readInt(app, "download_count"));
        assertTrue(AlwCache.read(app, "downloaded_videos", "").contains("\"videoId\":\"v1\""));
        assertEquals(4L, get("user_video_count/dev-1/downloadCount"));
        assertEquals(3L, get("videos/v1/downloadCount"));
        assertEquals(6L, get("theme_video_download_count/nature/v1"));
        // Once the file exists, the FAB switches to the set-wallpaper icon.
        assertEquals(R.drawable.set_wallpaper, icon(fab));
        assertEquals(GPUSelectionScreen.class.getName(), nextActivity().getComponent().getClassName());
        // Only one GPU selection screen may start. A second activity here would mean the neighbour
        // page reacted to the same completion.
        assertNull("the neighbour page asks again", nextActivity());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The completion notification is posted under id 567.
        assertEquals("Download finished.", shadowOf(shadowOf(notifications).getNotification(567)).getContentText());
    }

    /** Answers the permission request the preview made last, as the user would. */
    private static void answer(ImageView fab, String permission, int result) {
        // The FAB's context is the hosting activity, and that activity made the permission
        // request.
        ActivityMainContainer main = (ActivityMainContainer) fab.getContext();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // The last request must name exactly this one permission, so permissions are asked one at
        // a time.
        assertEquals(List.of(permission), List.of(request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
        // Delivers the grant or denial as an activity result, the way the system's permission
        // dialog would.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, answer);
        settle();
    }

    @Test
    public void downloadAsksForStorageThenPhoneState() throws Exception {
        // Both permissions start out denied, and clearing the imei makes the phone-state
        // permission actually needed.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AlwPreferences.clear(app, "imei");
        ImageView fab = openPreview("v6");

        fab.performClick();
        // The shadow grant comes before the answer, so checks made after the result see the
        // permission as held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(fab, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        // After storage alone, nothing is queued yet; the phone-state request comes next.
        assertEquals(0, downloads.getRequestCount());
        answer(fab, Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_DENIED);
        // A denied phone-state permission still lets the download go ahead.
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void freeUserWaitsADayAfterTenDownloads() throws Exception {
        // Ten downloads puts a free user at the limit.
        AlwPreferences.writeInt(app, "download_count", 10);
        ImageView fab = openPreview("v2");

        // With the last download one hour ago, 24 h minus 1 h leaves 23 h to wait, which the
        // message must show as "23:00:00".
        AlwPreferences.writeString(app, "last_download_time", String.valueOf(System.currentTimeMillis() - 3600_000));
        fab.performClick();
        settle();
        Intent purchase = nextActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        // The purchase screen is opened at row 3.
        assertEquals(3, purchase.getIntExtra("row", 0));
        assertTrue(purchase.getStringExtra("message").endsWith("in 23:00:00."));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long alarmIn = shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        // The wait is 23 h, or 82,800,000 ms. The lower bound allows up to 100 s to pass between
        // writing the time and reading the alarm.
        assertTrue(alarmIn > 82700_000 && alarmIn <= 82800_000);
        assertEquals(0, downloads.getRequestCount());

        // 25 hours ago is more than a day, so the limit no longer applies and the download is
        // queued.
        AlwPreferences.writeString(app, "last_download_time", String.valueOf(System.currentTimeMillis() - 25 * 3600_000));
        fab.performClick();
        settle();
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void tappingWhileDownloadingCancels() throws Exception {
        ImageView fab = openPreview("v3");
        fab.performClick();
        settle();
        long id = trackedDownload();
        // Marks the request as running, so the next tap is treated as a cancel.
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_RUNNING);

        fab.performClick();
        settle();
        assertEquals(R.drawable.download_white_svg, icon(fab));
        // Cancelling removes the request from the DownloadManager and puts the download icon back
        // on the FAB.
        assertEquals(0, downloads.getRequestCount());
        // Skips the tracker start from the first tap; the start after it is the cancel.
        shadowOf(app).getNextStartedService();
        Intent cancel = shadowOf(app).getNextStartedService();
        assertEquals(DownloadTrackerService.class.getName(), cancel.getComponent().getClassName());
        assertTrue(cancel.getBooleanExtra("isCurrentDownloadCanceled", false));
    }

    @Test
    public void setAsWallpaperSavesThePathAndOpensTheChooser() throws Exception {
        // With a GPU setting already stored, the GPU selection screen is skipped.
        PreferenceHandler.writeBoolean(app, "GPU_SETTING", true);
        // Shuffle is turned on here so the test can check that setting a single wallpaper turns it
        // off.
        MultiProcessPreferencesHelper.shuffleOnOff(app, true);
        // With the file already on disk, the preview opens in the set-wallpaper state without
        // downloading.
        File file = downloaded("v4");
        ImageView fab = openPreview("v4");
        assertEquals(R.drawable.set_wallpaper, icon(fab));

        fab.performClick();
        settle();
        assertEquals(file.getAbsolutePath(), MultiProcessPreferencesHelper.getSelectedPath(app));
        assertFalse(MultiProcessPreferencesHelper.isShuffleOn(app));
        Intent chooser = nextActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // The chooser has to preselect this app's VideoLiveWallpaper component.
        assertEquals(new ComponentName(app, VideoLiveWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void withoutGpuChoiceTheChoiceComesFirstAndARunningWallpaperRedraws() throws Exception {
        // Both videos are downloaded, so the selected path shows which page's file was chosen.
        downloaded("v7");
        File file = downloaded("v5");
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, VideoLiveWallpaper.class);
        // Makes VideoLiveWallpaper look like a running service, which is what leads to the redraw
        // request below.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        // Opened at position 1, so the expected file is v5's and not v7's.
        ImageView fab = openPreview(1, "v7", "v5");
        ActivityMainContainer main = (ActivityMainContainer) fab.getContext();

        fab.performClick();
        Intent gpu = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GPUSelectionScreen.class.getName(), gpu.getComponent().getClassName());
        // The path is not saved until the GPU choice returns.
        assertNotEquals(file.getAbsolutePath(), MultiProcessPreferencesHelper.getSelectedPath(app));

        // Returns the GPU screen's result; only then is v5's path saved.
        shadowOf(main).receiveResult(gpu, Activity.RESULT_OK, null);
        settle();
        assertEquals(file.getAbsolutePath(), MultiProcessPreferencesHelper.getSelectedPath(app));
        Intent redraw = shadowOf(app).getNextStartedService();
        assertEquals(VideoLiveWallpaper.class.getName(), redraw.getComponent().getClassName());
        // The running wallpaper is restarted with shouldRedraw set, and the main screen finishes
        // instead of opening the chooser.
        assertTrue(redraw.getBooleanExtra("shouldRedraw", false));
        assertTrue(main.isFinishing());
    }
}
