/*
 * File helpers for the video folder: copying bundled assets out to storage, creating a folder for
 * each theme, stripping the saved-file extension by renaming the file, and checking whether a
 * video file is present.
 */
package alw.phone.storage;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageUtils {

    static File embededVideoPathInSDCard;
    static File videoFolderPathInSDCard;
    static File thumbsFolderPathInSDCard;
    static File aliveWallpaerFolderSdCard;


    static String videoUri;


    /**
     * Copies every file listed under an asset folder into toPath, in 2048-byte chunks. A failure
     * is only printed, and it stops the loop, so files after the failing one are not copied.
     */
    static void copy(AssetManager assetManager, String fromAssetpath, String toPath) {
        String[] files=null;
        try {
            files = assetManager.list(fromAssetpath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {

            for (String filename : files) {
                InputStream in;
                OutputStream out;

                    in = assetManager.open(fromAssetpath + "/" + filename);
                    // The target path is built by plain concatenation, so toPath must already end
                    // with a separator. The file name is trimmed of surrounding whitespace.
                    out = new FileOutputStream(toPath + filename.trim());


                byte[] buffer = new byte[2048];
                int read;

                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the theme folder and any missing parents under ALIVE_ROOT_DIR. The File is returned
     * whether or not mkdirs succeeded, for example when the folder already exists.
     */
    public static File makeDirs(String themeId) {
        File videoDir = new File(StorageConst.ALIVE_ROOT_DIR + themeId + "/");

        videoDir.mkdirs();

        return videoDir;
    }

    /**
     * Renames the file on disk and returns the path without the extension. lastIndexOf removes
     * only the final suffix, so "clip.mp4.dll" becomes "clip.mp4". A path without the suffix is
     * returned unchanged and no file is touched.
     */
    public static String removeDllSuffix(String path) {
        if (path.endsWith(StorageConst.VIDEO_EXTENSION)) {
            String dllPath = path;
            path = path.substring(0, path.lastIndexOf(StorageConst.VIDEO_EXTENSION));
            File f1 = new File(dllPath);
            File f2 = new File(path);
            f1.renameTo(f2);

        }
        return path;
    }


    /**
     * The name is resolved against ALIVE_ROOT_DIR. A null name returns false without touching the
     * file system.
     */
    public static boolean checkForExistance(String videoName) {
        boolean isFileExists = false;
        if (videoName != null) {
            File videoFile = new File(StorageConst.ALIVE_ROOT_DIR, videoName);
            isFileExists = videoFile.exists();

        }

        return isFileExists;
    }



}
