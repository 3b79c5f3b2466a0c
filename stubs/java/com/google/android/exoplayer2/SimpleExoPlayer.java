// Stand-in for ExoPlayer's SimpleExoPlayer, playing through the platform's MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the media item through the platform's MediaPlayer rather than ExoPlayer's own renderers:
 * each prepare() builds a new MediaPlayer, any repeat mode other than off loops it, and the
 * display is attached once the surface exists.
 */
public class SimpleExoPlayer implements Player {

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    private final Context context;
    private final List<Player.Listener> listeners = new ArrayList<>();
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null)
                mediaPlayer.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null)
                mediaPlayer.setDisplay(null);
        }
    };
    private MediaPlayer mediaPlayer;
    private MediaItem mediaItem;
    private SurfaceHolder surfaceHolder;
    private int repeatMode = REPEAT_MODE_OFF;
    private boolean playWhenReady;
    private boolean prepared;
    private int state = STATE_IDLE;

    private SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setMediaItem(MediaItem item) {
        mediaItem = item;
    }

    public void prepare() {
        releaseMediaPlayer();
        if (mediaItem == null)
            return;
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(p -> {
            prepared = true;
            setState(STATE_READY);
            if (playWhenReady)
                p.start();
        });
        mp.setOnCompletionListener(p -> setState(STATE_ENDED));
        // A playback error is only logged before the player drops to STATE_IDLE; listeners get no
        // error callback like ExoPlayer's onPlayerError.
        mp.setOnErrorListener((p, what, extra) -> {
            Log.e("SimpleExoPlayer", "playback error " + what + "/" + extra + " for " + mediaItem.uri);
            releaseMediaPlayer();
            setState(STATE_IDLE);
            return true;
        });
        try {
            mp.setDataSource(context, mediaItem.uri);
            mp.setLooping(repeatMode != REPEAT_MODE_OFF);
            if (surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid())
                mp.setDisplay(surfaceHolder);
            setState(STATE_BUFFERING);
            mp.prepareAsync();
        } catch (Exception e) {
            Log.e("SimpleExoPlayer", "cannot play " + mediaItem.uri, e);
            releaseMediaPlayer();
            setState(STATE_IDLE);
        }
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null)
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady)
                mediaPlayer.start();
            else
                mediaPlayer.pause();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    /** The view's surface hook: the video is drawn into this holder's surface (null clears it). */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        if (surfaceHolder != null)
            surfaceHolder.removeCallback(surfaceCallback);
        surfaceHolder = holder;
        if (holder != null)
            holder.addCallback(surfaceCallback);
        if (mediaPlayer != null && (holder == null || (holder.getSurface() != null && holder.getSurface().isValid())))
            mediaPlayer.setDisplay(holder);
    }

    /** Clears the surface hook if it is still this holder's. */
    public void clearVideoSurfaceHolder(SurfaceHolder holder) {
        if (holder == surfaceHolder)
            setVideoSurfaceHolder(null);
    }

    public void stop() {
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        setVideoSurfaceHolder(null);
        listeners.clear();
    }

    private void releaseMediaPlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setState(int newState) {
        if (state == newState)
            return;
        state = newState;
        for (Player.Listener listener : new ArrayList<>(listeners))
            listener.onPlaybackStateChanged(newState);
    }
}
