/*
 * Stores the live wallpaper's shuffle, path and GPU settings through Tray's AppPreferences, which
 * keeps the values readable when the app runs in more than one process. All methods are static and
 * share one lazily created AppPreferences instance. Changing the GPU type also restarts the
 * wallpaper service with a redraw flag, if the service is running.
 */
package alw.phone.storage;

import alw.phone.utils.CommonUtils;

import android.content.Context;
import android.content.Intent;

import com.example.myvideowallpaper.VideoLiveWallpaper;

import net.grandcentrix.tray.AppPreferences;

/**
 * Utility for live wallpper based on {@link net.grandcentrix.tray.AppPreferences}
 * which persist data into sharedprefrence during changing data during the multiple processes, list some constants here
 */
public class MultiProcessPreferencesHelper {

    private static final String KEY_IS_SHUFFLE_ON = "isShuffleOn";
    private static final String KEY_SELECTED_PATH = "selectedPath";
    private static final String KEY_GPU_TYPE = "gpuType";
    private static final String KEY_SHUFFLE_SELECTED_PATHS = "shuffleSelectedPaths";
    private static final String KEY_SHUFFLE_AFTER = "shuffleafter";

    /**
     * Created once, with the first context passed in, and reused by every later call.
     */
    private static AppPreferences appPreferences;


    /**
     * Lazy creation. Any context after the first one is ignored once the instance exists.
     */
    public static AppPreferences getAppPreferencesInstance(Context context) {
        if (appPreferences == null) {
            appPreferences = new AppPreferences(context);
        }
        return appPreferences;
    }

    /**
     * Only ensures the shared static instance exists. The object itself holds no state.
     */
    public MultiProcessPreferencesHelper(Context context) {
        if (appPreferences == null) {
            appPreferences = new AppPreferences(context);
        }


    }

    public static void shuffleOnOff(Context context, boolean isshuffleOn) {
        getAppPreferencesInstance(context).put(KEY_IS_SHUFFLE_ON, isshuffleOn);
    }

    public static boolean isShuffleOn(Context context) {
        return getAppPreferencesInstance(context).getBoolean(KEY_IS_SHUFFLE_ON, false);
    }

    public static void setShuffleAfter(Context context, long shuffleAfter) {
        getAppPreferencesInstance(context).put(KEY_SHUFFLE_AFTER, shuffleAfter);
    }

    /**
     * Returns 0 when no interval has been stored.
     */
    public static long getShuffleAfterValue(Context context) {
        return getAppPreferencesInstance(context).getLong(KEY_SHUFFLE_AFTER, 0);
    }

    public static void setSelectedPath(Context context, String selectedPath) {
        getAppPreferencesInstance(context).put(KEY_SELECTED_PATH, selectedPath);
    }

    /**
     * Returns an empty string when unset, while getShuffleSelectedPaths returns null, so callers
     * must check each differently.
     */
    public static String getSelectedPath(Context context) {
        return getAppPreferencesInstance(context).getString(KEY_SELECTED_PATH, "");
    }

    /**
     * The value is stored before the intent is sent, so it is already saved when the running
     * service gets the shouldRedraw extra. Nothing is sent if the service is not running.
     */
    public static void setGPUType(Context context, boolean gpuType) {
        getAppPreferencesInstance(context).put(KEY_GPU_TYPE, gpuType);
        if (CommonUtils.isWallpaperServiceRunning(context)) {
            Intent intent = new Intent(context, VideoLiveWallpaper.class);
            intent.putExtra("shouldRedraw", true);
            context.startService(intent);
        }
    }

    public static boolean getGPUType(Context context) {
        return getAppPreferencesInstance(context).getBoolean(KEY_GPU_TYPE, false);
    }

    public static void setShuffleSelectedPaths(Context context, String selectedPaths) {
        getAppPreferencesInstance(context).put(KEY_SHUFFLE_SELECTED_PATHS, selectedPaths);
    }

    public static String getShuffleSelectedPaths(Context context) {
        return getAppPreferencesInstance(context).getString(KEY_SHUFFLE_SELECTED_PATHS, null);
    }

}
