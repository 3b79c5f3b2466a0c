/*
 * Exercises the launch screen's routing. It goes to sign-in when no user exists. Offline, it goes
 * to the purchase or the main screen by purchase status. Signed in, it preloads and goes to the
 * main screen. The signed-in cases first write a small catalogue into the database with put, then
 * start the screen and settle six seconds so preloading can finish. Afterwards the cached tag and
 * theme lists are parsed back from JSON and compared by name.
 */
package alw.phone.activities;

import static alw.phone.TestHost.nextActivity;
import static alw.phone.TestHost.noStore;
import static alw.phone.TestHost.put;
import static alw.phone.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import alw.phone.TestHost;
import alw.phone.apicache.AlwCache;
import alw.phone.storage.AlwPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanvalin.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        noStore();
    }

    /** The launcher, not signed in, goes through anonymous sign-in, preloads and opens the main screen. */
    @Test
    public void launcherSignsInThenOpensMainScreen() {
        // A language stored beforehand is expected to be cleared during the start, as the null
        // read below shows.
        AlwPreferences.writeString(app, "device_language", "fr");
        ActivityStart start = TestHost.start(ActivityStart.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        Intent auth = nextActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals(320, AlwPreferences.readInt(start, "0"));
        assertNull(AlwPreferences.readString(start, "device_language", null));

        // Running the requested sign-in screen and then settling six seconds lets anonymous
        // sign-in and the preload both complete before the main screen is expected.
        TestHost.start(AuthActivity.class, auth);
        settle(6000);
        assertEquals(ActivityMainContainer.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    /** Offline: a free user goes to the purchase screen (row 2, offline message), a premium one to the main screen. */
    @Test
    public void offlineRoutesByPremium() {
        // A null active network makes the device look offline before the screen starts.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityStart start = TestHost.start(ActivityStart.class, new Intent(app, ActivityStart.class));
        Intent purchase = nextActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        // The extra defaults to 0 in this read, so getting 2 shows that the screen set the row
        // itself.
        assertEquals(2, purchase.getIntExtra("row", 0));
        assertEquals(app.getString(R.string.acces_your_wallpaper_offline), purchase.getStringExtra("message"));
        assertTrue(start.isFinishing());

        // This is a second start in the same offline test, and only the purchase status differs,
        // so that status alone picks the main screen over the purchase screen.
        AlwPreferences.writeString(app, "purchastatus", "purchased");
        start = TestHost.start(ActivityStart.class, new Intent(app, ActivityStart.class));
        assertEquals(ActivityMainContainer.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    /** Signed in: only the tag and the theme that have videos are cached, untranslated, with both broadcasts. */
    @Test
    public void signedInPreloadsTagsAndThemesWithVideos() {
        preloadFromCatalogue();

        assertEquals(ActivityMainContainer.class.getName(), nextActivity().getComponent().getClassName());
        // Empty is dropped because it has no tagVideos entry, and Gone because its only video is
        // marked deleted.
        assertEquals(List.of("Calm"), names("material_tags"));
        assertEquals(List.of("Nature"), names("material_themes"));
        List<String> actions = new ArrayList<>();
        // Broadcast actions are collected and checked with containsAll, so their order and any
        // extra broadcasts do not matter.
        shadowOf(app).getBroadcastIntents().forEach(intent -> actions.add(intent.getAction()));
        assertTrue(actions.containsAll(List.of("action_tag_cached", "action_theme_cached")));
    }

    /** Device language and translation: a German device stores "de" and caches the translated names. */
    @Test
    @Config(qualifiers = "de")
    public void germanDeviceCachesTranslatedNames() {
        preloadFromCatalogue();

        // The de qualifier sets the device locale, so the start stores de and picks the de
        // translations written by preloadFromCatalogue.
        assertEquals("de", AlwPreferences.readString(app, "device_language", null));
        assertEquals(List.of("Ruhig"), names("material_tags"));
        assertEquals(List.of("Natur"), names("material_themes"));
    }

    /** Two active tags (one tagged video) and themes (one with only a deleted video), signed in, started. */
    private void preloadFromCatalogue() {
        // An anonymous sign-in plus the is_anonymous flag make the start take the signed-in path
        // instead of opening the sign-in screen.
        FirebaseAuth.getInstance().signInAnonymously();
        AlwPreferences.writeBoolean(app, "is_anonymous", true);
        // Each put settles 100 ms, so every write is in place before the screen starts reading the
        // catalogue.
        put("tags/calm", Map.of("name", "Calm", "isActive", true));
        put("tags/empty", Map.of("name", "Empty", "isActive", true));
        put("tagVideos/calm/v1", true);
        put("themes/nature", Map.of("name", "Nature", "isActive", true));
        put("themes/gone", Map.of("name", "Gone", "isActive", true));
        put("videos/v1", Map.of("themeId", "nature", "isActive", true, "isDeleted", false));
        // v2 is the only video of the Gone theme, and it is deleted, so that theme must stay out
        // of the cache.
        put("videos/v2", Map.of("themeId", "gone", "isActive", true, "isDeleted", true));
        // Translations are keyed by item id and then by language code. Only de exists here, so
        // other locales keep the original names.
        put("tag_translation/calm/de", Map.of("name", "Ruhig"));
        put("theme_translation/nature/de", Map.of("name", "Natur"));
        TestHost.start(ActivityStart.class, new Intent(app, ActivityStart.class));
        settle(6000);
    }

    private List<String> names(String cacheKey) {
        List<String> names = new ArrayList<>();
        // A missing cache key falls back to an empty JSON array and so gives an empty list. Each
        // item must be an object holding a string name, otherwise the getters throw.
        for (JsonElement item : JsonParser.parseString(AlwCache.read(app, cacheKey, "[]")).getAsJsonArray())
            names.add(item.getAsJsonObject().get("name").getAsString());
        return names;
    }
}
