/*
 * Reads and writes booleans in one shared preferences file through a single private accessor.
 */
package alw.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Booleans kept in the wallpaper settings file, the one that also holds "spanVideo".
 */
public class PreferenceHandler {

    /**
     * Must equal VideoLiveWallpaper's SHARED_PREFS_NAME, whose change listener watches this file.
     */
    private static final String PREFS_NAME = "videowallpapersettings";

    public static boolean readBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        // commit writes before it returns; its success result is not used.
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
