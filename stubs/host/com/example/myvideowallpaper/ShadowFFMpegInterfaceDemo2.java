// Stand-in, under Robolectric, for the native renderer behind FFMpegInterfaceDemo2 (libffmpeg, libvideo2): replaces the
// class initializer (which loads the libraries) and keeps what each native method is told in `renderer`.
package com.example.myvideowallpaper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FFMpegInterfaceDemo2.class)
public class ShadowFFMpegInterfaceDemo2 {
    public static RendererState renderer = new RendererState(); // a test may replace it to start afresh

    @Implementation protected static void __staticInitializer__() {}
    @Implementation protected static void initVideo() {}
    @Implementation protected static void initOpenGL() { renderer.openGL = true; }
    @Implementation protected static void closeOpenGL() { renderer.openGL = false; }
    @Implementation protected static void loadVideo(String filename) { renderer.load(filename); }
    @Implementation protected static void setWallDimensions(int w, int h) { renderer.wallWidth = w; renderer.wallHeight = h; }
    @Implementation protected static void setScreenDimensions(int w, int h) { renderer.screenWidth = w; renderer.screenHeight = h; }
    @Implementation protected static void setDrawDimensions(int w, int h) { renderer.drawWidth = w; renderer.drawHeight = h; }
    @Implementation protected static void setGPUType(int gpuType) { renderer.gpuType = gpuType; }
    @Implementation protected static void setDeviceType(int deviceType) { renderer.deviceType = deviceType; }
    @Implementation protected static void prepareStorageFrame() {}
    @Implementation protected static void getFrame() { if (renderer.file != null) renderer.framesDecoded++; }
    @Implementation protected static int getVideoWidth() { return renderer.videoWidth(); }
    @Implementation protected static int getVideoHeight() { return renderer.videoHeight(); }
    @Implementation protected static void drawFrame() { if (renderer.file != null) renderer.framesDrawn++; }
    @Implementation protected static void setSpanVideo(boolean span) { renderer.span = span; }
    @Implementation protected static void updateVideoPosition() {}
    @Implementation protected static void setPreviewMode(boolean state) { renderer.previewMode = state; }
    @Implementation protected static void setOffsetRatio(float x, float y) { renderer.offsetRatioX = x; renderer.offsetRatioY = y; }
    @Implementation protected static void setOffsetPixels(int x, int y) { renderer.offsetPixelsX = x; renderer.offsetPixelsY = y; }
    @Implementation protected static void setOffsets(int x, int y) { renderer.offsetX = x; renderer.offsetY = y; }
    @Implementation protected static void freeVideo() { renderer.close(); }
    @Implementation protected static void freeConversionStorage() {}
    @Implementation protected static void closeVideo() { renderer.close(); }
}
