/*
 * Binds the collection fragment's layout views to its fields and clears them again. inject looks
 * up each required view by id in source through the finder, casts it to the field's declared type
 * and stores it on target. The shuffle button also gets a click listener that calls
 * onClickShuffleButton. reset nulls the same sixteen fields that inject sets, so it is the
 * counterpart to call once those views are no longer used.
 */
package alw.phone.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvalin.free.R;

public class FragmentCollection$$ViewInjector {
  /**
   * The text passed with each lookup names the field, and for the shuffle button also the method,
   * so a failed lookup reports which binding was missing. Each cast assumes the layout declares
   * that id with a compatible widget type; otherwise a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final FragmentCollection target, Object source) {
    View view;
    // Each lookup reuses the local view and then casts it into the target field. findRequiredView
    // fails instead of returning null when the id is absent from source.
    view = finder.findRequiredView(source, R.id.mainCoordinatorCollection, "field 'mainCoordinatorCollection'");
    target.mainCoordinatorCollection = (CoordinatorLayout) view;
    view = finder.findRequiredView(source, R.id.subCoordinatorCollection, "field 'subCoordinatorCollection'");
    target.subCoordinatorCollection = (CoordinatorLayout) view;
    view = finder.findRequiredView(source, R.id.sunContainerCollection, "field 'subLinearLayout'");
    target.subLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cardDownloaded, "field 'cardDownloaded'");
    target.cardDownloaded = (CardView) view;
    view = finder.findRequiredView(source, R.id.downloaded, "field 'downloadedRecycler'");
    target.downloadedRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.headingDownloded, "field 'headingDownloaded'");
    target.headingDownloaded = (TextView) view;
    view = finder.findRequiredView(source, R.id.toolbarTitleCollection, "field 'titleCollection'");
    target.titleCollection = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'toolBackground'");
    target.toolBackground = (ImageView) view;
    view = finder.findRequiredView(source, R.id.nestedScrollCollection, "field 'nestedScrollCollection'");
    target.nestedScrollCollection = (NestedScrollView) view;
    view = finder.findRequiredView(source, R.id.themesView, "field 'themesView'");
    target.themesView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tagsView, "field 'tagsView'");
    target.tagsView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.fabShuffleDownloaded, "field 'fabShuffleDownloaded' and method 'onClickShuffleButton'");
    target.fabShuffleDownloaded = (FloatingActionButton) view;
    // DebouncingOnClickListener filters rapid repeated taps before doClick runs, so one press
    // leads to one onClickShuffleButton call. target is final so this anonymous listener can
    // capture it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickShuffleButton();
        }
      });
    view = finder.findRequiredView(source, R.id.availableTopView, "field 'availableTopView'");
    target.availableTopView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.headingAvailable, "field 'headingAvailable'");
    target.headingAvailable = (TextView) view;
    view = finder.findRequiredView(source, R.id.availableBottomView, "field 'availableBottomView'");
    target.availableBottomView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.collectionProgressBar, "field 'collectionProgressBar'");
    target.collectionProgressBar = (ProgressBar) view;
  }

  /**
   * Clears every field that inject assigned, so the fragment keeps no references to views after
   * they are discarded.
   */
  public static void reset(FragmentCollection target) {
    target.mainCoordinatorCollection = null;
    target.subCoordinatorCollection = null;
    target.subLinearLayout = null;
    target.cardDownloaded = null;
    target.downloadedRecycler = null;
    target.headingDownloaded = null;
    target.titleCollection = null;
    target.toolBackground = null;
    target.nestedScrollCollection = null;
    target.themesView = null;
    target.tagsView = null;
    target.fabShuffleDownloaded = null;
    target.availableTopView = null;
    target.headingAvailable = null;
    target.availableBottomView = null;
    target.collectionProgressBar = null;
  }
}
