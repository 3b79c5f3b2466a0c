/*
 * Application subclass that sets up the event bus and analytics at startup and clears image caches
 * when memory runs low. When a StartWallpaperServiceEvent arrives, it asks the running
 * VideoLiveWallpaper to redraw. If the wallpaper isn't running, it opens the system live wallpaper
 * picker, falling back to the chooser and then to a set-wallpaper chooser.
 */
package com.lanvalin.free;

import alw.phone.events.BusProvider;
import alw.phone.events.StartWallpaperServiceEvent;
import alw.phone.log.Logger;
import alw.phone.utils.CommonUtils;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.myvideowallpaper.VideoLiveWallpaper;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Subscribe;

public class AlwApplication extends Application {
    /**
     * Analytics property id that getTracker passes to newTracker.
     */
    public static final String PROPERTY_ID = "UA-XXXXXXXX-X";
    /**
     * Static, so it is shared across the process; onCreate resets it to 0.
     */
    public static int nextVideo;
    private String TAG = AlwApplication.class.getSimpleName();
    Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        nextVideo = 0;
        // Registering lets the @Subscribe method below receive StartWallpaperServiceEvent posts.
        BusProvider.getInstance().register(this);
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, "FLURRY_API_KEY");
        // Holds the Tracker built at startup; later getTracker calls build separate ones.
        tracker = getTracker();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files are loadable
        // by the time onCreate runs.
        MultiDex.install(this);
    }

    /**
     * Each call creates and configures a new Tracker instead of returning the field.
     */
    synchronized public Tracker getTracker() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        Tracker t = analytics.newTracker(PROPERTY_ID);
        t.enableAdvertisingIdCollection(true);
        t.enableAutoActivityTracking(false);
        t.enableExceptionReporting(true);
        t.setAppName("Alive Video Wallpaper");
        return t;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        clearMemory();
    }

    @Subscribe
    public void onStartWallpaperServiceEvent(StartWallpaperServiceEvent event) {
        startLiveWallpaperService();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startLiveWallpaperService() {
        // ACTION_CHANGE_LIVE_WALLPAPER and its component extra exist from API 16, so older devices
        // go straight to the generic chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Intent intent;
                // When the service is already running, it is sent the shouldRedraw extra instead
                // of reopening the picker.
                if (CommonUtils.isWallpaperServiceRunning(this)) {
                    intent = new Intent(this, VideoLiveWallpaper.class);
                    intent.putExtra("shouldRedraw", true);
                    startService(intent);
                } else {
                    intent = new Intent();
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(
                            this,
                            VideoLiveWallpaper.class));
                    // NEW_TASK is required because the activity is started from the Application
                    // context, not from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Logger.d(TAG, "ACTION_CHANGE_LIVE_WALLPAPER");
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent();
                openLiveWallpaperChooser(intent);
            }
        } else {
            Toast.makeText(this, "Please choose Alive Wallpaper", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            openLiveWallpaperChooser(intent);
        }
    }

    /**
     * Reuses the caller's intent; if nothing handles the chooser action, it shows a chooser for
     * ACTION_SET_WALLPAPER, and exceptions from that fallback propagate.
     */
    private void openLiveWallpaperChooser(Intent intent) {
        try {
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger.d(TAG, "ACTION_LIVE_WALLPAPER_CHOOSER");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), "Select Wallpaper")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            Logger.d(TAG, "ACTION_SET_WALLPAPER");
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        clearMemory();
        // After the full clear, Glide also receives the trim level itself.
        Glide.get(this).trimMemory(level);
    }

    /**
     * Called from onLowMemory and onTrimMemory, which run on the main thread, where Glide's
     * clearMemory must be called.
     */
    private void clearMemory() {
        System.gc();
        Glide.get(this).clearMemory();

    }

}
