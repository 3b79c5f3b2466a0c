/*
 * Tests the rate dialog's three buttons. Rate opens the store page, or only closes when no app
 * handles the store link. "Not now" sets the counter to 10, and the third button sets the
 * don't-show-again flag. Each case shows a fresh dialog from a counter of 5, checks that showing
 * resets the counter to 0, then taps one button and expects the dialog to close.
 */
package alw.phone.fragments;

import static alw.phone.TestHost.nextActivity;
import static alw.phone.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import alw.phone.storage.AlwPreferences;

import com.lanvalin.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateDialogFragmentTest {
    /**
     * A plain FragmentActivity, built and set up, that hosts the dialog.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /** Shows a new rate dialog, taps {@code button} in it and returns the dialog. */
    private Dialog showAndTap(int button) {
        AlwPreferences.writeInt(activity, "ratedialogcounter", 5);
        RateDialogFragment rate = RateDialogFragment.newInstance(5);
        // Showing the dialog resets the counter to 0, as the assertions below check.
        rate.showRateDialog(activity, rate, 5);
        settle();
        Dialog dialog = rate.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, AlwPreferences.readInt(activity, "ratedialogcounter"));
        dialog.findViewById(button).performClick();
        settle();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void rateOpensTheStorePage() {
        showAndTap(R.id.rate);

        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A store link built from the app's package name.
        assertEquals("market://details?id=com.lanvalin.free", store.getDataString());
    }

    @Test
    public void notNowSetsTheCounterToTenAndNeverSetsTheFlag() {
        // The "alarm" button is "not now", and it leaves the flag unset.
        showAndTap(R.id.alarm);
        assertEquals(10, AlwPreferences.readInt(activity, "ratedialogcounter"));
        assertFalse(AlwPreferences.readBoolean(activity, "ratedialogdontshowagain"));

        // The "delete" button is the one that sets the don't-show-again flag.
        showAndTap(R.id.delete);
        assertTrue(AlwPreferences.readBoolean(activity, "ratedialogdontshowagain"));
    }

    /** With no app for store links, rate closes the dialog and nothing opens. */
    @Test
    public void rateWithoutAStoreAppOnlyCloses() {
        // With checkActivities on, starting an activity that nothing resolves throws, so rate has
        // to handle that and still close the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        showAndTap(R.id.rate);
        assertNull(nextActivity());
    }
}
