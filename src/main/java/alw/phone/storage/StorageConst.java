/*
 * Holds constants for the video files: the default name, the extension they are saved with, marker
 * strings, asset folder names and the app's folder under external storage.
 */
package alw.phone.storage;

import android.os.Environment;

import java.io.File;

public final class StorageConst {


    public static final String DEFAULT_VIDEO_NAME = "alive";
    public static final String DEFAULT_VIDEO_NAME_WITH_EXTN = DEFAULT_VIDEO_NAME + ".dll";
    public static final String VIDEO_EXTENSION = ".dll";
    public static final String PACKAGE_NAME = "com.lanvalin.free";
    public static final String FIRST_TIME = "FIRST";
    public static final String SECOND_TIME = "SECOND";
    public static final String videoAssets = "video";
    public static final String worningAssets = "warning";

    /**
     * Resolved once, when the class is first loaded.
     */
    public static final File EXTERNAL_ROOT = Environment.getExternalStorageDirectory();

    private static final String EXTERNAL_ROOT_PATH = EXTERNAL_ROOT.getAbsolutePath();

    /**
     * The trailing slash lets callers append a folder or file name directly, as StorageUtils does.
     */
    public static final String ALIVE_ROOT_DIR = EXTERNAL_ROOT_PATH + "/Android/data/com.lanvalin.free/";

    // private constructor to prevent instantiation
    private StorageConst() {
    }
}
