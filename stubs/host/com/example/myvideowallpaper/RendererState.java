// Stand-in, under Robolectric, for the state of the native video renderer (libffmpeg with libvideo or
// libvideo2): what the app told it, for a run to read. Each shadow of the two interfaces keeps one.
package com.example.myvideowallpaper;

import android.media.MediaMetadataRetriever;

public class RendererState {
    public String file;
    public int fileWidth, fileHeight;
    public int wallWidth, wallHeight, screenWidth, screenHeight, drawWidth, drawHeight;
    public int gpuType, deviceType;
    public boolean openGL, previewMode, span;
    public float offsetRatioX, offsetRatioY;
    public int offsetPixelsX, offsetPixelsY, offsetX, offsetY;
    public int framesDecoded, framesDrawn;

    /** The video's size: what the platform's retriever read from the file (under Robolectric, what a
     *  test registered for it), else the draw size the renderer was told; 0 with no video loaded. */
    public int videoWidth() {
        return file == null ? 0 : fileWidth > 0 ? fileWidth : drawWidth;
    }

    public int videoHeight() {
        return file == null ? 0 : fileHeight > 0 ? fileHeight : drawHeight;
    }

    void load(String filename) {
        file = filename;
        fileWidth = fileHeight = 0;
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(filename);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (w != null && h != null) {
                fileWidth = Integer.parseInt(w);
                fileHeight = Integer.parseInt(h);
            }
        } catch (Exception e) {
            // not readable here: the told size stands
        }
    }

    void close() {
        file = null;
    }
}
