/*
 * Previews a shuffle of the user's downloaded wallpaper videos and lets them set that shuffle as
 * the wallpaper. onCreate resolves the video files for the current device type from the list
 * passed in the intent, binds the views and registers on the event bus. onResume starts a handler
 * runnable that re-posts itself every SHUFFLE_INTERVAL and plays the next file each time. A click
 * on viewShuffleVideos may first open the GPU selection screen, then setWallpaper turns shuffling
 * on and posts a StartWallpaperServiceEvent. Losing the network closes the screen.
 */
package alw.phone.activities;

import alw.phone.events.BusProvider;
import alw.phone.events.NetworkConnectivityEvent;
import alw.phone.events.StartWallpaperServiceEvent;
import alw.phone.helper.ALWShuffleHelper;
import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.helper.WallpaperDowndoaderHelper;
import alw.phone.helper.WallpapersUtilsHelper;
import alw.phone.pojo.Pair;
import alw.phone.pojo.Video;
import alw.phone.utils.AdMobUtils;
import alw.phone.utils.CommonUtils;
import alw.phone.utils.Constants;
import alw.phone.utils.PreferenceHandler;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class ShufflePreviewActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener {

    @InjectView(R.id.videoView)
    VideoView videoView;
    @InjectView(R.id.buttonBack)
    Button buttonBack;
    @InjectView(R.id.viewShuffleVideos)
    RelativeLayout viewShuffleVideos;
    @InjectView(R.id.txtNoOfVideos)
    TextView txtNoOfVideos;
    /**
     * Files resolved in onCreate; their count is shown, and shuffling runs only when there are two
     * or more.
     */
    ArrayList<File> downloadedVideosPathList;
    ArrayList<Video> videos;
    private ALWShuffleHelper shuffleHelper;
    private Handler handler;
    private int noOfVideos;
    private AdMobUtils mobUtils;
    /**
     * Path of the video now playing; it stays empty until a shuffle tick finds at least two files.
     */
    private String currentVideoFile;
    boolean isTab;
    /**
     * Milliseconds between video switches.
     */
    public static final long SHUFFLE_INTERVAL = 6000;
    Runnable shuffleRunnable = new Runnable() {
        @Override
        public void run() {
            shuffleWallpaper();
        }
    };
    HashSet<Pair> setOfDownloadsIds;
    Pair pair;
    /**
     * Index of the next file to play; shuffleWallpaper wraps it back to 0.
     */
    int next;
    WallpaperDowndoaderHelper wallpaperDowndoaderHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTab = getResources().getBoolean(R.bool.isTab);
        if (isTab) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(R.layout.activity_shuffle_preview);
        ButterKnife.inject(this);
        // Registration lets onNetworkConnectivityEvent receive events; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        handler = new Handler();

        videos = getIntent().getParcelableArrayListExtra("videoList");
        downloadedVideosPathList = WallpapersUtilsHelper.downloadedPathListOfSelectedSelection(isTab, videos);
        shuffleHelper = new ALWShuffleHelper(getApplicationContext());
        noOfVideos = downloadedVideosPathList.size();
        txtNoOfVideos.setText(String.valueOf(noOfVideos));
        mobUtils = new AdMobUtils(ShufflePreviewActivity.this, handler);
        mobUtils.loadAdmob();
        // Each prepared video gets looping turned on in onPrepared.
        videoView.setOnPreparedListener(ShufflePreviewActivity.this);
        wallpaperDowndoaderHelper = WallpaperDowndoaderHelper.getInstance(getApplicationContext());
        wallpaperDowndoaderHelper.deletePandingDownloads();
        GoogleAnalyticsTracker.gaScreenView((AlwApplication) getApplication(), "Shuffle Preview Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause leaves the runnable queued, so removing it first keeps a single repeating chain
        // across resumes; the 10 ms delay makes the first switch almost immediate.
        handler.removeCallbacks(shuffleRunnable);
        handler.postDelayed(shuffleRunnable, 10);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // The callbacks are removed before the handler is nulled, because a queued run would call
        // shuffleWallpaper, which uses the handler.
        handler.removeCallbacks(shuffleRunnable);
        handler = null;
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        ButterKnife.reset(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key so the default handling never runs.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onNetworkConnectivityEvent(NetworkConnectivityEvent networkConnectivityEvent) {
        if (!networkConnectivityEvent.isNetwork()) {
            finish();
        }
    }

    @OnClick(R.id.buttonBack)
    public void onBackButtonClick() {
        CommonUtils.animateMe(buttonBack);
        finish();
    }

    @OnClick(R.id.viewShuffleVideos)
    public void onSetWallButtonClick() {
        // Google Analytics
        GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) getApplication(), "Shuffle preview screen", "set wallpaper button pressed", "");
        // With no stored GPU_SETTING, the GPU screen opens first and onActivityResult then calls
        // setWallpaper.
        boolean isGPUSelecyed = PreferenceHandler.readBoolean(this, "GPU_SETTING", false);
        if (!isGPUSelecyed) {
            Intent intentGPU = new Intent(this, GPUSelectionScreen.class);
            startActivityForResult(intentGPU, Constants.REQUEST_CODE_GPU);
        } else {
            setWallpaper();
        }
    }

    private void setWallpaper() {
        CommonUtils.animateMe(viewShuffleVideos);
        // An empty path means nothing has played, so the screen just closes.
        if (TextUtils.isEmpty(currentVideoFile)) {
            finish();
        } else {
            shuffleHelper.shuffleOnOff(true);
            // The path list is rebuilt from videos rather than reusing downloadedVideosPathList.
            WallpapersUtilsHelper.saveSelectedCategoryPaths(this, WallpapersUtilsHelper.downloadedPathListOfSelectedSelection(isTab, videos));
            BusProvider.getInstance().post(new StartWallpaperServiceEvent(currentVideoFile));
            Intent intent = new Intent();
            intent.setAction("finish_app");
            // The finish_app action goes out as a broadcast before this activity finishes.
            sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The video repeats until the next tick swaps it.
        mediaPlayer.setLooping(true);
    }

    private void playVideo() {
        try {
            // Any playing video is stopped before the new URI is set.
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            videoView.setVideoURI(Uri.parse(currentVideoFile));
            videoView.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shuffleWallpaper() {
        // The next tick is scheduled before playing, so the chain continues even with fewer than
        // two files, when a tick does nothing.
        handler.removeCallbacks(shuffleRunnable);
        handler.postDelayed(shuffleRunnable, SHUFFLE_INTERVAL);
        if (downloadedVideosPathList.size() >= 2) {
            // With three files, next gives 0, 1 and 2; at 3 it resets to 0.
            if (next >= downloadedVideosPathList.size())
                next = 0;
            currentVideoFile = downloadedVideosPathList.get(next++).getAbsolutePath();
            playVideo();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The GPU request code matches the GPU screen launch, and setWallpaper runs whatever the result
        // code is.
        if (requestCode == Constants.REQUEST_CODE_GPU) {
            setWallpaper();
        }
    }
}
