/*
 * Tracks wallpaper video downloads queued with the system DownloadManager in a single process-wide
 * instance. downloadsQueue enqueues a request into the theme's folder and records a Pair of local
 * name, download id, target file and theme. cancel, removeSavedID and deletePandingDownloads drop
 * matching downloads from both the manager and the recorded set, and isWallpaperDownloading looks
 * up a recorded id and asks the manager for its status. getInstance must be called first, because
 * it creates the set and fetches the manager.
 */
package alw.phone.helper;

import alw.phone.pojo.Pair;
import alw.phone.pojo.Video;
import alw.phone.services.DownloadTrackerService;
import alw.phone.storage.StorageUtils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

public class WallpaperDowndoaderHelper {

    private WallpaperDowndoaderHelper() {
    }

    /**
     * Download Id.
     */

    public HashSet<Pair> setOfDownloadsIds;

    final String TAG = getClass().getSimpleName();
    
    /**
     * The single instance returned by getInstance.
     */
    private static WallpaperDowndoaderHelper instance;

    DownloadManager downloadManager;


    /**
     * Only the first caller's context is used to fetch the DownloadManager; contexts passed later
     * are ignored.
     */
    public static WallpaperDowndoaderHelper getInstance(Context context) {

        if (instance == null) {
            instance = new WallpaperDowndoaderHelper();
            instance.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            instance.setOfDownloadsIds = new HashSet<Pair>();

        }
        
        return instance;

    }

    public long downloadsQueue(boolean isTab, Video video, Uri downloadUrl) {

        String themeName = video.getThemeId();

        // The target file sits in the theme's directory from StorageUtils.makeDirs, named by the
        // video's local link for phone or tablet.
        final File video_file = new File(StorageUtils.makeDirs(themeName), video.getVideoLocalLink(isTab));
        DownloadManager.Request req = new DownloadManager.Request(downloadUrl);

        req.setDestinationUri(Uri.fromFile(video_file));
        // The download is kept out of the system downloads list.
        req.setVisibleInDownloadsUi(false);

        // Only phone downloads set notification visibility here; tablet requests keep the
        // request's default.
        if (!isTab) {
            // Before Honeycomb the older setShowRunningNotification call is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            } else {
                req.setShowRunningNotification(true);
            }
        }
        long id = downloadManager.enqueue(req);
        // The Pair name is the local link, which the other methods compare with the video id or
        // the tablet local link.
        insertId(new Pair(video.getVideoLocalLink(isTab), id, video_file, themeName));

        return id;

    }

    private void insertId(Pair pair) {
        setOfDownloadsIds.add(pair);
    }

    /**
     * Each recorded download named by the video id, ignoring case, or for tablets by the tablet
     * local link, is removed from the manager and the set and reported to DownloadTrackerService.
     * An exception is printed and ends the scan.
     */
    public synchronized void cancel(Context context, boolean isTab, Video video) {

        if (setOfDownloadsIds != null && !setOfDownloadsIds.isEmpty()) {

            try {
                for (Iterator<Pair> iterator = setOfDownloadsIds.iterator(); iterator.hasNext(); ) {

                    Pair next = iterator.next();

                    if (next.getName().equalsIgnoreCase(video.getVideoId())) {
                        downloadManager.remove(next.getID());

                        iterator.remove();

                        DownloadTrackerService.cancel(context, video, next.getName(), next.getID());
                    }

                    if (isTab) {
                        if (next.getName().equalsIgnoreCase(video.getVideoLocalLink(true))) {
                            downloadManager.remove(next.getID());

                            iterator.remove();

                            DownloadTrackerService.cancel(context, video, next.getName(), next.getID());

                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Removes downloads named by the video id from the manager and the set, without reporting them
     * to DownloadTrackerService.
     */
    public synchronized void removeSavedID(Video video, String ThemaName) {

        if (setOfDownloadsIds != null && !setOfDownloadsIds.isEmpty()) {
            try {
                for (Iterator<Pair> iterator = setOfDownloadsIds.iterator(); iterator.hasNext(); ) {

                    Pair next = iterator.next();

                    if (next.getName().equalsIgnoreCase(video.getVideoId())) {

                        downloadManager.remove(next.getID());

                        iterator.remove();
                        setOfDownloadsIds.remove(next);

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs two passes over the recorded downloads: first by status from the manager, then by
     * whether the target file exists.
     */
    public synchronized void deletePandingDownloads() {

        if (setOfDownloadsIds != null && !setOfDownloadsIds.isEmpty()) {

            try {

                for (Iterator<Pair> iterator = setOfDownloadsIds.iterator(); iterator.hasNext(); ) {

                    Pair next = iterator.next();

                    DownloadManager.Query downloadQuery = new DownloadManager.Query();
                    downloadQuery.setFilterById(next.getID());

                    Cursor c = downloadManager.query(downloadQuery);
                    // An id the manager no longer knows gives an empty cursor, and its pair is
                    // kept in this pass.
                    if (c.moveToFirst()) {
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // Drop downloads that are neither running nor finished.

                        if (status != (DownloadManager.STATUS_RUNNING) && status != (DownloadManager.STATUS_SUCCESSFUL)) {
                            downloadManager.remove(next.getID());
                            // Pending and paused downloads are neither running nor finished, so
                            // they are removed here too.
                            iterator.remove();

                        }
                    }

                    // The cursor is closed for each pair, whether or not it had a row.
                    c.close();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // Pairs with no target file, or whose file is not on disk, are removed from the
                // manager and the set.
                for (Iterator<Pair> iterator = setOfDownloadsIds.iterator(); iterator.hasNext(); ) {

                    Pair next = iterator.next();

                    File file = next.getPath();
                    if (file == null) {

                        downloadManager.remove(next.getID());
                        iterator.remove();
                    } else if (!file.exists()) {
                        downloadManager.remove(next.getID());
                        iterator.remove();

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Finds the first recorded id for the video, checking the tablet local link before the video
     * id when isTab, then asks the manager for its status. Only a running or pending download
     * returns true; no match, an unknown id or any other status gives false.
     */
    public boolean isWallpaperDownloading(boolean isTab, Video video) {

        if (setOfDownloadsIds != null && !setOfDownloadsIds.isEmpty()) {
            long ID = -1;

            try {

                for (Iterator<Pair> iterator = setOfDownloadsIds.iterator(); iterator.hasNext(); ) {

                    Pair next = iterator.next();

                    // A null entry ends the search with false.
                    if (next == null) return false;

                    if (isTab) {
                        if (next.getName().equalsIgnoreCase(video.getVideoLocalLink(true))) {
                            ID = next.getID();
                            break;
                        }
                    }

                    if (next.getName().equalsIgnoreCase(video.getVideoId())) {
                        ID = next.getID();
                        break;
                    }

                }


                // -1 marks that no recorded name matched.
                if (ID == -1) return false;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            DownloadManager.Query downloadQuery = new DownloadManager.Query();

            downloadQuery.setFilterById(ID);
            Cursor c = downloadManager.query(downloadQuery);
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                // Paused, failed and successful downloads all fall through to false.
                if (status == (DownloadManager.STATUS_RUNNING) || status == (DownloadManager.STATUS_PENDING)) {
                    c.close();
                    return true;
                }
            }

            c.close();

        }

        return false;
    }

}
