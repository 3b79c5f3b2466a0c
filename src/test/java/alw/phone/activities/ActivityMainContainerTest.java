/*
 * Drives the main container screen through the shared test host. Each test starts it, opens the
 * drawer and checks three things: the fragment in the container, the drawer entries that are
 * shown, and what tapping each entry starts. Preferences written before opening decide which
 * entries appear and what the header shows. setUp makes the store's billing service unbindable
 * before every test, so the screen always starts without an app store.
 */
package alw.phone.activities;

import static alw.phone.TestHost.nextActivity;
import static alw.phone.TestHost.noStore;
import static alw.phone.TestHost.settle;
import static alw.phone.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import alw.phone.TestHost;
import alw.phone.fragments.FragmentHome;
import alw.phone.storage.AlwPreferences;

import com.lanvalin.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainContainerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        noStore();
    }

    /** Opens the main screen with its drawer open. */
    private ActivityMainContainer open() {
        ActivityMainContainer main = TestHost.start(ActivityMainContainer.class, new Intent(app, ActivityMainContainer.class));
        // The drawer is opened because texts() skips views that are not shown, so a closed drawer
        // would yield no entries at all.
        main.drawerLayout.openDrawer(Gravity.START);
        // Settling 100 ms lets the drawer's opening and any posted work run before callers read or
        // click its entries.
        settle(100);
        return main;
    }

    /** Home in the container, the five drawer items, the e-mail, the counters, back closes the drawer first. */
    @Test
    public void mainScreenShowsHomeAndDrawer() {
        // Written before the start so that the header reads it when the screen is created.
        AlwPreferences.writeString(app, "emailId", "me@example.com");
        ActivityMainContainer main = open();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentHome);
        assertEquals(List.of("Contact", "Upgrade", "Rate", "Beta", "Settings"), texts(main.findViewById(R.id.drawerContent)));
        assertEquals("me@example.com", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        // The first back press only closes the open drawer and the activity keeps running; the
        // second, with the drawer already closed, finishes it.
        main.onBackPressed();
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // This is a second start in the same test, and both counters are expected to read 2, so
        // each start of the screen adds one to them.
        open();
        assertEquals(2, AlwPreferences.readInt(app, "liccencecounter"));
        assertEquals(2, AlwPreferences.readInt(app, "ratedialogcounter"));
    }

    /** Beta is gone for a non-English device and Upgrade for a premium user. */
    @Test
    public void drawerHidesBetaForNonEnglishAndUpgradeForPremium() {
        // A non-English language and a purchased status together remove Beta and Upgrade, leaving
        // three of the five entries in their original order.
        AlwPreferences.writeString(app, "device_language", "de");
        AlwPreferences.writeString(app, "purchastatus", "purchased");

        assertEquals(List.of("Contact", "Rate", "Settings"), texts(open().findViewById(R.id.drawerContent)));
    }

    /** Each drawer item opens its screen. */
    @Test
    public void drawerItemsOpenTheirScreens() {
        // Entries are clicked by child index in drawer order: Contact, Upgrade, Rate, Beta,
        // Settings.
        ViewGroup items = open().findViewById(R.id.drawerContent);
        Intent[] started = new Intent[5];
        for (int i = 0; i < 5; i++) {
            items.getChildAt(i).performClick();
            // nextActivity pops the started intent, so each slot holds only the intent from its
            // own click.
            started[i] = nextActivity();
        }

        assertEquals(Intent.ACTION_SENDTO, started[0].getAction());
        // For a mailto-style SENDTO intent the scheme-specific part is the bare address, without
        // the scheme.
        assertEquals("support@example.com", started[0].getData().getSchemeSpecificPart());
        assertEquals(PurchaseActivity.class.getName(), started[1].getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, started[2].getAction());
        assertEquals("market://details?id=com.lanvalin.free", started[2].getDataString());
        assertEquals(Intent.ACTION_VIEW, started[3].getAction());
        assertEquals("http://beta.example/signup", started[3].getDataString());
        assertEquals(ActivitySettings.class.getName(), started[4].getComponent().getClassName());
    }
}
