/*
 * Binds the home layout's views to FragmentHome's fields and clears those fields again. inject
 * looks up each view in source by its resource id through the given finder, casts it to the
 * field's type and stores it on the target. For the shuffle button and the banner image, inject
 * also installs a click listener that calls back into the fragment. reset undoes the field
 * assignments of inject by setting every one of them to null.
 */
package alw.phone.fragments;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvalin.free.R;

public class FragmentHome$$ViewInjector {
  /**
   * All lookups share the local view, which is overwritten on each step. The description string
   * passed to findRequiredView names the field, and any click method, that the view serves, so a
   * missing id can be reported in terms of the fragment. A view of the wrong class under an id
   * fails at the cast that follows.
   */
  public static void inject(ButterKnife.Finder finder, final FragmentHome target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homeMainLayout, "field 'homeMainLayout'");
    target.homeMainLayout = (CoordinatorLayout) view;
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = (CollapsingToolbarLayout) view;
    view = finder.findRequiredView(source, R.id.mToolbar, "field 'toolbarHome'");
    target.toolbarHome = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.home_downloaded, "field 'downloadedRecycler'");
    target.downloadedRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.newVideosRecycler, "field 'newVideosRecycler'");
    target.newVideosRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.popularVideosRecycler, "field 'popularVideosRecycler'");
    target.popularVideosRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.themeRecycler, "field 'themeRecycler'");
    target.themeRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.favourites, "field 'favouriteRecycler'");
    target.favouriteRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.random, "field 'randomRecycler'");
    target.randomRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tags, "field 'tagsRecycler'");
    target.tagsRecycler = (RecyclerView) view;
    // One view serves two purposes here: it is stored as fabFavourites, and its taps are forwarded
    // to onClickShuffleIcon.
    view = finder.findRequiredView(source, R.id.fab_shuffle, "field 'fabFavourites' and method 'onClickShuffleIcon'");
    target.fabFavourites = (FloatingActionButton) view;
    // DebouncingOnClickListener filters rapid repeated clicks before it calls doClick, so a fast
    // double tap does not start two shuffle flows. target is final so the anonymous listener can
    // capture it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickShuffleIcon();
        }
      });
    // The banner image is handled the same way: it is kept as toolBarBackground, and its taps go
    // to onBannerClicked.
    view = finder.findRequiredView(source, R.id.image_view, "field 'toolBarBackground' and method 'onBannerClicked'");
    target.toolBarBackground = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBannerClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.HeadingDownloaded, "field 'headingDownloaded'");
    target.headingDownloaded = (TextView) view;
    view = finder.findRequiredView(source, R.id.HeadingNew, "field 'headingNew'");
    target.headingNew = (TextView) view;
    view = finder.findRequiredView(source, R.id.HeadingPopular, "field 'headingPopular'");
    target.headingPopular = (TextView) view;
    view = finder.findRequiredView(source, R.id.HeadingTheme, "field 'headingTheme'");
    target.headingTheme = (TextView) view;
    view = finder.findRequiredView(source, R.id.HeadingFavourites, "field 'headingFavourites'");
    target.headingFavourites = (TextView) view;
    view = finder.findRequiredView(source, R.id.headingTag, "field 'headingTags'");
    target.headingTags = (TextView) view;
    view = finder.findRequiredView(source, R.id.headingRandom, "field 'headingRandom'");
    target.headingRandom = (TextView) view;
    view = finder.findRequiredView(source, R.id.nestedScrollViewHome, "field 'nestedScrollViewHome'");
    target.nestedScrollViewHome = (NestedScrollView) view;
    view = finder.findRequiredView(source, R.id.homeProgressBar, "field 'homeProgressBar'");
    target.homeProgressBar = (ProgressBar) view;
  }

  /**
   * Nulls each field that inject assigned, so the fragment keeps no references to the views of a
   * layout that is gone. The click listeners stay attached to those views themselves.
   */
  public static void reset(FragmentHome target) {
    target.homeMainLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbarHome = null;
    target.downloadedRecycler = null;
    target.newVideosRecycler = null;
    target.popularVideosRecycler = null;
    target.themeRecycler = null;
    target.favouriteRecycler = null;
    target.randomRecycler = null;
    target.tagsRecycler = null;
    target.fabFavourites = null;
    target.toolBarBackground = null;
    target.headingDownloaded = null;
    target.headingNew = null;
    target.headingPopular = null;
    target.headingTheme = null;
    target.headingFavourites = null;
    target.headingTags = null;
    target.headingRandom = null;
    target.nestedScrollViewHome = null;
    target.homeProgressBar = null;
  }
}
