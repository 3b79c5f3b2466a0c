/*
 * Tests the home screen of ActivityMainContainer, and provides helpers that FragmentCollectionTest
 * imports. The helpers build stored video records and downloaded files, start the activity, find
 * pager pages and read a list's contents through the preview that its first item opens. Each test
 * puts its records before it starts the activity. Sections are then filled from those records or,
 * when offline, from the downloaded_videos cache. A section's heading shows only when the section
 * has items.
 */
package alw.phone.fragments;

import static alw.phone.TestHost.noStore;
import static alw.phone.TestHost.put;
import static alw.phone.TestHost.settle;
import static alw.phone.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import alw.phone.TestHost;
import alw.phone.activities.ActivityMainContainer;
import alw.phone.adapter.holder.HolderPopularVideos;
import alw.phone.apicache.AlwCache;
import alw.phone.pojo.Video;
import alw.phone.storage.AlwPreferences;
import alw.phone.storage.StorageConst;

import com.lanvalin.free.R;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        noStore();
        // Files left by another test would otherwise count as downloads.
        FileUtils.deleteDirectory(new File(StorageConst.ALIVE_ROOT_DIR));
    }

    /** A video record as the database holds it; its thumbnail and preview are named after it. */
    static Map<String, Object> video(String name, String theme, boolean active, boolean deleted) {
        // Map.of takes no null keys or values, so every field is given; the thumbnail and preview
        // paths come from the name, for example thumbnails/Forest.png.
        return Map.of("name", name, "themeId", theme, "isActive", active, "isDeleted", deleted,
                "thumbnail", "thumbnails/" + name + ".png", "previewVideo", "previews/" + name + ".mp4");
    }

    /** A downloaded video file under the storage root, as the download leaves it. */
    static void downloaded(String theme, String videoId) throws Exception {
        // mkdirs runs first so the theme folder exists before the empty file, named by the video
        // id, is created inside it.
        new File(StorageConst.ALIVE_ROOT_DIR + theme).mkdirs();
        new File(StorageConst.ALIVE_ROOT_DIR + theme + "/" + videoId).createNewFile();
    }

    static ActivityMainContainer startMain(Context app) {
        return TestHost.start(ActivityMainContainer.class, new Intent(app, ActivityMainContainer.class));
    }

    /** The view of page {@code position} of the pager the main screen holds under {@code tag}. */
    static View page(ActivityMainContainer main, String tag, int position) {
        Fragment pager = main.getSupportFragmentManager().findFragmentByTag(tag);
        // A FragmentPagerAdapter tags each page as "android:switcher:<pager id>:<position>", so a
        // page can be found by its position without the adapter.
        return pager.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPagerCollection + ":" + position).getView();
    }

    /** Taps the first video of a list and goes back: the names the opened preview pages through. */
    static List<String> shown(ActivityMainContainer main, RecyclerView list) {
        // The first child may only wrap the clickable view, so the loop goes down through first
        // children until one has a click listener; a leaf with none would fail the cast.
        View item = list.getChildAt(0);
        while (!item.hasOnClickListeners()) item = ((ViewGroup) item).getChildAt(0);
        item.performClick();
        settle();
        List<String> names = new ArrayList<>();
        for (Video video : main.getSupportFragmentManager().findFragmentByTag("FragmentPreview").getArguments()
                .<Video>getParcelableArrayList("videoList")) names.add(video.getName());
        // Back closes the preview, so the next call starts from the same screen.
        main.onBackPressed();
        settle();
        return names;
    }

    static List<String> shown(ActivityMainContainer main, int list) {
        return shown(main, (RecyclerView) main.findViewById(list));
    }

    static List<String> sorted(List<String> names) {
        // Sorting with null uses natural order and changes the list it is given; it is used for
        // sections whose order the tests do not check.
        names.sort(null);
        return names;
    }

    /** Each section from its source; headings of the sections with items. */
    @Test
    public void homeShowsItsSections() throws Exception {
        put("videos/v1", video("Forest", "nature", true, false));
        put("videos/v2", video("Lake", "nature", true, false));
        put("videos/v3", video("Hidden", "nature", false, false));
        put("videos/v4", video("Gone", "city", true, true));
        put("videos/v5", video("Street", "city", true, false));
        put("theme_video_download_count", Map.of("nature", Map.of("v1", 5, "v2", 3), "city", Map.of("v5", 2)));
        // Only favourites whose email matches the stored emailId count, so f1 (Lake) shows and f2
        // (Forest) does not.
        put("favourites/f1", Map.of("email", "me@example.com", "videoId", "v2", "isFavourite", true));
        put("favourites/f2", Map.of("email", "other@example.com", "videoId", "v1", "isFavourite", true));
        AlwPreferences.writeString(app, "emailId", "me@example.com");
        AlwCache.write(app, "material_themes", "[{themeKey:nature,name:Nature},{themeKey:city,name:City}]");
        AlwCache.write(app, "material_tags", "[{tagId:calm,name:Calm}]");
        AlwCache.write(app, "downloaded_videos", "[{videoId:v1,name:Forest,themeId:nature},{videoId:v5,name:Street,themeId:city}]");
        // Only nature/v1 has a file, although the cache also lists v5.
        downloaded("nature", "v1");

        ActivityMainContainer main = startMain(app);

        // Hidden, which is inactive, and Gone, which is deleted, never appear; Themes shows Nature
        // with "1" beside City, and Tags shows "#Calm" with "0".
        assertEquals(List.of("Random", "Downloaded", "Popular", "New", "Themes", "Nature", "1", "City",
                "Favourites", "Tags", "#Calm", "0", "Random"), texts(main.findViewById(R.id.homeMainLayout)));
        assertEquals(List.of("Forest", "Lake", "Street"), sorted(shown(main, R.id.newVideosRecycler)));
        // Each theme adds its highest counts: Forest (5) and Lake (3) from nature, then Street (2)
        // from city.
        assertEquals(List.of("Forest", "Lake", "Street"), shown(main, R.id.popularVideosRecycler));
        assertEquals(List.of("Lake"), shown(main, R.id.favourites));
        // Downloaded lists the cache in reverse, so Street, written last, comes first.
        assertEquals(List.of("Street", "Forest"), shown(main, R.id.home_downloaded));
    }

    /** Popular takes each theme's top two with a count above 0; a video marked deleted leaves New and Popular. */
    @Test
    public void popularTakesTopTwoCountedAndDeletedVideosLeave() {
        put("videos/v1", video("Forest", "nature", true, false));
        put("videos/v2", video("Lake", "nature", true, false));
        put("videos/v3", video("River", "nature", true, false));
        put("videos/v5", video("Street", "city", true, false));
        put("videos/v6", video("Bridge", "city", true, false));
        put("videos/v7", video("Gone", "space", true, true));
        // nature has three counted videos but only its top two, v1 and v2, qualify; v6 has a count
        // of 0, and v7 has the highest count but is deleted.
        put("theme_video_download_count", Map.of("nature", Map.of("v1", 5, "v2", 3, "v3", 1),
                "city", Map.of("v5", 2, "v6", 0), "space", Map.of("v7", 9)));

        ActivityMainContainer main = startMain(app);
        assertEquals(List.of("Forest", "Lake", "Street"), shown(main, R.id.popularVideosRecycler));
        assertEquals(List.of("Bridge", "Forest", "Lake", "River", "Street"), sorted(shown(main, R.id.newVideosRecycler)));

        // Deleting Lake leaves only Forest from nature; River, with a count of 1, does not take
        // Lake's place.
        put("videos/v2/isDeleted", true);
        settle();
        assertEquals(List.of("Forest", "Street"), shown(main, R.id.popularVideosRecycler));
        assertEquals(List.of("Bridge", "Forest", "River", "Street"), sorted(shown(main, R.id.newVideosRecycler)));
        // With no downloads, themes or favourites, only the Popular and New headings remain
        // between the two Random texts.
        assertEquals(List.of("Random", "Popular", "New", "Random"), texts(main.findViewById(R.id.homeMainLayout)));
    }

    /** Offline: the sections come from the downloaded cache by source; Downloaded shows the newest 20. */
    @Test
    public void offlineSectionsComeFromTheDownloadedCache() {
        put("videos/v1", video("Online", "nature", true, false));
        put("theme_video_download_count", Map.of("nature", Map.of("v1", 5)));
        List<String> cache = new ArrayList<>();
        // d23 is marked as a favourite, d24 carries source POPULAR and d25 source NEW; the others
        // have neither.
        for (int i = 1; i <= 25; i++) cache.add("{videoId:d" + i + ",name:D" + i + ",themeId:nature,thumbnail:t" + i
                + (i == 25 ? ",videoSource:NEW}" : i == 24 ? ",videoSource:POPULAR}" : i == 23 ? ",isFavourite:true}" : "}"));
        AlwCache.write(app, "downloaded_videos", cache.toString());
        AlwCache.write(app, "material_themes", "[{themeKey:nature,name:Nature}]");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ActivityMainContainer main = startMain(app);

        List<String> newest = new ArrayList<>();
        // Expected D25 down to D6: the last 20 of the 25 cached entries, newest first.
        for (int i = 25; i > 5; i--) newest.add("D" + i);
        assertEquals(newest, shown(main, R.id.home_downloaded));
        // The stored online record v1 is not used while offline; each section takes only the
        // cached entries that match it.
        assertEquals(List.of("D25"), shown(main, R.id.newVideosRecycler));
        assertEquals(List.of("D24"), shown(main, R.id.popularVideosRecycler));
        assertEquals(List.of("D23"), shown(main, R.id.favourites));
        // Offline, the theme strip shows Nature with no count beside it, and there is no Tags
        // section because no tag cache was written.
        assertEquals(List.of("Random", "Downloaded", "Popular", "New", "Themes", "Nature", "Favourites", "Random"),
                texts(main.findViewById(R.id.homeMainLayout)));
    }

    /** The random button opens the preview of one of the first 20 videos. */
    @Test
    public void randomOpensAPreviewOfOneOfTheFirstTwenty() {
        // 25 active videos, more than the 20 that the random preview receives.
        for (int i = 1; i <= 25; i++) put("videos/v" + i, video("V" + i, "nature", true, false));
        put("theme_video_download_count", Map.of("nature", Map.of("v1", 5)));
        ActivityMainContainer main = startMain(app);

        main.findViewById(R.id.randomButton_home).performClick();
        settle();

        Fragment preview = main.getSupportFragmentManager().findFragmentByTag("FragmentPreview");
        List<Video> list = preview.getArguments().getParcelableArrayList("videoList");
        // The preview opens at a chosen position, so the page at that index must show that video's
        // name.
        int position = preview.getArguments().getInt("position_video");
        assertEquals(20, list.size());
        assertTrue(texts(page(main, "FragmentPreview", position)).contains(list.get(position).getName()));
    }

    /** With no data: every heading stays hidden and random does nothing. */
    @Test
    public void emptyHomeHidesHeadingsAndRandomDoesNothing() {
        ActivityMainContainer main = startMain(app);

        main.findViewById(R.id.randomButton_home).performClick();
        settle();

        // Only the Random text is left; every section heading stays hidden.
        assertEquals(List.of("Random"), texts(main.findViewById(R.id.homeMainLayout)));
        // With no videos, the random button opens no preview.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FragmentPreview"));
    }

    /** A Popular holder reused for a video without thumbnail no longer opens the video it showed before. */
    @Test
    public void reusedPopularHolderWithoutThumbnailOpensNothing() {
        put("videos/v1", video("Forest", "nature", true, false));
        // v2 has no thumbnail or previewVideo field, unlike the records that video() builds.
        put("videos/v2", Map.of("name", "Lake", "themeId", "nature", "isActive", true, "isDeleted", false));
        put("theme_video_download_count", Map.of("nature", Map.of("v1", 5, "v2", 3)));
        ActivityMainContainer main = startMain(app);
        RecyclerView popular = main.findViewById(R.id.popularVideosRecycler);
        RecyclerView.Adapter<HolderPopularVideos> adapter = popular.getAdapter();
        HolderPopularVideos holder = adapter.onCreateViewHolder(popular, 0);

        adapter.onBindViewHolder(holder, 0);
        // Binding v2 over the holder that showed v1 has to remove the click that opened Forest.
        adapter.onBindViewHolder(holder, 1); // the list reuses the holder for the next video
        holder.newVideos.performClick();
        settle();

        // The click after the rebind must open no preview at all.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FragmentPreview"));
    }

    /** Deleted videos that empty the random list stop the banner, which then has nothing to show. */
    @Test
    public void bannerStopsWhenDeletedVideosEmptyTheRandomList() {
        put("videos/v1", video("Forest", "nature", true, false));
        put("theme_video_download_count", Map.of("nature", Map.of("v1", 5)));
        ActivityMainContainer main = startMain(app);

        put("videos/v1/isDeleted", true);
        // The long settle lets the banner keep running after v1 is deleted; afterwards only the
        // Random text is left.
        settle(31000);
        assertEquals(List.of("Random"), texts(main.findViewById(R.id.homeMainLayout)));
    }
}
