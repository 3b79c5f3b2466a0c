package alw.phone.activities;

import static alw.phone.TestHost.nextActivity;
import static alw.phone.TestHost.noStore;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import alw.phone.TestHost;
import alw.phone.storage.AlwPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest {
    @Before
    public void setUp() {
        noStore();
    }

    @Test
    public void onlineAndNotSignedInGoesToSignIn() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lanvalin.free");
        ActivityStart start = TestHost.start(ActivityStart.class, launch);

        assertEquals(AuthActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(320, AlwPreferences.readInt(start, "0"));
    }
}
