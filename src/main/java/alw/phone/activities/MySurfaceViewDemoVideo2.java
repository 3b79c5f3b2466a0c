/*
 * Replaces only the three renderer hooks, so the parent's path choice, frame loop and teardown
 * stay as they are. Each hook runs the parent's call sequence against FFMpegInterfaceDemo2.
 */
package alw.phone.activities;

import android.content.Context;
import android.util.AttributeSet;

import com.example.myvideowallpaper.FFMpegInterfaceDemo2;

/**
 * The same demo as MySurfaceViewDemoVideo, rendered through FFMpegInterfaceDemo2, the "GPU type
 * false" choice.
 */
public class MySurfaceViewDemoVideo2 extends MySurfaceViewDemoVideo {

    public MySurfaceViewDemoVideo2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void loadVideo(String path, int width, int height) {
        FFMpegInterfaceDemo2.initVideo();
        FFMpegInterfaceDemo2.loadVideo(path);
        // The one value that differs from the parent: this renderer is set to GPU type 0, the
        // parent's to 1.
        FFMpegInterfaceDemo2.setGPUType(0);
        FFMpegInterfaceDemo2.setPreviewMode(true);
        FFMpegInterfaceDemo2.setScreenDimensions(width, height);
        FFMpegInterfaceDemo2.setWallDimensions(width, height);
        FFMpegInterfaceDemo2.setDrawDimensions(width, height);
        FFMpegInterfaceDemo2.prepareStorageFrame();
        FFMpegInterfaceDemo2.initOpenGL();
    }

    @Override
    protected void nextFrame() {
        FFMpegInterfaceDemo2.getFrame();
        FFMpegInterfaceDemo2.drawFrame();
    }

    @Override
    protected void freeVideo() {
        // Freed in the same order as the parent frees its renderer.
        FFMpegInterfaceDemo2.freeVideo();
        FFMpegInterfaceDemo2.freeConversionStorage();
        FFMpegInterfaceDemo2.closeVideo();
        FFMpegInterfaceDemo2.closeOpenGL();
    }
}
