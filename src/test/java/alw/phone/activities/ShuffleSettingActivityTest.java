/*
 * Tests the shuffle-interval screen under Robolectric. Each test opens it, sets the interval with
 * the pickers or the random button and presses a button. It then reads the saved value from the
 * default shared preferences and from MultiProcessPreferencesHelper, and the two must agree. The
 * first test also opens the screen a second time to check that the pickers come back showing the
 * saved interval.
 */
package alw.phone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.NumberPicker;

import alw.phone.TestHost;
import alw.phone.storage.MultiProcessPreferencesHelper;

import com.lanvalin.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shuffle interval. */
@RunWith(RobolectricTestRunner.class)
public class ShuffleSettingActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The screen writes to these default preferences, under the key "shuffleafter", as a count of
     * milliseconds.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    private ShuffleSettingActivity open() {
        return TestHost.start(ShuffleSettingActivity.class, new Intent(app, ShuffleSettingActivity.class));
    }

    private static NumberPicker picker(ShuffleSettingActivity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void pickedIntervalIsSavedInBothStores() {
        ShuffleSettingActivity screen = open();
        picker(screen, R.id.daysPicker).setValue(1);
        picker(screen, R.id.hoursPicker).setValue(2);
        picker(screen, R.id.minutesPicker).setValue(30);
        // The pickers are set before the click, so the saved value is built from days 1, hours 2
        // and minutes 30.
        screen.findViewById(R.id.btnGo).performClick();

        // 1 day, 2 hours and 30 minutes in milliseconds: 86,400,000 + 7,200,000 + 1,800,000 =
        // 95,400,000.
        assertEquals(95_400_000L, preferences.getLong("shuffleafter", 0));
        assertEquals(95_400_000L, MultiProcessPreferencesHelper.getShuffleAfterValue(app));
        assertTrue(screen.isFinishing());
        // A new screen has to split the stored 95,400,000 back into 1, 2 and 30 across the three
        // pickers.
        ShuffleSettingActivity again = open();
        assertEquals(1, picker(again, R.id.daysPicker).getValue());
        assertEquals(2, picker(again, R.id.hoursPicker).getValue());
        assertEquals(30, picker(again, R.id.minutesPicker).getValue());
    }

    @Test
    public void randomSavesFiveSecondsToUnderSevenDays() {
        ShuffleSettingActivity screen = open();
        screen.findViewById(R.id.btnRandom).performClick();

        long shuffleAfter = preferences.getLong("shuffleafter", 0);
        // The range runs from five seconds (5,000) up to, but not including, seven days (7 × 24 ×
        // 3,600,000 = 604,800,000).
        assertTrue(shuffleAfter >= 5_000 && shuffleAfter < 7 * 24 * 3600_000L);
        assertEquals(shuffleAfter, MultiProcessPreferencesHelper.getShuffleAfterValue(app));
        // The random choice also sets the isRandomShuffleTimeOn flag, which the picked interval
        // above does not check.
        assertTrue(preferences.getBoolean("isRandomShuffleTimeOn", false));
        assertTrue(screen.isFinishing());
    }
}
