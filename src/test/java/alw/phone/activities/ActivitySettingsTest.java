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

/** J15: the settings entry changes the GPU choice. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {
    @Test
    public void gpuEntryOpensTheChoiceFromSettings() {
        ActivitySettings settings = TestHost.start(ActivitySettings.class, new Intent(RuntimeEnvironment.getApplication(), ActivitySettings.class));
        ViewGroup content = settings.findViewById(android.R.id.content);
        content.getChildAt(0).performClick();

        Intent gpu = TestHost.nextActivity();
        assertEquals(GPUSelectionScreen.class.getName(), gpu.getComponent().getClassName());
        assertTrue(gpu.getBooleanExtra("fromGPU", false));
    }
}
