package alw.phone.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The one preview player of the process. The preview pages share it: the page in front starts it
 * with its video and the others stop it.
 */
public class PlayVideo {

    private static SimpleExoPlayer player;

    /**
     * Plays the uri in a loop and broadcasts ACTION_PLAYER_STARTED once it is ready to play, so
     * the preview replaces its thumbnail with the player view.
     */
    public static void startPlayer(Context context, Uri uri) {
        // Built once, with the application context, so the shared player does not hold on to an
        // activity.
        if (player == null) {
            final Context appContext = context.getApplicationContext();
            player = new SimpleExoPlayer.Builder(appContext).build();
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    // Broadcasts only when ready and meant to play. It broadcasts again each time
                    // playback returns to READY, for example after buffering.
                    if (state == Player.STATE_READY && player.getPlayWhenReady()) {
                        appContext.sendBroadcast(new Intent(Constants.ACTION_PLAYER_STARTED));
                    }
                }
            });
        }
        // Replacing the media item switches the same player to the new video.
        player.setMediaItem(MediaItem.fromUri(uri));
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setPlayWhenReady(true);
        player.prepare();
    }

    public static SimpleExoPlayer getPlayer() {
        return player;
    }

    public static void stopPlayer() {
        if (player != null) {
            // stop keeps the player for the next startPlayer. After releasePlayer, the next start
            // builds a new player.
            player.stop();
        }
    }

    public static void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
