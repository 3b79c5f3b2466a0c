// Stand-in for the tag manager helper: logs the screens opened and closed (no tag manager here).
package com.alive.tagmanager;

import android.content.Context;
import android.util.Log;

public class TagManagerUtils {
    public static void pushOpenScreenEvent(Context context, String screenName) {
        Log.i("TagManager", "openScreen " + screenName);
    }

    public static void pushCloseScreenEvent(Context context, String screenName) {
        Log.i("TagManager", "closeScreen " + screenName);
    }
}
