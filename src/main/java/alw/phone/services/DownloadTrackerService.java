/*
 * Tracks DownloadManager downloads of videos so that finished ones are counted, cached and
 * announced. Callers use start to register a download or cancel to drop one. Both deliver an
 * intent to onStartCommand, which keeps a Pair (name, download id, target file, theme id) in
 * runningIds and the Video in runningVideo. A receiver for completion broadcasts looks up each
 * tracked id: on success it updates counters, broadcasts the result, caches the video and restarts
 * the reminder, and failed downloads are simply dropped. Once runningVideo is empty, the service
 * clears its state and stops itself.
 */
package alw.phone.services;

import alw.phone.activities.ActivityMainContainer;
import alw.phone.apicache.AlwCache;
import alw.phone.helper.RemindMeHelper;
import alw.phone.log.Logger;
import alw.phone.pojo.Pair;
import alw.phone.pojo.Video;
import alw.phone.storage.AlwPreferences;
import alw.phone.storage.StorageUtils;
import alw.phone.utils.CheckExistence;
import alw.phone.utils.UpdateDownloadCount;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.lanvalin.free.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/*Track the download status of the videos from download manager */

public class DownloadTrackerService extends Service {

    String TAG = this.getClass().getSimpleName();
    Handler handler;
    DownloadManager downloadManager;
    SharedPreferences preferenceManager;
    File videoFile;
    /**
     * Set true on every start command, and false on destroy or after a notification is posted.
     */
    public static boolean IS_SERVICE_RUNNING = false;
    /**
     * The completion receiver walks this set to find which download finished.
     */
    private HashSet<Pair> runningIds = new HashSet<Pair>();
    /**
     * An empty set is what makes the receiver stop the service.
     */
    private HashSet<Video> runningVideo = new HashSet<Video>();
    private boolean isTab;

    /**
     * Tags travel as a separate serializable extra and are put back on the video with setTags in
     * onStartCommand. The action "dm" matters because onStartCommand ignores intents without an
     * action.
     */
    public static void start(Context context, Video video, String fileName, long download_id) {
        Intent intent = new Intent(context, DownloadTrackerService.class);
        intent.setAction("dm");
        intent.putExtra("video", video);
        intent.putExtra("video_tags", video.getTags());
        intent.putExtra("fileName", fileName);
        intent.putExtra("download_id", download_id);
        context.startService(intent);
    }

    /**
     * Same intent as start plus the cancel flag. No tags extra is added, so for a cancel
     * onStartCommand calls setTags with null.
     */
    public static void cancel(Context context, Video video, String fileName, long download_id) {
        Intent intent = new Intent(context, DownloadTrackerService.class);
        intent.setAction("dm");
        intent.putExtra("video", video);
        intent.putExtra("fileName", fileName);
        intent.putExtra("download_id", download_id);
        intent.putExtra("isCurrentDownloadCanceled", true);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "DownloadTrackerService onCreate()");
        handler = new Handler();
        downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        preferenceManager = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and unregistered in onDestroy, so completion broadcasts are seen only
        // while the service exists.
        registerReceiver(mDownloadCompleteReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        if (getResources().getBoolean(R.bool.isTab)) {
            isTab = true;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "DownloadTrackerService onStartCommand()");
        IS_SERVICE_RUNNING = true;
        if (intent != null) {
            if (intent.getAction() != null) {
                Video video = intent.getParcelableExtra("video");
                // Needed because the tags arrive as their own extra rather than with the parcelled
                // video.
                video.setTags((HashMap<String, Boolean>) intent.getSerializableExtra("video_tags"));
                String fileName = intent.getStringExtra("fileName");
                // Falls back to -1 if no id was supplied.
                long download_id = intent.getLongExtra("download_id", -1);
                boolean isCurrentDownloadCanceled = intent.getBooleanExtra(
                        "isCurrentDownloadCanceled", false);

                // The target path combines the theme directory from StorageUtils.makeDirs with the
                // given file name.
                videoFile = new File(StorageUtils.makeDirs(video.getThemeId()), fileName);
                final Pair newPair = new Pair(fileName, download_id, videoFile, video.getThemeId());

                // Removal matches only if Pair's and Video's equals and hashCode treat these new
                // objects as equal to the stored ones.
                if (isCurrentDownloadCanceled) {
                    if (runningIds != null && runningIds.size() > 0) {
                        runningIds.remove(newPair);
                    }
                    if (runningVideo != null && runningVideo.size() > 0) {
                        runningVideo.remove(video);
                    }
                    noty("Download cancled.", video.getVideoId());
                } else {
                    runningIds.add(newPair);
                    runningVideo.add(video);
                }
            }
        }
        // If the process is killed, the system restarts the service and delivers the intent again,
        // so a pending download can be tracked once more.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IS_SERVICE_RUNNING = false;
        if (mDownloadCompleteReceiver != null)
            unregisterReceiver(mDownloadCompleteReceiver);
    }

    public BroadcastReceiver mDownloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            // DownloadManager sends this for any finished download, so every tracked id is queried
            // to find which one it was.
            if (action.equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                Logger.d(TAG, "onReceive() ACTION_DOWNLOAD_COMPLETE");
                Iterator<Pair> pairIterator = runningIds.iterator();
                Pair pair;
                while (pairIterator.hasNext()) {
                    pair = pairIterator.next();
                    Logger.d(TAG, "runningIds " + pair.getID());
                    DownloadManager.Query query = new DownloadManager.Query();
                    query = query.setFilterById(pair.getID());
                    // The query is filtered to one id, so the cursor holds at most one row.
                    Cursor cursor = downloadManager.query(query);
                    Logger.d(TAG, "cursor rows count " + " " + cursor.getCount());

                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = cursor.getInt(columnIndex);
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            // Matches a running Video by id. When none matches, nothing is done on
                            // success and the pair stays tracked.
                            final Video video = mapPairToVideo(pair);
                            if (video != null) {
                                // Names beginning with "land_" skip the counting, broadcasts,
                                // reminder and notification, but are still removed from
                                // runningVideo below.
                                if (!pair.getName().startsWith("land_")) {
                                    video.setIsDownloaded(true);
                                    /* Increment live wallpaper App download count */
                                    AlwPreferences.writeInt(context, "download_count",
                                            (AlwPreferences.readInt(context, "download_count") + 1));
                                    // The thumbnail of the latest finished video is stored as the
                                    // drawer header background.
                                    AlwPreferences.writeString(context, "drawer_header_bg",
                                            video.getThumbnail());
                                    UpdateDownloadCount updateDownloadCount = new UpdateDownloadCount();
                                    updateDownloadCount.updateUserDownloadCount(context);
                                    updateDownloadCount.updateVideoDownloadCount(context, video);

                                    Intent intent1 = new Intent();
                                    intent1.setAction("update_collection_screen");
                                    intent1.putExtra("video", video);
                                    // Tags are sent again as their own extra, as in start.
                                    intent1.putExtra("video_tags", video.getTags());
                                    sendBroadcast(intent1);
                                    // Runs on a background thread, so the following broadcast does
                                    // not wait for the cache write.
                                    addDownloadedVideoToCache(video);
                                    Intent intentDownload = new Intent();
                                    intentDownload.setAction("download_complete");
                                    intentDownload.putExtra("video", video);
                                    sendBroadcast(intentDownload);
                                    // Removing through the iterator avoids a
                                    // ConcurrentModificationException while the set is being
                                    // walked.
                                    pairIterator.remove();

                                    /* Cancel the ReminderMe alarm */
                                    RemindMeHelper.cancelAlarm(DownloadTrackerService.this);
                                    /* resetting remind me setting */
                                    AlwPreferences.writeBoolean(context, "reminderstatus", false);
                                    /* start ReminderMeService */
                                    RemindMeService.start(DownloadTrackerService.this, true);
                                    Logger.d(TAG, "RemindMeService start");

                                    /* Notify User */
                                    noty("Download finished.", video.getVideoId());

                                }
                                runningVideo.remove(video);

                                // Closed here because the break skips the close at the end of the
                                // loop. Only one successful download is handled per broadcast.
                                cursor.close();
                                break;
                            }
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            // A failure drops both entries without notifying. mapPairToVideo may
                            // return null, which HashSet.remove accepts.
                            runningVideo.remove(mapPairToVideo(pair));
                            pairIterator.remove();
                        }
                    }
                    cursor.close();
                }

                // Checked after every completion broadcast, even one for an untracked download.
                // runningIds is cleared at the same time so no pair outlives its video.
                if (runningVideo.size() == 0) {
                    runningIds.clear();
                    stopSelf();
                }
            }
        }
    };

    /**
     * Posts the notification 100 ms later through the handler created in onCreate, on that
     * thread's looper.
     */
    private void noty(final String msg, final String videoId) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                notifyUsers(msg, videoId);
            }
        }, 100);
    }

    @SuppressLint("NewApi")
    private void notifyUsers(String title, String videoId) {
        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, ActivityMainContainer.class);
        notificationIntent.putExtra("video_id", videoId);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose video_id extra is replaced by the latest call.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                DownloadTrackerService.this);
        builder.setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.stat_sys_download_anim0).setTicker(title)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle("Alive")
                .setContentText(title).setContentIntent(contentIntent);
        // With the fixed id 567, each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(567, builder.build());
        IS_SERVICE_RUNNING = false;
    }

    /**
     * Linear scan that ignores case, so a name "Ab12" matches video id "ab12".
     */
    private Video mapPairToVideo(Pair pair) {
        for (Video video : runningVideo) {
            if (video.getVideoId().equalsIgnoreCase(pair.getName())) {
                return video;
            }
        }
        return null;
    }

    /**
     * Read-modify-write of the JSON list cached under "downloaded_videos". The service and the
     * video arrive as params[0] and params[1].
     */
    private void addDownloadedVideoToCache(final Video video) {
        new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {
                Context context = (Context) params[0];
                Video newVideo = (Video) params[1];

                String downloadedTillNow = AlwCache.read(context, "downloaded_videos", null);
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<Video>>() {
                }.getType();
                // Gson returns null for a null string, so a missing cache entry starts an empty
                // list.
                ArrayList<Video> downloadedVideos = gson.fromJson(downloadedTillNow, type);
                if (downloadedVideos == null) {
                    downloadedVideos = new ArrayList<Video>();
                } else {
                    // A video already in the list is not added again, and nothing is written.
                    if (CheckExistence.isVideoExist(newVideo.getVideoId(), downloadedVideos)) {
                        return null;
                    }
                }
                downloadedVideos.add(newVideo);

                /* write down to cache */
                String allDownloadedVideos = gson.toJson(downloadedVideos);
                AlwCache.write(context, "downloaded_videos", allDownloadedVideos);
                return null;
            }
        }.execute(this, video);

    }

}
