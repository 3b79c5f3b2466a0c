/*
 * Binds the views of ShufflePreviewActivity to its fields and routes two click handlers back to
 * it. ButterKnife.inject calls inject once the layout is set, and reset undoes the field binding.
 */
package alw.phone.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvalin.free.R;

/**
 * ShufflePreviewActivity ButterKnife Injector.
 */
public class ShufflePreviewActivity$$ViewInjector {
  /**
   * Each findRequiredView throws if the id is missing from the layout, and the quoted text names
   * the field for that error. The views are fetched in a fixed order, each result is cast to its
   * field's type, and two of them get a click listener.
   */
  public static void inject(ButterKnife.Finder finder, final alw.phone.activities.ShufflePreviewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = (VideoView) view;
    view = finder.findRequiredView(source, R.id.buttonBack, "field 'buttonBack' and method 'onBackButtonClick'");
    target.buttonBack = (Button) view;
    // The debouncing listener filters rapid repeat clicks, so one tap calls the target method
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBackButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.viewShuffleVideos, "field 'viewShuffleVideos' and method 'onSetWallButtonClick'");
    target.viewShuffleVideos = (RelativeLayout) view;
    // Tapping the whole viewShuffleVideos layout, not a button, starts the set-wallpaper path.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onSetWallButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.txtNoOfVideos, "field 'txtNoOfVideos'");
    target.txtNoOfVideos = (TextView) view;
  }

  /**
   * Nulls every bound view; the activity's onDestroy calls it after stopping videoView.
   */
  public static void reset(alw.phone.activities.ShufflePreviewActivity target) {
    target.videoView = null;
    target.buttonBack = null;
    target.viewShuffleVideos = null;
    target.txtNoOfVideos = null;
  }
}
