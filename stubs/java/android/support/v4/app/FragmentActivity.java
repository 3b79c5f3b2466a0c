// Stand-in for the Android support library's android.support.v4.app.FragmentActivity: a platform
// Activity whose support fragment manager wraps the platform one, so both share one back stack.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on each call; compare by equals.
        return new FragmentManager(getFragmentManager());
    }

    /** Back pops the fragment back stack first, and only with an empty one leaves the activity. */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate())
            super.onBackPressed();
    }
}
