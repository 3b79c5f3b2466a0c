/*
 * Checks that LastViewedThemeHelper returns null before anything is saved, and that a saved
 * ThemeTuple reads back equal to the original with its name "Sea".
 */
package alw.phone.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import alw.phone.pojo.ThemeTuple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LastViewedThemeHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedThemeReadsBackAndNullKeepsIt() {
        assertNull(LastViewedThemeHelper.get(context));

        ThemeTuple theme = new ThemeTuple();
        theme.setThemeID("t1");
        theme.setTheme("Sea");
        LastViewedThemeHelper.save(context, theme);
        // Saving null must keep the stored theme; the read below still expects the Sea theme.
        LastViewedThemeHelper.save(context, null);

        ThemeTuple read = LastViewedThemeHelper.get(context);
        assertEquals(theme, read);
        assertEquals("Sea", read.getTheme());
    }
}
