/*
 * Gathers app-wide values in one holder that cannot be instantiated: the runtime permission set,
 * request codes sent with permission requests, intent action strings, preference and cache key
 * names, fragment tags and timing limits. Every field is static and final except
 * sDownloadingInProgress, a mutable static flag that any code in the process can read or write.
 * RequestPermissions sends the REQUEST_CODE values with its requests so that result callbacks can
 * tell those requests apart.
 */
package alw.phone.utils;

import android.Manifest;

import java.util.concurrent.TimeUnit;

public class Constants {
    /**
     * The missing entries are asked for together by RequestPermissions.requestPermissions, under
     * REQUEST_CODE_PERMISSION_ALL.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    public static final int CONTENT_VIEW_ID = 6;
    public static final String LANDSCAPE_VIDEO_PREFIX = "land_";
    public static final int UPDATE_AFTER_DAYS = 30;
    public static final String IS_FREE_THEME = "no";
    public static final String VIDEOS_UPDATE_STATUS = "UpdateStatusVideo";
    public static final String THEME_UPDATE_STATUS = "UpdateStatusTheme";
    /**
     * TimeUnit converts 5 seconds to 5000 milliseconds when the class is initialised. Because the
     * value comes from a method call, it is not a compile-time constant and is not inlined into
     * other classes.
     */
    public static final long LOADING_DELAY_MILLIS = TimeUnit.MILLISECONDS.convert(5, TimeUnit.SECONDS);
    public static final String KEY_WALLPAPERS = "VIDEOS_LOG";
    public static final String KEY_PAID_WALLPAPERS = "PAID_LOG";

    public static final int OUTPOUT_CODE_1 = 1;
    public static final int OUTPOUT_CODE_2 = 2;
    public static final int OUTPOUT_CODE_3 = 3;
    public static final int OUTPOUT_CODE_5 = 5;
    public static final String SENDER_ID = "YOUR_SENDER_ID";
    /**
     * Codes 1, 2, 3 and 5 go with the storage, read storage, read phone state and combined
     * requests in RequestPermissions. A result callback matches on these codes, so each request
     * code has to stay distinct from the others.
     */
    public static final int REQUEST_CODE_STORAGE = 1;
    public static final int REQUEST_CODE_READ_STORAGE = 2;
    public static final int REQUEST_CODE_READ_PHONE_STORAGE = 3;
    public static final int REQUEST_CODE_PERMISSION_ALL = 5;
    public static final int REQUEST_CODE_GPU = 4;
    public static final int REQUEST_CODE_SHUFFLE_CLICKED_ONCE = 7;
    public static final String ACTION_SAVE_USER_DETAIL = "save_user_detail";
    public static final String VIDEO_ID= "video_id";


    public static final String SHUFFLE_DEACTIVATED = "Shuffle_Deactivated";
    public static final String SHUFFLE_ACTIVATED = "Shuffle_Activated";

    public static final String FAVOURITE_SHUFFLE_DEACTIVATED = "favourite_Shuffle_Deactivated";
    public static final String FAVOURITE_SHUFFLE_ACTIVATED = "favourite_Shuffle_Activated";


    public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

    public static final int RETRO_ERROR_CODE = 305;
    public static final String ACTION_DOWNLOAD_COMPLETE = "download_complete";
    public static final String ACTION_UPDATE_FAVOURITE = "update_favourite";
    public static final String ACTION_TAG_CACHED = "action_tag_cached";
    public static final String ACTION_THEME_CACHED = "action_theme_cached";
    public static final String ACTION_COLLECTION_VIDEO_DELETED = "action_collection_video_deleted";
    public static final String ACTION_UPDATE_COLLECTION_SCREEN = "update_collection_screen";
    public static final String ACTION_PLAYER_STARTED = "player_started";
    public static final String ACTION_FINISH_APP = "finish_app";
    public static final String ACTION_GPU_SETTING = "gpu_setting";
    public static final String ACTION_LOCALE_CHANGE = "locale_change";
    public static final int RANDOM_BOUND = 50;
    public static final int RANDOM_LIMIT = 50;
    public static final int RESPONSE_ERROR_CODE = 301;

    /**
     * This field is not final, so it starts as false each time the process loads the class and
     * then holds whatever value code last assigned to it.
     */
    public static boolean sDownloadingInProgress = false;
    public static final String DISPLAY_MESSAGE_ACTION = "com.lanvalin.free.DISPLAY_MESSAGE";
    public static final String FRAGMENT_VIEW_PAGER = "FragmentViewPager";
    public static final String FRAGMENT_HOME = "FragmentHome";
    public static final String FRAGMENT_PREVIEW = "FragmentPreview";
    public static final String FRAGMENT_COLLECTION = "FragmentCollection";

    /**
     * The private constructor means the class is used only through its static members.
     */
    private Constants() {

    }

}
