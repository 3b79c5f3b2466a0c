/*
 * Finds, lists and deletes downloaded wallpaper videos under StorageConst.ALIVE_ROOT_DIR, where
 * each theme has its own folder named by catName. The listing methods walk folders recursively and
 * skip helper and paid files. The selection methods turn chosen videos into existing files and
 * store that list as JSON in the multi-process preferences, where retriveSelectedCategoryPaths
 * reads it back.
 */
package alw.phone.helper;

import alw.phone.log.Logger;
import alw.phone.pojo.Video;
import alw.phone.pojo.VideoTuple;
import alw.phone.storage.MultiProcessPreferencesHelper;
import alw.phone.storage.StorageConst;
import alw.phone.storage.StorageUtils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;

public class WallpapersUtilsHelper {
    private static String TAG = "WallpapersUtil";

    public static boolean isVideoExist(String video, String catName) {
        // The theme folder is checked first, and the video path only when the folder passes.
        boolean isExist = StorageUtils.checkForExistance(catName);
        if (isExist) {
            isExist = StorageUtils.checkForExistance(catName + "/" + video);

        }

        return isExist;
    }

    public static String getVideoPath(String video, String catName) {
        // Joins strings with no separator after the root, so the root is expected to end with one;
        // root R, theme t and video v give R followed by t/v.
        return StorageConst.ALIVE_ROOT_DIR + catName + "/" + video;
    }

    /**
     * Returns all downloaded videos, skipping helper and paid files.
     *
     * @return
     */
    public static ArrayList<File> getAllSDVideos() {
        File rootDir = new File(StorageConst.ALIVE_ROOT_DIR);
        ArrayList<File> root_files = new ArrayList<File>();
        if (rootDir.exists()) {
            // Passing TrueFileFilter for both files and directories lists every file in every
            // subfolder.
            Collection<File> fileList = FileUtils.listFiles(rootDir, TrueFileFilter.INSTANCE,  TrueFileFilter.INSTANCE);
            for (File file : fileList) {
                // The test runs on the absolute path: a path ending in .txt or .dll, or containing
                // EMBED_VIDEO or /PaidVideos anywhere, is left out.
                if (!file.getAbsolutePath().endsWith(".txt") && !file.getAbsolutePath().endsWith(".dll") && !file.getAbsolutePath().contains("EMBED_VIDEO")
                        && !file.getAbsolutePath().contains("/PaidVideos")
                        ) {
                    root_files.add(file);
                }
            }
            // remove duplicates
            Set<File> set = new HashSet<File>();
            // Copying through a HashSet drops equal File entries but also loses the listing order.
            set.addAll(root_files);
            root_files.clear();
            root_files.addAll(set);
        }
        return root_files;
    }

    public static ArrayList<File> getParticularThemeVideos(String catName) {
        File rootDir = new File(StorageConst.ALIVE_ROOT_DIR + catName + "/");
        ArrayList<File> root_files = new ArrayList<File>();
        // A theme folder that is missing or empty gives an empty list.
        if (rootDir.exists() && rootDir.listFiles().length != 0) {
            Collection<File> fileList = FileUtils.listFiles(rootDir, TrueFileFilter.INSTANCE,  TrueFileFilter.INSTANCE);

            for (File file : fileList) {
                // Unlike getAllSDVideos, file names starting with land_ are skipped here as well.
                if (!file.getAbsolutePath().endsWith(".txt") && !file.getAbsolutePath().endsWith(".dll") && !file.getAbsolutePath().contains("EMBED_VIDEO")
                        && !file.getAbsolutePath().contains("/PaidVideos") && !file.getName().startsWith("land_")) {
                    root_files.add(file);
                }
            }

            Set<File> set = new HashSet<File>();
            set.addAll(root_files);
            root_files.clear();
            root_files.addAll(set);

        }
        return root_files;
    }

    public static int getParticularThemeVideosCount(String catName) {
        return getParticularThemeVideos(catName).size();
    }

    public static int getAllThemesVideosCount(String catName) {
        // The count covers every video from getAllSDVideos, across all theme folders.
        return getAllSDVideos().size();
    }

    public static boolean deleteVideo(VideoTuple video, String catName) {

        boolean success = false;
        // Deletes only when the video exists; a missing video or a failed delete returns false.
        if (isVideoExist(video.getVideoName(), catName)) {
            String videoPath = getVideoPath(video.getVideoName(), catName);
            if (videoPath != null) {
                File file = new File(videoPath);
                if (file.exists()) {
                    success = file.delete();
                }
            }
        }

        return success;
    }

    /**
     * Keeps the input order and includes only videos whose local link for the device type exists
     * in their theme folder; null or empty input gives an empty list.
     */
    public static ArrayList<File> downloadedPathListOfSelectedSelection(boolean isTab, ArrayList<Video> selecteCategories) {
        ArrayList<File> downloadedSelectedCategory = new ArrayList<File>();
        if (selecteCategories != null && selecteCategories.size() != 0) {

            for (Video categorysInfo : selecteCategories) {
                if (isVideoExist(categorysInfo.getVideoLocalLink(isTab), categorysInfo.getThemeId())) {
                    File absolutePaths = new File(getVideoPath(categorysInfo.getVideoLocalLink(isTab), categorysInfo.getThemeId()));

                    downloadedSelectedCategory.add(absolutePaths);
                }
            }
        }
        return downloadedSelectedCategory;
    }

    public static void saveSelectedCategoryPaths(Context context, ArrayList<File> selectedDownloadedItems) {


        Gson gson = new Gson();

        // The whole list is stored as a single JSON string so another process can read it back.
        String jsonStr = gson.toJson(selectedDownloadedItems);

        Logger.d(TAG, "saveSelectedPaths :- " + jsonStr);

        MultiProcessPreferencesHelper.setShuffleSelectedPaths(context, jsonStr);

        // The first item becomes the selected path, so the list must not be empty.
        MultiProcessPreferencesHelper.setSelectedPath(context, selectedDownloadedItems.get(0).getAbsolutePath());

    }

    public static ArrayList<File> retriveSelectedCategoryPaths(Context context) {


        String selectedCategoryStr = MultiProcessPreferencesHelper.getShuffleSelectedPaths(context);

        // Nothing stored gives null, not an empty list.
        if (selectedCategoryStr == null) return null;

        Gson gson = new Gson();
        // The TypeToken keeps the File element type, so Gson rebuilds File objects and not generic
        // maps.
        Type listType = new TypeToken<ArrayList<File>>() {
        }.getType();

        ArrayList<File> absolutePaths = gson.fromJson(selectedCategoryStr, listType);

        Logger.d(TAG, "retriveSelectedPaths :- " + absolutePaths);

        return absolutePaths;

    }
}
