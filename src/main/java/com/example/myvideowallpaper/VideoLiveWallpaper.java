/*
 * One handler, created in onCreate, carries both the shuffle timer and the draw loop of every
 * engine. An engine loads the video when its surface changes size and each time it becomes
 * visible. drawFrame then reposts itself every FRAME_INTERVAL while the engine is visible and
 * still active. Start commands, preference changes and the shuffle timer all reach the renderer
 * through reload(), which acts only through activeEngine. loadVideo frees whatever activeEngine
 * holds before loading and sets activeEngine to itself last; freeVideo clears it.
 */
package com.example.myvideowallpaper;

import alw.phone.helper.WallpapersUtilsHelper;
import alw.phone.storage.MultiProcessPreferencesHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.lanvalin.free.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The live wallpaper: its engine plays the selected video through the native renderer,
 * FFMpegInterface for GPU type true, else FFMpegInterfaceDemo2. The renderer holds one state for
 * the process, so only the engine that loaded it last (activeEngine) draws.
 * A start with "shouldRedraw", or a change of "spanVideo" in the settings file, reloads the
 * selected video. With shuffle on, the next saved path is selected every shuffle interval.
 */
public class VideoLiveWallpaper extends WallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String SHARED_PREFS_NAME = "videowallpapersettings";
    /**
     * 40 ms, so about 25 frames are drawn each second.
     */
    private static final long FRAME_INTERVAL = 40;

    private Handler handler;
    private SharedPreferences settings;
    /**
     * The engine whose video the renderer holds; null before the first load and after any
     * freeVideo.
     */
    private VideoEngine activeEngine;

    private Runnable shuffleRunner = new Runnable() {
        @Override
        public void run() {
            ArrayList<File> paths = WallpapersUtilsHelper.retriveSelectedCategoryPaths(VideoLiveWallpaper.this);
            if (paths != null && !paths.isEmpty()) {
                // indexOf gives -1 for a path outside the list, so the shuffle restarts at the first.
                int next = (paths.indexOf(new File(MultiProcessPreferencesHelper.getSelectedPath(VideoLiveWallpaper.this))) + 1) % paths.size();
                MultiProcessPreferencesHelper.setSelectedPath(VideoLiveWallpaper.this, paths.get(next).getPath());
                // With no active engine the new path is only saved, and it is loaded at the next
                // surface change or visibility change.
                reload();
            }
            // Reposts itself with shuffle on, reading the interval again each time, until a start
            // command turns it off or the service is destroyed.
            scheduleShuffle(true);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        settings = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
        settings.registerOnSharedPreferenceChangeListener(this);
        // The first timer follows the stored flag; a later start command may replace it.
        scheduleShuffle(MultiProcessPreferencesHelper.isShuffleOn(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getBooleanExtra("shouldRedraw", false)) {
                reload();
            }
            // The extra overrides the stored flag, and any start with an intent restarts the
            // countdown: with a 60000 ms interval, a start 50 s in moves the next shuffle to 110
            // s.
            scheduleShuffle(intent.getBooleanExtra("isshuffleOn", MultiProcessPreferencesHelper.isShuffleOn(this)));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Keeps the shuffle runner from firing after the service is gone.
        handler.removeCallbacks(shuffleRunner);
        settings.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only spanVideo triggers a reload; other keys in the file are ignored.
        if ("spanVideo".equals(key)) {
            reload();
        }
    }

    private void reload() {
        if (activeEngine != null) {
            activeEngine.loadVideo();
            activeEngine.drawFrame();
        }
    }

    /**
     * Restarts the shuffle timer; an interval of 0 (never chosen) does not shuffle.
     */
    private void scheduleShuffle(boolean isShuffleOn) {
        handler.removeCallbacks(shuffleRunner);
        long shuffleAfter = MultiProcessPreferencesHelper.getShuffleAfterValue(this);
        // An interval of 0 or less leaves no timer posted.
        if (isShuffleOn && shuffleAfter > 0) {
            handler.postDelayed(shuffleRunner, shuffleAfter);
        }
    }

    class VideoEngine extends Engine {

        private boolean visible;
        /**
         * The renderer used by this engine's last load, kept so that drawing and freeing go to the
         * same renderer even after the stored choice changes.
         */
        private boolean gpuType;
        /**
         * The surface size from onSurfaceChanged, passed to the renderer as the draw dimensions.
         */
        private int width;
        private int height;

        private Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Stored before loadVideo, which reads them for setDrawDimensions.
            this.width = width;
            this.height = height;
            loadVideo();
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // The chooser's preview or the GPU screen's demo views may have loaded or freed
                // the renderer meanwhile.
                loadVideo();
                drawFrame();
            } else {
                // Hiding only stops the loop; the video stays loaded and this engine stays active.
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            // Offsets go to the renderer only from the engine that loaded it, and through the
            // renderer that engine used.
            if (activeEngine == this) {
                if (gpuType) {
                    FFMpegInterface.setOffsetRatio(xOffset, yOffset);
                    FFMpegInterface.setOffsetPixels(xPixelOffset, yPixelOffset);
                    FFMpegInterface.updateVideoPosition();
                } else {
                    FFMpegInterfaceDemo2.setOffsetRatio(xOffset, yOffset);
                    FFMpegInterfaceDemo2.setOffsetPixels(xPixelOffset, yPixelOffset);
                    FFMpegInterfaceDemo2.updateVideoPosition();
                }
            }
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(drawRunner);
            // Only the active engine frees, so destroying another engine leaves the shown video
            // loaded.
            if (activeEngine == this) {
                freeVideo();
            }
            super.onDestroy();
        }

        /**
         * Loads the selected video into the renderer of the GPU choice, after freeing what the
         * renderer held.
         */
        void loadVideo() {
            String path = MultiProcessPreferencesHelper.getSelectedPath(VideoLiveWallpaper.this);
            if (TextUtils.isEmpty(path)) {
                // With no selected path nothing is freed, so the last loaded video and
                // activeEngine stay as they were.
                return;
            }
            if (activeEngine != null) {
                // This frees with the previous engine's own gpuType, and clears activeEngine,
                // before the new choice is read.
                activeEngine.freeVideo();
            }
            gpuType = MultiProcessPreferencesHelper.getGPUType(VideoLiveWallpaper.this);
            // 1 when the isTab resource is true, else 0.
            int deviceType = getResources().getBoolean(R.bool.isTab) ? 1 : 0;
            // Spanning is on unless the setting was written as false.
            boolean spanVideo = settings.getBoolean("spanVideo", true);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            if (gpuType) {
                FFMpegInterface.initVideo();
                FFMpegInterface.loadVideo(path);
                FFMpegInterface.setGPUType(1);
                FFMpegInterface.setDeviceType(deviceType);
                // isPreview() is true for the engine shown in the wallpaper chooser.
                FFMpegInterface.setPreviewMode(isPreview());
                FFMpegInterface.setSpanVideo(spanVideo);
                FFMpegInterface.setScreenDimensions(metrics.widthPixels, metrics.heightPixels);
                FFMpegInterface.setWallDimensions(getDesiredMinimumWidth(), getDesiredMinimumHeight());
                FFMpegInterface.setDrawDimensions(width, height);
                FFMpegInterface.prepareStorageFrame();
                FFMpegInterface.initOpenGL();
                FFMpegInterface.updateVideoPosition();
            } else {
                FFMpegInterfaceDemo2.initVideo();
                FFMpegInterfaceDemo2.loadVideo(path);
                FFMpegInterfaceDemo2.setGPUType(0);
                FFMpegInterfaceDemo2.setDeviceType(deviceType);
                FFMpegInterfaceDemo2.setPreviewMode(isPreview());
                FFMpegInterfaceDemo2.setSpanVideo(spanVideo);
                FFMpegInterfaceDemo2.setScreenDimensions(metrics.widthPixels, metrics.heightPixels);
                FFMpegInterfaceDemo2.setWallDimensions(getDesiredMinimumWidth(), getDesiredMinimumHeight());
                FFMpegInterfaceDemo2.setDrawDimensions(width, height);
                FFMpegInterfaceDemo2.prepareStorageFrame();
                FFMpegInterfaceDemo2.initOpenGL();
                FFMpegInterfaceDemo2.updateVideoPosition();
            }
            // Set only after a full load, so drawFrame and onOffsetsChanged start acting for this
            // engine from here.
            activeEngine = this;
        }

        /**
         * Draws the next frame and keeps drawing every FRAME_INTERVAL while visible.
         */
        void drawFrame() {
            handler.removeCallbacks(drawRunner);
            // An engine that is hidden or no longer active lets the loop end here.
            if (visible && activeEngine == this) {
                if (gpuType) {
                    FFMpegInterface.getFrame();
                    FFMpegInterface.drawFrame();
                } else {
                    FFMpegInterfaceDemo2.getFrame();
                    FFMpegInterfaceDemo2.drawFrame();
                }
                handler.postDelayed(drawRunner, FRAME_INTERVAL);
            }
        }

        void freeVideo() {
            // The loop stops first, so no frame is drawn from freed state.
            handler.removeCallbacks(drawRunner);
            if (gpuType) {
                FFMpegInterface.freeVideo();
                FFMpegInterface.freeConversionStorage();
                FFMpegInterface.closeVideo();
                FFMpegInterface.closeOpenGL();
            } else {
                FFMpegInterfaceDemo2.freeVideo();
                FFMpegInterfaceDemo2.freeConversionStorage();
                FFMpegInterfaceDemo2.closeVideo();
                FFMpegInterfaceDemo2.closeOpenGL();
            }
            activeEngine = null;
        }
    }
}
