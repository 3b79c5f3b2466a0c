/*
 * Covers the collection pager that opens from the home screen's theme and tag lists. setUp calls
 * noStore and deletes the storage root. It then puts three active videos across two themes and a
 * download count for v1, writes the cached theme list and creates a downloaded file for v1. Pages
 * open by tapping the first item of a home list. Their lists are read with FragmentHomeTest's
 * shown, which opens a preview and closes it again. Other tests cover holder reuse in
 * AdapterAvailable, passing a Theme through a Parcel, the favourite and collection-update
 * broadcasts, and paging while offline.
 */
package alw.phone.fragments;

import static alw.phone.TestHost.noStore;
import static alw.phone.TestHost.put;
import static alw.phone.TestHost.settle;
import static alw.phone.TestHost.texts;
import static alw.phone.fragments.FragmentHomeTest.downloaded;
import static alw.phone.fragments.FragmentHomeTest.page;
import static alw.phone.fragments.FragmentHomeTest.shown;
import static alw.phone.fragments.FragmentHomeTest.startMain;
import static alw.phone.fragments.FragmentHomeTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import alw.phone.activities.ActivityMainContainer;
import alw.phone.adapter.AdapterAvailable;
import alw.phone.adapter.holder.HolderAvailable;
import alw.phone.apicache.AlwCache;
import alw.phone.pojo.Theme;
import alw.phone.pojo.Video;
import alw.phone.storage.StorageConst;
import alw.phone.utils.Source;

import com.lanvalin.free.R;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FragmentCollectionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        noStore();
        // Without this, files left by earlier tests would count as downloads, and Forest could
        // stop being the only one.
        FileUtils.deleteDirectory(new File(StorageConst.ALIVE_ROOT_DIR));
        put("videos/v1", video("Forest", "nature", true, false));
        put("videos/v2", video("Lake", "nature", true, false));
        put("videos/v5", video("Street", "city", true, false));
        // Download counts are keyed by theme and then by video id; only nature/v1 has one here.
        put("theme_video_download_count", Map.of("nature", Map.of("v1", 5)));
        AlwCache.write(app, "material_themes",
                "[{themeKey:nature,name:Nature,thumbnail:'t/n.png'},{themeKey:city,name:City,thumbnail:'t/c.png'}]");
        // The file for nature/v1 puts Forest under Downloaded and leaves Lake under Available on
        // the Nature page.
        downloaded("nature", "v1");
    }

    /** Taps the first theme or tag of a home list: the collection opens on it. */
    private static View open(ActivityMainContainer main, int list, int thumbnail) {
        ((RecyclerView) main.findViewById(list)).getChildAt(0).findViewById(thumbnail).performClick();
        settle();
        // Page 0 is the tapped item, because the first child of the list was tapped and Nature
        // comes first in the cached list.
        return page(main, "FragmentCollection", 0);
    }

    /** Tapping a theme opens its page with its downloaded videos apart from the available ones; back returns home. */
    @Test
    public void tappingAThemeOpensItsPage() {
        ActivityMainContainer main = startMain(app);
        View nature = open(main, R.id.themeRecycler, R.id.singleImageTheme);

        // View texts in order: the page title, then the theme strip, where Nature carries a "1"
        // and City carries nothing, then the two section headings.
        assertEquals(List.of("Nature", "Nature", "1", "City", "Downloaded", "Available"), texts(nature));
        assertEquals(List.of("Forest"), shown(main, nature.findViewById(R.id.downloaded)));
        assertEquals(List.of("Lake"), shown(main, nature.findViewById(R.id.availableTopView)));

        // Back removes the collection fragment and does not finish the activity.
        main.onBackPressed();
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FragmentCollection"));
        assertFalse(main.isFinishing());
    }

    /** The next theme's videos are fetched once its page is shown; a video marked deleted leaves it. */
    @Test
    public void nextThemeFetchesOnceShownAndDeletedVideoLeaves() {
        ActivityMainContainer main = startMain(app);
        View nature = open(main, R.id.themeRecycler, R.id.singleImageTheme);
        // The pager has already built page 1 for City, but it shows only its title and theme
        // strip, with no section headings yet.
        View city = page(main, "FragmentCollection", 1);
        assertEquals(List.of("City", "Nature", "1", "City"), texts(city));

        ((RecyclerView) nature.findViewById(R.id.themesView)).getChildAt(1).findViewById(R.id.singleImageTheme).performClick();
        // Tapping City, the second item in the Nature page's theme strip, makes page 1 current,
        // and only then does Street appear in its Available list.
        settle();
        assertEquals(List.of("Street"), shown(main, city.findViewById(R.id.availableTopView)));

        // Marking v5 deleted after the fetch takes Street back out, and the Available heading goes
        // with it.
        put("videos/v5/isDeleted", true);
        settle();
        assertEquals(List.of("City", "Nature", "1", "City"), texts(city));
    }

    /** A tag page lists the tag's videos (tagVideos marked true); a video marked deleted leaves it. */
    @Test
    public void tagPageListsItsTaggedVideos() {
        // v5 is marked false, so only v1 and v2 belong to calm; v1 has a downloaded file and v2
        // does not.
        put("tagVideos/calm", Map.of("v1", true, "v2", true, "v5", false));
        AlwCache.write(app, "material_tags", "[{tagId:calm,name:Calm,thumbnail:'t/calm.png'}]");
        ActivityMainContainer main = startMain(app);
        // The tag list uses a different list id and thumbnail id from the theme list, but open
        // still takes page 0.
        View calm = open(main, R.id.tags, R.id.tag_thumbnail);

        assertEquals(List.of("Forest"), shown(main, calm.findViewById(R.id.downloaded)));
        assertEquals(List.of("Lake"), shown(main, calm.findViewById(R.id.availableTopView)));

        put("videos/v2/isDeleted", true);
        settle();
        // With Lake gone, only the downloaded Forest is left, so the Available heading disappears;
        // the tag strip shows "#Calm" with "0".
        assertEquals(List.of("Calm", "#Calm", "0", "Downloaded"), texts(calm));
    }

    /** An available-video holder reused for an ordinary video hides the crown it showed for a most-favourite one. */
    @Test
    public void reusedAvailableHolderHidesTheCrown() {
        ActivityMainContainer main = startMain(app);
        Video crowned = new Video("v1");
        crowned.setThumbnail("thumbnails/Forest.png");
        crowned.setMostFavourite(true);
        Video plain = new Video("v2");
        plain.setThumbnail("thumbnails/Lake.png");
        AdapterAvailable adapter = new AdapterAvailable(main, new ArrayList<>(List.of(crowned, plain)), Source.THEME);
        // The holder is created directly, so that the same instance can be bound to two positions
        // one after the other.
        HolderAvailable holder = adapter.onCreateViewHolder(new FrameLayout(main), 0);

        adapter.onBindViewHolder(holder, 0);
        // Position 0 is the most-favourite video, so its crown shows.
        assertEquals(View.VISIBLE, holder.crown_available.getVisibility());
        adapter.onBindViewHolder(holder, 1); // the list reuses the holder for the next video
        assertEquals(View.GONE, holder.crown_available.getVisibility());
    }

    /** A theme sent through a parcel, as the pages' theme list is when their state is saved, keeps its download count. */
    @Test
    public void themeKeepsItsDownloadCountThroughAParcel() {
        Theme nature = new Theme(1, true, 2, "Nature", "t/n.png");
        nature.setThemeKey("nature");
        nature.setDownloadCount(3);
        Parcel parcel = Parcel.obtain();
        nature.writeToParcel(parcel, 0);
        // The position is rewound to zero so that reading starts where writing began.
        parcel.setDataPosition(0);

        // Only the download count is checked; it was set after construction with setDownloadCount,
        // so it has to be written to the parcel by writeToParcel.
        assertEquals(3, Theme.CREATOR.createFromParcel(parcel).getDownloadCount());
    }

    /** A favourite set on an available video reaches it though the page has downloads; an update without a video is ignored. */
    @Test
    public void favouriteReachesAnAvailableVideoAndUpdateWithoutVideoIsIgnored() {
        ActivityMainContainer main = startMain(app);
        View nature = open(main, R.id.themeRecycler, R.id.singleImageTheme);
        Video lake = new Video("v2");
        lake.setIsFavourite(true);
        // The favourite carries only the id v2 and the flag, so it has to be matched to Lake in
        // the Available list even though the page also has a Downloaded list.
        main.sendBroadcast(new Intent("update_favourite").putExtra(app.getString(R.string.string_current_video), lake));
        // This update carries an empty tag map and no video extra, and it must leave the page as
        // it was.
        main.sendBroadcast(new Intent("update_collection_screen").putExtra("video_tags", new HashMap<String, Boolean>()));
        settle();

        ((RecyclerView) nature.findViewById(R.id.availableTopView)).getChildAt(0).findViewById(R.id.available_item_view).performClick();
        // Opening the first available video shows whether the favourite flag reached the listed
        // Lake.
        settle();
        List<Video> opened = main.getSupportFragmentManager().findFragmentByTag("FragmentPreview").getArguments()
                .getParcelableArrayList("videoList");
        assertEquals("Lake", opened.get(0).getName());
        assertTrue(opened.get(0).getIsFavourite());
    }

    /** Offline: a page shown again lists its cached downloads once. */
    @Test
    public void offlinePageShownAgainListsItsDownloadsOnce() {
        // While offline, the Downloaded list of the page is built from this cached entry.
        AlwCache.write(app, "downloaded_videos", "[{videoId:v1,name:Forest,themeId:nature,thumbnail:t1}]");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityMainContainer main = startMain(app);
        View nature = open(main, R.id.themeRecycler, R.id.singleImageTheme);

        ViewPager pager = main.findViewById(R.id.viewPagerCollection);
        // Moving to page 1 and back shows page 0 again; Forest must appear once, not once for each
        // time the page is shown.
        pager.setCurrentItem(1);
        settle();
        pager.setCurrentItem(0);
        settle();
        assertEquals(List.of("Forest"), shown(main, nature.findViewById(R.id.downloaded)));
    }
}
