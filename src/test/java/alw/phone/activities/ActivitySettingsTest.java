/*
 * Starts the settings screen and clicks its first two entries by position. The first entry must
 * open GPU selection with fromGPU set, and the second the shuffle interval screen.
 */
package alw.phone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import alw.phone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings entries change the GPU choice and the shuffle interval. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {
    @Test
    public void entriesOpenTheGpuChoiceAndTheShuffleInterval() {
        ActivitySettings settings = TestHost.start(ActivitySettings.class, new Intent(RuntimeEnvironment.getApplication(), ActivitySettings.class));
        ViewGroup content = settings.findViewById(android.R.id.content);
        // The entries' container is the first child of the content frame, so a layout reorder
        // changes which entry each index clicks.
        ViewGroup entries = (ViewGroup) content.getChildAt(0);
        entries.getChildAt(0).performClick();

        Intent gpu = TestHost.nextActivity();
        assertEquals(GPUSelectionScreen.class.getName(), gpu.getComponent().getClassName());
        assertTrue(gpu.getBooleanExtra("fromGPU", false));

        entries.getChildAt(1).performClick();
        assertEquals(ShuffleSettingActivity.class.getName(), TestHost.nextActivity().getComponent().getClassName());
    }
}
