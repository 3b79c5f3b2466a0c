/*
 * Wraps one private SharedPreferences file as a key-value cache for strings and longs, stored
 * under the key constants declared here. Every read and write opens the same file through
 * getPreferences, so all keys share one namespace, and a key written with one type must be read
 * back with that same type.
 */
package alw.phone.apicache;

import android.content.Context;
import android.content.SharedPreferences;

public class AlwCache {
    public static final int MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "wallpaper_category_cache";

    public static final String KEY_CACHE_WALL_CATEGORY_RESPONSE = "themes";
    public static final String KEY_CACHE_WALLPAPERS_RESPONSE = "wallpapers";
    public static final String KEY_CACHE_BANNER_RESPONSE = "banner";
    public static final String KEY_CACHE_L_COLOR_PAGE_RESPONSE = "lcolorpage";
    public static final String KEY_CACHE_R_COLOR_PAGE_RESPONSE = "rcolorpage";
    public static final String KEY_CACHE_PAID_WALLPAPERS_RESPONSE = "paidwallpapers";
    public static final String KEY_CACHE_FAV_WALLPAPERS_RESPONSE = "favwallpapers";
    public static final String KEY_CACHE_DOWNLOADED_VIDEOS = "downloaded_videos";
    public static final String KEY_CACHE_FAVOURITES_VIDEOS = "favourites_videos";
    public static final String KEY_CACHE_LAST_VIEWED_THEME = "lastviewedtheme";

    public static final String KEY_CACHE_TAGS = "material_tags";
    public static final String KEY_CACHE_THEMES = "material_themes";
    public static final String KEY_TAG_CACHE_TIME = "tag_cache_time";
    public static final String KEY_THEME_CACHE_TIME = "theme_cache_time";
    public static final String KEY_MATERIAL_FAVOURITE_VIDEOS = "material_favourite_videos";
    public static final String KEY_CACHE_RANDOM_VIDEOS = "material_random_videos";

    /**
     * Returns defValue when the key is absent; a key holding a long, as written by writeLong,
     * makes getString throw ClassCastException.
     */
    public static String read(Context ctx, String cachekey, String defValue) {
        SharedPreferences preferences = getPreferences(ctx);
        return preferences.getString(cachekey, defValue);

    }

    /**
     * commit() writes to disk before returning, so a later read sees the value; per
     * SharedPreferences, a null cacheString removes the key.
     */
    public static void write(Context ctx, String cachekey, String cacheString) {
        getEditor(ctx).putString(cachekey, cacheString).commit();
    }

    /**
     * Paired with writeLong; a string stored under the same key makes getLong throw
     * ClassCastException.
     */
    public static long readLong(Context ctx, String cachekey, long defValue) {
        SharedPreferences preferences = getPreferences(ctx);
        return preferences.getLong(cachekey, defValue);

    }

    public static void writeLong(Context ctx, String cachekey, long cacheValue) {
        getEditor(ctx).putLong(cachekey, cacheValue).commit();
    }


    public static SharedPreferences getPreferences(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, MODE);
    }

    /**
     * Each call returns a fresh Editor, so several puts meant to land together must share one
     * instance and one commit.
     */
    public static SharedPreferences.Editor getEditor(Context ctx) {
        return getPreferences(ctx).edit();
    }


    public static void remove(Context ctx, String Key) {
        getEditor(ctx).remove(Key).commit();
    }
}
