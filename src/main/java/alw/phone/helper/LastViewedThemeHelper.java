/*
 * Keeps the last viewed theme as one JSON string under a single cache key. save serializes a
 * ThemeTuple with Gson and replaces the entry, and get parses it back, or gives null when the
 * stored string is empty.
 */
package alw.phone.helper;

import alw.phone.apicache.AlwCache;
import alw.phone.log.Logger;
import alw.phone.pojo.ThemeTuple;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class LastViewedThemeHelper {

    private final static String TAG = LastViewedThemeHelper.class.getSimpleName();

    /**
     * Stores the last viewed theme locally as JSON.
     *
     * @param context
     * @param tupalPair
     */
    public static void save(Context context, ThemeTuple tupalPair) {
        // A null theme leaves any earlier saved entry untouched.
        if (tupalPair != null) {
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            cahceData(context, gson.toJson(tupalPair));
            Logger.d(TAG, "save last view theme  " + gson.toJson(tupalPair));
        }
    }

    /**
     * Returns the last viewed theme, or null if none was saved.
     *
     * @param context
     * @return
     */
    public static ThemeTuple get(Context context) {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        Logger.d(TAG, "get last view theme  " + retriveCahce(context));
        // The cache read defaults to an empty string, so empty means nothing was saved; the cache
        // is read three times in this method.
        return (retriveCahce(context).isEmpty()) ? null
                : gson.fromJson(retriveCahce(context), ThemeTuple.class);}

    private static void cahceData(Context context, String data) {
        // The old entry is removed before the new one is written, so only the latest theme is
        // kept.
        AlwCache.remove(context, "lastviewedtheme");
        AlwCache.write(context, "lastviewedtheme", data);
    }

    private static String retriveCahce(Context context) {
        return AlwCache.read(context, "lastviewedtheme", "");
    }
}
