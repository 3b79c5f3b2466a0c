/*
 * Wraps a single private SharedPreferences file in static read and write helpers. Every write
 * commits synchronously, and each reader supplies its own default for a missing key. On top of
 * these helpers it keeps the signed-in user's details, the purchase status and the download credit
 * counters. The string constants are the keys stored on the device.
 */
package alw.phone.storage;

import alw.phone.pojo.UserVideoCount;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class AlwPreferences {

    /**
     * These strings are the keys already stored on devices, so changing a value makes any data
     * saved under the old key unreachable.
     */
    public static final String IS_REMINDER_ALREADY_SET = "reminderstatus";
    public static final String NOTIFICATION_ON_OFF = "newcontentnotifisetting";
    public static final String TIME_CAP_REMINDER_ON_OFF = "timecapreminders";
    public static final String USER_DOWNLOAD_COUNT = "download_count";
    public static final String IS_DOWNLOAD_MESSGAE_DISPLAYED = "isdownloadmessageshown";
    public static final String SHUFFLE_ACTIVE_VIDEOS = "shuffle_active_Videos";
    public static final String DEVICE_LANGUAGE = "device_language";
    public static final String RATE_DIALOL_DONT_SHOW_AGAIN = "ratedialogdontshowagain";
    public static final String COUNTER_AUTO_SUBSCRIBE = "autosubscribecounter";
    public static final String FIRST_TIME_CHECK = "FIRST";

    /**
     * commit() blocks until the value is written to disk. A null value removes the key, as
     * SharedPreferences defines.
     */
    public static void writeString(Context context, String key, String value) {
        AlwPreferences.getEditor(context).putString(key, value).commit();
    }

    public static String readString(Context context, String key, String defValue) {
        return AlwPreferences.getPreferences(context).getString(key, defValue);
    }

    public static void writeInt(Context context, String key, int value) {
        AlwPreferences.getEditor(context).putInt(key, value).commit();
    }

    /**
     * A missing key reads as MODE, which is 0.
     */
    public static int readInt(Context context, String key) {
        return AlwPreferences.getPreferences(context).getInt(key, MODE);
    }

    public static void writeLong(Context context, String key, long value) {
        AlwPreferences.getEditor(context).putLong(key, value).commit();
    }

    /**
     * A missing key reads as 0.
     */
    public static long readLong(Context context, String key) {
        return AlwPreferences.getPreferences(context).getLong(key, 0);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        AlwPreferences.getEditor(context).putBoolean(key, value).commit();
    }

    /**
     * A missing key reads as false. Use the overload below when another default is needed.
     */
    public static boolean readBoolean(Context context, String key) {

        return AlwPreferences.getPreferences(context).getBoolean(key, false);
    }

    public static boolean readBoolean(Context context, String key, boolean defaultvalue) {

        return AlwPreferences.getPreferences(context).getBoolean(key, defaultvalue);
    }


    /**
     * Every helper goes through this method, so all of them share the one PREF_NAME file, which
     * other apps cannot read.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new editor, so writes made through separate calls are committed
     * separately.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return AlwPreferences.getPreferences(context).edit();
    }


    public static void clear(Context context, String key) {
        AlwPreferences.getEditor(context).remove(key).commit();
    }


    /**
     * The same address is stored under both PRIMERY_EMAIL and REGISTERED_EMAIL. All four values go
     * through one editor and are committed together.
     */
    public static void saveUserDetails(Context context, String primeryEmail, String profilePic, boolean is_anonymous) {
        SharedPreferences.Editor editor = AlwPreferences.getEditor(context);
        editor.putString(PRIMERY_EMAIL, primeryEmail);
        editor.putString(REGISTERED_EMAIL, primeryEmail);
        editor.putString(REGISTERED_PHOTO_URL, profilePic);
        editor.putBoolean(IS_ANONYMOUS, is_anonymous);
        editor.commit();
    }

    /**
     * A missing key falls back to "notpurchased", so only a stored value equal to "purchased" (any
     * case) returns true.
     */
    public static boolean isPremiumUser(Context mainApplication) {
        return AlwPreferences.readString(mainApplication, PURCHASE_STATUS, "notpurchased").equalsIgnoreCase("purchased");
    }

    /**
     * A user counts as signed in when the anonymous flag is set or a non-empty registered email is
     * stored, and only if Firebase still reports a current user. For example, if an email is
     * stored but Firebase has no user, the method returns false and clears both the flag and the
     * email.
     */
    public static boolean hasSignedIn(Context context) {
        boolean hasSignedIn = AlwPreferences.readBoolean(context, IS_ANONYMOUS);
        if (!hasSignedIn) {
            String loggedInEmailId = AlwPreferences.readString(context, REGISTERED_EMAIL, null);
            hasSignedIn = !TextUtils.isEmpty(loggedInEmailId);
        }
        if (hasSignedIn) {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            FirebaseUser currentUser = mAuth.getCurrentUser();
            if (currentUser == null) {
                hasSignedIn = false;
                //since user is not present but emailid is logged clear emailID
                writeBoolean(context, IS_ANONYMOUS, false);
                // Writing null removes the key, so a later readString on it returns the caller's
                // default.
                writeString(context, REGISTERED_EMAIL, null);
            }
        }
        return hasSignedIn;
    }

    /**
     * Each value is committed on its own. The last download time is stored as its decimal string,
     * which CommonUtils.getRemainingTime parses back with Long.parseLong.
     */
    public static void saveDownloadDetails(Context context, UserVideoCount userVideoCountDO) {
        writeInt(context, USER_DOWNLOAD_COUNT, userVideoCountDO.getDownloadCount());
        writeString(context, LAST_DOWNLOAD_TIME, String.valueOf(userVideoCountDO.getLastDownloadedTime()));
        writeInt(context, REMAINING_CREDIT_TOKENS, userVideoCountDO.getTotalCreditTokens());
    }

    /**
     * Used as the default for readInt.
     */
    public static final int MODE = 0;

    public static final String SCREEN_WIDTH = "0";

    public static final String CURRENT_POSITION = "0";

    //imei of the phone

    public static final String IMEI = "imei";
    public static final String GCMRegID = "RegId";

    public static final String SUBSCRIPTION_TYPE = "subscription_type";
    public static final String DRAWER_HEADER_BG = "drawer_header_bg";
    public static final String REMAINING_CREDIT_TOKENS = "remaining_credit_tokens";
    public static final String LAST_DOWNLOAD_TIME = "last_download_time";
    public static final String APP_VERSSION = "alw_app_version";
    public static final String SELECTED_PATHS = "selected_paths_arraylist";
    public static final String DOWNLOADS_IDS = "selected_downloads_ids";
    public static final String IS_SHUFFLE_CLICKED_ONCE = "is_shuffle_clicked_once";
    public static final String IS_DIALOGUE_SHOWN = "is_dialogue_shown";
    public static final String IS_PREVIEW_VISITED = "is_preview_visited";
    public static final String VIDEO_QUALITY = "video_quality";
    public static final String SHOW_AUTO_SUBSCRIBE_MESSAGE = "SHOW_AUTO_SUBSCRIBE_MESSAGE";
    public static final String PRIMERY_EMAIL = "emailId";
    public static final String REGISTERED_EMAIL = "registered_email";
    public static final String REGISTERED_PHOTO_URL = "registered_photo_url";
    public static final String IS_ANONYMOUS = "is_anonymous";
    public static final String PREF_NAME = "PEOPLE_PREFERENCES";
    public static final String COUNTER_LICENCE = "liccencecounter";
    public static final String COUNTER_RATE_DIALOG = "ratedialogcounter";

    /**
     * Its stored value is compared with "purchased" in isPremiumUser.
     */
    public static final String PURCHASE_STATUS = "purchastatus";


    public static final String SHUFFLE_FAVOURITE_VIDEOS = "shuffle_favourite_videos";
    public static final String SHUFFLE_CLICKED_SOURCE = "shuffle_clicked_source";

    public static final String PREVIEW_MSG = "preview_message";

}
