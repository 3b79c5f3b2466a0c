// Stand-in for the Android support library's android.support.v7.app.AppCompatActivity: the support
// action bar is the platform one, set from the toolbar (the theme has no window action bar).
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Returns the platform ActionBar type.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
