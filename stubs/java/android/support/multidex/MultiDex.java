// Stand-in for the Android support library's android.support.multidex.MultiDex: the platform
// loads every dex file itself, so there is nothing to install.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
