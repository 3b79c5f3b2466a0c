/*
 * Tests the preview pager that opens from the home screen's Popular list. They cover the texts
 * each page shows, which source the player plays, stopping playback when paging, the favourite
 * heart with and without a registered e-mail, and detaching from the database once the preview is
 * closed. setUp seeds two nature videos whose download counts put Forest first, caches theme and
 * tag names, and records every MediaPlayer shadow in creation order, so tests can inspect players
 * by index. Starting the main screen and reading pages and texts is done by shared helpers.
 */
package alw.phone.fragments;

import static alw.phone.TestHost.get;
import static alw.phone.TestHost.noStore;
import static alw.phone.TestHost.put;
import static alw.phone.TestHost.settle;
import static alw.phone.TestHost.texts;
import static alw.phone.fragments.FragmentHomeTest.downloaded;
import static alw.phone.fragments.FragmentHomeTest.page;
import static alw.phone.fragments.FragmentHomeTest.startMain;
import static alw.phone.fragments.FragmentHomeTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import alw.phone.TestHost;
import alw.phone.activities.ActivityMainContainer;
import alw.phone.activities.AuthActivity;
import alw.phone.apicache.AlwCache;
import alw.phone.pojo.Video;
import alw.phone.storage.AlwPreferences;
import alw.phone.storage.StorageConst;
import alw.phone.utils.PlayVideo;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.lanvalin.free.R;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FragmentPreviewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        noStore();
        // Removes files left downloaded by earlier tests; a downloaded file makes the preview play
        // locally, as downloadedVideoPlaysItsLocalFile shows.
        FileUtils.deleteDirectory(new File(StorageConst.ALIVE_ROOT_DIR));
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        PlayVideo.releasePlayer(); // the one player of the process outlives a test's application
        // Each new MediaPlayer's shadow is appended, so players.get(0) is the first page's player
        // and players.get(1) the next one's.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Copied into a HashMap so a description and tags can be added to the seeded record.
        Map<String, Object> forest = new HashMap<>(video("Forest", "nature", true, false));
        forest.put("description", "Water in a forest");
        forest.put("tags", Map.of("calm", true));
        put("videos/v1", forest);
        put("videos/v2", video("Lake", "nature", true, false));
        // Forest (v1) has 5 downloads and Lake (v2) has 4, so Forest comes first in Popular and
        // Lake follows it in the pager.
        put("theme_video_download_count", Map.of("nature", Map.of("v1", 5, "v2", 4)));
        // Cached names that let the preview show "Nature" for the theme and "#Calm" for the tag.
        AlwCache.write(app, "material_themes", "[{themeKey:nature,name:Nature},{themeKey:city,name:City}]");
        AlwCache.write(app, "material_tags", "[{tagId:calm,name:Calm},{tagId:night,name:Night}]");
    }

    /** Starts the main screen and taps the first (most downloaded) Popular video. */
    private ActivityMainContainer openForest() {
        ActivityMainContainer main = startMain(app);
        ((RecyclerView) main.findViewById(R.id.popularVideosRecycler)).getChildAt(0).performClick();
        settle();
        return main;
    }

    /** Playable media at {@code uri}, as the player would find it. */
    private DataSource playable(Uri uri) {
        DataSource source = DataSource.toDataSource(app, uri);
        // Registers the source with the shadow player so it can be prepared: 1000 ms long, ready
        // after 10 ms.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 10));
        return source;
    }

    private DataSource previewInStorage(String name) throws Exception {
        // The file is created in the storage folder, and the player is expected to stream it from
        // the matching localhost:9199 URL.
        File file = new File(storage.getRoot(), "previews/" + name + ".mp4");
        file.getParentFile().mkdirs();
        file.createNewFile();
        return playable(Uri.parse("http://localhost:9199/previews/" + name + ".mp4"));
    }

    private static SimpleExoPlayerView player(View page) {
        return page.findViewById(R.id.videoPlayerView);
    }

    /** The tapped video's preview shows its text, theme and tags and plays from storage; paging stops it. */
    @Test
    public void tappingAVideoOpensItsPreviewAndPlaysIt() throws Exception {
        DataSource forest = previewInStorage("Forest");
        DataSource lake = previewInStorage("Lake");
        ActivityMainContainer main = openForest();

        View first = page(main, "FragmentPreview", 0);
        assertEquals(List.of("Forest", "Water in a forest", "More", "Theme", "Nature", "Tags", "#Calm", "0"), texts(first));
        assertTrue(player(first).isShown());
        assertFalse(first.findViewById(R.id.videoThumbnail).isShown());
        // Forest's page plays its storage preview, because no local file exists for it.
        assertEquals(forest, players.get(0).getDataSource());

        ((ViewPager) main.findViewById(R.id.viewPagerCollection)).setCurrentItem(1);
        settle();
        assertEquals("Lake", texts(page(main, "FragmentPreview", 1)).get(0));
        // Paging away ends the first player and detaches it from Forest's player view, while a new
        // player starts Lake's preview.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertNull(player(first).getPlayer());
        assertEquals(lake, players.get(1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }

    /** A downloaded video plays its local file, not the storage preview. */
    @Test
    public void downloadedVideoPlaysItsLocalFile() throws Exception {
        downloaded("nature", "v1");
        // Registers the file under the downloaded path, so the player can prepare it instead of
        // the storage URL.
        DataSource local = playable(Uri.fromFile(new File(StorageConst.ALIVE_ROOT_DIR + "nature/v1")));
        ActivityMainContainer main = openForest();

        assertEquals(local, players.get(0).getDataSource());
        assertTrue(player(page(main, "FragmentPreview", 0)).isShown());
    }

    private static View heart(ActivityMainContainer main) {
        // The heart view inside the preview fragment; tapping it is what toggles the favourite.
        return main.getSupportFragmentManager().findFragmentByTag("FragmentPreview").getView().findViewById(R.id.favouriteIcon);
    }

    private static MenuItem heartItem(ActivityMainContainer main) {
        View pager = main.getSupportFragmentManager().findFragmentByTag("FragmentPreview").getView();
        // The toolbar menu item with the same id, whose checked state and icon show the current
        // favourite state.
        return ((Toolbar) pager.findViewById(R.id.mToolbar)).getMenu().findItem(R.id.favouriteIcon);
    }

    /** With a registered e-mail the heart adds a favourite, fills the icon and home follows; a second tap flips it back. */
    @Test
    public void heartAddsTheFavouriteAndASecondTapFlipsIt() {
        AlwPreferences.writeString(app, "emailId", "me@example.com");
        // Setting both e-mails lets the heart skip the sign-in flow.
        AlwPreferences.writeString(app, "registered_email", "me@example.com");
        ActivityMainContainer main = openForest();

        heart(main).performClick();
        settle();
        // Favourites are stored under generated keys, so the first value is taken; only one is
        // expected.
        Map<String, Map<String, Object>> favourites = (Map) get("favourites");
        Map<String, Object> favourite = favourites.values().iterator().next();
        assertEquals(List.of("me@example.com", "v1", true), List.of(favourite.get("email"), favourite.get("videoId"), favourite.get("isFavourite")));
        assertTrue(heartItem(main).isChecked());
        assertEquals(R.drawable.white_filled_like, shadowOf(heartItem(main).getIcon()).getCreatedFromResId());
        assertTrue(texts(main.findViewById(R.id.homeMainLayout)).contains("Favourites"));

        heart(main).performClick();
        settle();
        // The second tap keeps the record and sets its isFavourite to false under the same key.
        assertEquals(false, get("favourites/" + favourites.keySet().iterator().next() + "/isFavourite"));
        assertFalse(heartItem(main).isChecked());
        assertFalse(texts(main.findViewById(R.id.homeMainLayout)).contains("Favourites"));
    }

    /** Without a registered e-mail the heart goes through sign-in, then adds the favourite for the signed-in e-mail. */
    @Test
    public void heartWithoutRegisteredEmailSignsInFirst() {
        ActivityMainContainer main = openForest();

        heart(main).performClick();
        settle();
        Intent intent = TestHost.nextActivity();
        assertEquals(AuthActivity.class.getName(), intent.getComponent().getClassName());
        Activity auth = TestHost.start(AuthActivity.class, intent);
        // Answers AuthActivity's own result request with an "authAccount" extra, as an account
        // picker would, naming the e-mail to sign in with.
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("authAccount", "me@example.com"));
        settle();

        Map<String, Object> favourite = ((Map<String, Map<String, Object>>) (Map) get("favourites")).values().iterator().next();
        assertEquals(List.of("me@example.com", "v1", true), List.of(favourite.get("email"), favourite.get("videoId"), favourite.get("isFavourite")));
        assertTrue(texts(main.findViewById(R.id.homeMainLayout)).contains("Favourites"));
    }

    /** A closed preview stops following the database: its heading and favourite state stay. */
    @Test
    public void closedPreviewStopsFollowingTheDatabase() {
        // With "fr" as the device language, a translation stored under video_translation/v1/fr
        // would rename the heading while the preview still listens.
        AlwPreferences.writeString(app, "device_language", "fr");
        AlwPreferences.writeString(app, "registered_email", "me@example.com");
        ActivityMainContainer main = openForest();
        TextView heading = page(main, "FragmentPreview", 0).findViewById(R.id.videoHeading);
        // Keeps the Video from the fragment's arguments, to check its favourite flag after the
        // preview has closed.
        Video forest = main.getSupportFragmentManager().findFragmentByTag("FragmentPreview").getArguments()
                .<Video>getParcelableArrayList("videoList").get(0);
        main.onBackPressed();
        settle();

        // These writes come after the preview closed, so neither the heading nor the favourite
        // flag may change.
        put("video_translation/v1/fr", Map.of("name", "Forêt"));
        put("favourites/f1", Map.of("email", "me@example.com", "videoId", "v1", "isFavourite", true));
        assertEquals("Forest", heading.getText().toString());
        assertFalse(forest.getIsFavourite());
    }
}
