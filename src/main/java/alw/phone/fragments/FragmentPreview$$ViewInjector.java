/*
 * Binds the preview layout's views into the package-visible fields of a FragmentPreview, and later
 * clears them. inject looks up each view by resource id through the ButterKnife finder, casts it
 * to the field's declared type and assigns it. The videoTheme view also gets a debounced click
 * listener that calls onClickThemeView. reset sets the same fields back to null, so any field
 * bound in one method has to be listed in the other as well.
 */
package alw.phone.fragments;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvalin.free.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentPreview$$ViewInjector {
  /**
   * findRequiredView throws rather than returning null when an id is absent from source, so once
   * inject returns every bound field is non-null. The text argument only names the field, and for
   * videoTheme the method, in that failure message. Each cast throws ClassCastException if the
   * layout uses a different widget class for that id. The single local view is reused for every
   * lookup; its value only matters between a lookup and the cast that follows it.
   */
  public static void inject(final ButterKnife.Finder finder, final FragmentPreview target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoThumbnail, "field 'videoThumbnail'");
    target.videoThumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.progressBarforVideoLoading, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.videoHeading, "field 'videoHeading'");
    target.videoHeading = (TextView) view;
    view = finder.findRequiredView(source, R.id.headingTheme, "field 'headingTheme'");
    target.headingTheme = (TextView) view;
    view = finder.findRequiredView(source, R.id.headingTags, "field 'headingTags'");
    target.headingTags = (TextView) view;
    view = finder.findRequiredView(source, R.id.previewThemeContainer, "field 'previewThemeContainer'");
    target.previewThemeContainer = (LinearLayout) view;
    // This id is bound both as a field and as a click target, which is why its description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.videoTheme, "field 'videoThemeView' and method 'onClickThemeView'");
    target.videoThemeView = (CircleImageView) view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so several quick taps on the theme image lead to one onClickThemeView call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is captured as final, so the listener, and through it the view, keeps a
          // reference to the fragment for as long as the listener stays on the view.
          target.onClickThemeView();
        }
      });
    view = finder.findRequiredView(source, R.id.themeTitleOnPreview, "field 'themeTitleOnPreview'");
    target.themeTitleOnPreview = (TextView) view;
    view = finder.findRequiredView(source, R.id.numberOfDownloadsOnPreview, "field 'numberOfDownloadsOnPreview'");
    target.numberOfDownloadsOnPreview = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerViewTags, "field 'recyclerTags'");
    target.recyclerTags = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.videoPlayerView, "field 'videoPlayerView'");
    target.videoPlayerView = (SimpleExoPlayerView) view;
    view = finder.findRequiredView(source, R.id.container_plus_icon, "field 'containerPlusIcon'");
    target.containerPlusIcon = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.buttonFullDescription, "field 'plusIconForFullText'");
    target.plusIconForFullText = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.frameVideoFullDescription, "field 'frameVideoFullDescription'");
    target.frameVideoFullDescription = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.videoFullDescription, "field 'videoFullDescription'");
    target.videoFullDescription = (TextView) view;
    view = finder.findRequiredView(source, R.id.textProgressBar, "field 'textProgressBar'");
    target.textProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.scrollView_preview, "field 'scrollView_preview'");
    target.scrollView_preview = (NestedScrollView) view;
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBarLayout'");
    target.appBarLayout = (AppBarLayout) view;
    view = finder.findRequiredView(source, R.id.fabVideoDownload, "field 'fabForDownloadVideo'");
    target.fabForDownloadVideo = (FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.themeProgressBar, "field 'themeProgressBar'");
    target.themeProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tagProgressBar, "field 'tagProgressBar'");
    target.tagProgressBar = (ProgressBar) view;
  }

  /**
   * Clears every field that inject assigned, in the same order, so the fragment drops its
   * references to the old view hierarchy. Only the field references are cleared here; the click
   * listener stays on the videoTheme view itself.
   */
  public static void reset(FragmentPreview target) {
    target.videoThumbnail = null;
    target.progressBar = null;
    target.videoHeading = null;
    target.headingTheme = null;
    target.headingTags = null;
    target.previewThemeContainer = null;
    target.videoThemeView = null;
    target.themeTitleOnPreview = null;
    target.numberOfDownloadsOnPreview = null;
    target.recyclerTags = null;
    target.videoPlayerView = null;
    target.containerPlusIcon = null;
    target.plusIconForFullText = null;
    target.frameVideoFullDescription = null;
    target.videoFullDescription = null;
    target.textProgressBar = null;
    target.scrollView_preview = null;
    target.appBarLayout = null;
    target.fabForDownloadVideo = null;
    target.themeProgressBar = null;
    target.tagProgressBar = null;
  }
}
