/*
 * Declares the same static native methods as FFMpegInterface, implemented in the "ffmpeg" and
 * "video2" shared libraries loaded when the class is first initialized. The class holds no Java
 * state; any state between calls, and any required call order, lives in native code.
 */
package com.example.myvideowallpaper;

public class FFMpegInterfaceDemo2 {
        static {
                // Loading "ffmpeg" again after FFMpegInterface has loaded it in the same class
                // loader has no effect, so only "video2" is new here.
                System.loadLibrary("ffmpeg");
                System.loadLibrary("video2");
        };

        /**
         * Under default JNI lookup, the class name is part of each native symbol, so these methods
         * bind separately from FFMpegInterface's methods with the same names.
         */
        public static native void initVideo();
        public static native void initOpenGL();
        public static native void closeOpenGL();
        public static native void loadVideo(String Filename);
        public static native void setWallDimensions(int nW,int nH);
        public static native void setScreenDimensions(int nW,int nH);
        public static native void setDrawDimensions(int nW,int nH);
        public static native void setGPUType(int gpuType);
        public static native void setDeviceType(int deviceType);
        public static native void prepareStorageFrame();
        public static native void getFrame();
        public static native int getVideoWidth();
        public static native int getVideoHeight();
        public static native void drawFrame();
        public static native void setSpanVideo(boolean span);
        public static native void updateVideoPosition();
        public static native void setPreviewMode(boolean state);
        public static native void setOffsetRatio(float x, float y);
        public static native void setOffsetPixels(int x, int y);
        public static native void setOffsets(int x, int y);
        public static native void freeVideo();
        public static native void freeConversionStorage();
        public static native void closeVideo();


}
