/*
 * Serialises theme or tag lists to JSON with Gson and stores each under a fixed key in AlwCache.
 * The previous entry under that key is replaced.
 */
package alw.phone.utils;

import alw.phone.apicache.AlwCache;
import alw.phone.pojo.Tag;
import alw.phone.pojo.Theme;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SaveToCache {

    public void saveThemesToCache(Context context, ArrayList<Theme> themesArrayList) {
        Gson gson = new Gson();
        String response = gson.toJson(themesArrayList);
        if (!TextUtils.isEmpty(response)) {
            // Removing the old entry before writing leaves exactly one stored value for the key.
            AlwCache.remove(context, "material_themes");
            AlwCache.write(context, "material_themes", response);
        }
    }

    public void saveTagsToCache(Context context, ArrayList<Tag> tags) {
        Gson gson = new Gson();
        String response = gson.toJson(tags);
        if (!TextUtils.isEmpty(response)) {
            AlwCache.remove(context, "material_tags");
            AlwCache.write(context, "material_tags", response);
        }
    }
}
