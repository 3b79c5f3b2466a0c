/*
 * Runs a short preview loop of the native renderer inside a SurfaceView. surfaceChanged picks the
 * path, frees any earlier load, calls loadVideo with the surface size and starts drawFrame, which
 * reposts itself on the handler. surfaceDestroyed cancels that loop and frees the video. isLoaded
 * ties the two together, so freeVideo runs only after a load. loadVideo, nextFrame and freeVideo
 * are the hooks a subclass replaces to use another renderer.
 */
package alw.phone.activities;

import alw.phone.helper.WallpapersUtilsHelper;
import alw.phone.storage.MultiProcessPreferencesHelper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.myvideowallpaper.FFMpegInterface;

import java.io.File;
import java.util.ArrayList;

/**
 * Demo rendering of the GPU selection screen through FFMpegInterface, the "GPU type true" choice.
 * The demo plays the selected wallpaper video, or else the first downloaded one. The video is
 * loaded when the surface gets its size, and freed when the surface goes.
 */
public class MySurfaceViewDemoVideo extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Milliseconds between frames, about 25 frames a second.
     */
    private static final long FRAME_INTERVAL = 40;

    /**
     * Created with the view, so the loop runs on the looper of the thread that built it.
     */
    private Handler handler = new Handler();
    private boolean isLoaded;

    private Runnable drawRunner = new Runnable() {
        @Override
        public void run() {
            drawFrame();
        }
    };

    public MySurfaceViewDemoVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Draws the next frame and keeps drawing every FRAME_INTERVAL while a video is loaded.
     */
    public void drawFrame() {
        // Clearing first keeps a single pending runner, even when drawFrame is called again from
        // surfaceChanged.
        handler.removeCallbacks(drawRunner);
        if (isLoaded) {
            nextFrame();
            handler.postDelayed(drawRunner, FRAME_INTERVAL);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        String path = MultiProcessPreferencesHelper.getSelectedPath(getContext());
        if (TextUtils.isEmpty(path)) {
            ArrayList<File> videos = WallpapersUtilsHelper.getAllSDVideos();
            // With no selected path and no downloaded video, path stays empty and nothing is
            // loaded.
            if (!videos.isEmpty()) {
                path = videos.get(0).getPath();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            // surfaceChanged can arrive more than once, so an earlier load is freed before the new
            // one.
            if (isLoaded) {
                freeVideo();
            }
            loadVideo(path, width, height);
            isLoaded = true;
            drawFrame();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The loop is stopped before freeing, so no frame is drawn on a freed video.
        handler.removeCallbacks(drawRunner);
        if (isLoaded) {
            freeVideo();
            isLoaded = false;
        }
    }

    protected void loadVideo(String path, int width, int height) {
        FFMpegInterface.initVideo();
        FFMpegInterface.loadVideo(path);
        FFMpegInterface.setGPUType(1);
        FFMpegInterface.setPreviewMode(true);
        FFMpegInterface.setScreenDimensions(width, height);
        FFMpegInterface.setWallDimensions(width, height);
        FFMpegInterface.setDrawDimensions(width, height);
        FFMpegInterface.prepareStorageFrame();
        FFMpegInterface.initOpenGL();
    }

    protected void nextFrame() {
        FFMpegInterface.getFrame();
        FFMpegInterface.drawFrame();
    }

    protected void freeVideo() {
        FFMpegInterface.freeVideo();
        FFMpegInterface.freeConversionStorage();
        FFMpegInterface.closeVideo();
        FFMpegInterface.closeOpenGL();
    }
}
