/*
 * Tests the shuffle preview screen: how the home screen's shuffle button reaches it, how it cycles
 * the chosen videos, and what setting the wallpaper stores. setUp turns shuffle off, grants the
 * phone-state permission and creates empty v1 and v2 files under the app's root directory. Those
 * two paths are also the expected wallpaper list. The tests vary the stored GPU choice, the screen
 * qualifier, the installed wallpaper pickers and the network. Results are read from the shuffle
 * flag, the saved category paths and the next started activity.
 */
package alw.phone.activities;

import static alw.phone.TestHost.nextActivity;
import static alw.phone.TestHost.noStore;
import static alw.phone.TestHost.put;
import static alw.phone.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.VideoView;

import alw.phone.TestHost;
import alw.phone.events.BusProvider;
import alw.phone.events.NetworkConnectivityEvent;
import alw.phone.helper.WallpapersUtilsHelper;
import alw.phone.pojo.Video;
import alw.phone.storage.AlwPreferences;
import alw.phone.storage.MultiProcessPreferencesHelper;
import alw.phone.storage.StorageConst;
import alw.phone.utils.PreferenceHandler;

import com.lanvalin.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Shuffling the favourites marked for it, from the home screen's shuffle FAB. */
@RunWith(RobolectricTestRunner.class)
public class ShufflePreviewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Order matters, because the saved wallpaper paths are compared to this list with equals.
     */
    private final List<String> paths = List.of(StorageConst.ALIVE_ROOT_DIR + "nature/v1", StorageConst.ALIVE_ROOT_DIR + "nature/v2");

    @Before
    public void setUp() throws Exception {
        noStore();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Shuffle starts off, so assertWallpaperSet shows that the preview turned it on.
        MultiProcessPreferencesHelper.shuffleOnOff(app, false);
        for (String path : paths) {
            // mkdirs creates the nature folder under the root; the files can stay empty because
            // only their paths are checked.
            new File(path).getParentFile().mkdirs();
            new File(path).createNewFile();
        }
    }

    private static void assertOpened(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Shared end check for a successful set: shuffle is on, v1 and v2 are saved in order, the
     * system's change-live-wallpaper screen is requested and the preview is closing.
     */
    private void assertWallpaperSet(Activity preview) {
        assertTrue(MultiProcessPreferencesHelper.isShuffleOn(app));
        List<String> saved = new ArrayList<>();
        for (File file : WallpapersUtilsHelper.retriveSelectedCategoryPaths(app)) saved.add(file.getPath());
        assertEquals(paths, saved);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, nextActivity().getAction());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void homeShuffleOpensSettingsThenAPreviewThatCyclesAndSets() {
        for (String id : new String[] {"v1", "v2"}) {
            // Both videos are active favourites of the same e-mail and theme, and the stored
            // shuffle list names both, so the home screen shows the shuffle button.
            put("videos/" + id, Map.of("name", id, "themeId", "nature", "isActive", true, "thumbnail", "t.png", "previewVideo", "p.mp4"));
            put("favourites/f" + id, Map.of("email", "me@example.com", "videoId", id, "themeId", "nature", "isFavourite", true));
        }
        AlwPreferences.writeString(app, "emailId", "me@example.com");
        AlwPreferences.writeString(app, "shuffle_favourite_videos", "[\"v1\",\"v2\"]");
        // A GPU choice is already stored, so setting goes straight through without the GPU
        // selection screen.
        PreferenceHandler.writeBoolean(app, "GPU_SETTING", true);
        ActivityMainContainer main = TestHost.start(ActivityMainContainer.class, new Intent(app, ActivityMainContainer.class));
        View fab = main.findViewById(R.id.fab_shuffle);
        assertEquals(View.VISIBLE, fab.getVisibility());

        // The first tap opens shuffle settings. Answering them with OK makes the home screen open
        // the preview by itself.
        fab.performClick();
        Intent settings = nextActivity();
        assertOpened(ShuffleSettingActivity.class, settings);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertOpened(ShufflePreviewActivity.class, nextActivity());
        settle(100);
        // A later tap opens the preview directly, with both videos in its videoList extra.
        fab.performClick();
        Intent preview = nextActivity();
        assertOpened(ShufflePreviewActivity.class, preview);
        assertEquals(2, preview.getParcelableArrayListExtra("videoList").size());

        ShufflePreviewActivity screen = TestHost.start(ShufflePreviewActivity.class, preview);
        VideoView player = screen.findViewById(R.id.videoView);
        String first = shadowOf(player).getVideoURIString();
        // After six seconds the player should be on the other file. Comparing as sets accepts
        // either order, but both paths must appear.
        settle(6000);
        assertEquals(Set.copyOf(paths), Set.of(first, shadowOf(player).getVideoURIString()));

        screen.findViewById(R.id.viewShuffleVideos).performClick();
        settle(100);
        assertWallpaperSet(screen);
        // Setting from the preview also finishes the home screen behind it.
        assertTrue(main.isFinishing());
    }

    /**
     * A preview intent holding v1 and v2 of the nature theme, built without any database content
     * or home screen.
     */
    private Intent previewOfV1AndV2() {
        ArrayList<Video> videos = new ArrayList<>();
        for (String id : new String[] {"v1", "v2"}) {
            Video video = new Video(id);
            video.setThemeId("nature");
            videos.add(video);
        }
        return new Intent(app, ShufflePreviewActivity.class).putParcelableArrayListExtra("videoList", videos);
    }

    @Test
    public void withoutGpuChoiceAsksFirstAndLosingTheNetworkCloses() {
        Intent intent = previewOfV1AndV2();
        // No GPU choice is stored here, so setting first opens GPU selection, and its OK result
        // completes the set.
        ShufflePreviewActivity screen = TestHost.start(ShufflePreviewActivity.class, intent);

        screen.findViewById(R.id.viewShuffleVideos).performClick();
        Intent gpu = nextActivity();
        assertOpened(GPUSelectionScreen.class, gpu);
        shadowOf(screen).receiveResult(gpu, Activity.RESULT_OK, null);
        assertWallpaperSet(screen);

        // A second preview from the same intent shows that a lost-network event posted on the bus
        // closes the screen.
        ShufflePreviewActivity other = TestHost.start(ShufflePreviewActivity.class, intent);
        BusProvider.getInstance().post(new NetworkConnectivityEvent(false));
        assertTrue(other.isFinishing());
    }

    /** A tablet keeps its downloads as land_<id>: those are the files the preview plays and the wallpaper gets. */
    @Test
    @Config(qualifiers = "sw720dp-land")
    public void onATabletSetsTheLandscapeFiles() throws Exception {
        List<String> land = List.of(StorageConst.ALIVE_ROOT_DIR + "nature/land_v1", StorageConst.ALIVE_ROOT_DIR + "nature/land_v2");
        // Only the land_ files are added here, while the portrait files from setUp still exist, so
        // the saved list shows that the tablet layout picked the land_ names.
        for (String path : land) new File(path).createNewFile();
        PreferenceHandler.writeBoolean(app, "GPU_SETTING", true);
        ShufflePreviewActivity screen = TestHost.start(ShufflePreviewActivity.class, previewOfV1AndV2());

        screen.findViewById(R.id.viewShuffleVideos).performClick();
        settle(100);
        List<String> saved = new ArrayList<>();
        for (File file : WallpapersUtilsHelper.retriveSelectedCategoryPaths(app)) saved.add(file.getPath());
        assertEquals(land, saved);
        assertTrue(screen.isFinishing());
    }

    /** A wallpaper picker without the direct live wallpaper screen: setting opens the live wallpaper chooser. */
    @Test
    public void withoutTheDirectPickerOpensTheLiveWallpaperChooser() {
        // With activity checking on, only intents that have a registered resolver can start. Here
        // the chooser added below is that resolver, so setting must fall back to it.
        shadowOf(app).checkActivities(true);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "com.android.wallpaper.livepicker";
        chooser.activityInfo.name = "LiveWallpaperListActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), chooser);
        PreferenceHandler.writeBoolean(app, "GPU_SETTING", true);
        ShufflePreviewActivity screen = TestHost.start(ShufflePreviewActivity.class, previewOfV1AndV2());

        screen.findViewById(R.id.viewShuffleVideos).performClick();
        settle(100);
        // The fallback opens the live wallpaper chooser, and the preview still closes.
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, nextActivity().getAction());
        assertTrue(screen.isFinishing());
    }
}
