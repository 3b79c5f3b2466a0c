// Stand-in for the Flurry analytics agent: no analytics server here; logs its start when logging is on.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String apiKey) {
        if (logEnabled)
            Log.i("FlurryAgent", "init " + apiKey);
    }
}
