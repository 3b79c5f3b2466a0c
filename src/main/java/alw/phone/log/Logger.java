package alw.phone.log;

import android.util.Log;

/**
 * Debug logging for the app; nothing is written when isDebug is false.
 */
public class Logger {

    /**
     * A compile-time constant; when false, every d() call writes nothing.
     */
    public static final boolean isDebug = true;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }
}
