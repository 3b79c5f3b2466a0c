/*
 * Binds the purchase screen's views to the matching fields of a PurchaseActivity and wires their
 * tap handlers, then clears those fields again on teardown. inject looks up each view by id from
 * the given source, casts it to the field's widget type, stores it, and for tappable views
 * attaches a debouncing listener that forwards to the activity method. reset drops every reference
 * that inject stored. inject must run after the layout is inflated, since every lookup is
 * required.
 */
package alw.phone.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvalin.free.R;

public class PurchaseActivity$$ViewInjector {
  /**
   * Binds 19 view fields and attaches 12 click listeners; the header row and the multiple-devices
   * row are bound without a handler. target is captured by each anonymous listener, so the
   * listeners forward to that same activity instance for as long as the views live.
   */
  public static void inject(ButterKnife.Finder finder, final alw.phone.activities.PurchaseActivity target, Object source) {
    View view;
    // findRequiredView fails with an exception instead of returning null when the id is absent,
    // and the quoted text names the field and method in that error, so a layout without any of
    // these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.row1, "field 'relHeader'");
    target.relHeader = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.row2, "field 'relAdvert' and method 'onAdvertClick'");
    target.relAdvert = (LinearLayout) view;
    // Taps go through ButterKnife's DebouncingOnClickListener, which ignores rapid repeated taps,
    // so a double tap on a row or button triggers its handler once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAdvertClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.row3, "field 'relOfflineAccess' and method 'onOfflineAccessClick'");
    target.relOfflineAccess = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onOfflineAccessClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.row4, "field 'relDownloads' and method 'onDownloadsClick'");
    target.relDownloads = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDownloadsClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.row5, "field 'relNewContent' and method 'onNewContentClick'");
    target.relNewContent = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNewContentClick(p0);
        }
      });
    // The row6 view is stored in relDailyLimit, but its taps go to onWeeklyLimitClick; both names
    // are kept as they stand.
    view = finder.findRequiredView(source, R.id.row6, "field 'relDailyLimit' and method 'onWeeklyLimitClick'");
    target.relDailyLimit = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onWeeklyLimitClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.row7, "field 'relFavourites' and method 'onFavouritesClick'");
    target.relFavourites = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFavouritesClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.row8, "field 'relFullLWP' and method 'onFullLWPClick'");
    target.relFullLWP = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFullLWPClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.row9, "field 'relSupport' and method 'onSupportClick'");
    target.relSupport = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSupportClick(p0);
        }
      });
    // This row gets a field but no listener, so tapping it does nothing.
    view = finder.findRequiredView(source, R.id.row10, "field 'relMultipleDevices'");
    target.relMultipleDevices = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.buy, "field 'buy' and method 'onPurchaseButtonClick'");
    target.buy = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The purchase and subscription handlers take no arguments, so the tapped view passed in
          // as p0 is dropped here.
          target.onPurchaseButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.subscription, "field 'subscription' and method 'onSubsButtonClick'");
    target.subscription = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Same forwarding as the purchase button: the view is dropped and the no-argument
          // subscription handler runs.
          target.onSubsButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvMessage, "field 'tvMessage'");
    target.tvMessage = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtWeeklyLimit, "field 'txtWeeklyLimit'");
    target.txtWeeklyLimit = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtNoOfFavVideos, "field 'txtNoOfFavVideos'");
    target.txtNoOfFavVideos = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtFullLWP, "field 'txtFullLWP'");
    target.txtFullLWP = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageViewClose, "field 'cross' and method 'onCancelClick'");
    target.cross = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The tapped close icon is passed on so the handler can animate it before finishing.
          target.onCancelClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgRemindMe, "field 'imgRemindMe' and method 'onRemindClick'");
    target.imgRemindMe = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRemindClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layoutReminders, "field 'layoutReminders'");
    target.layoutReminders = (RelativeLayout) view;
  }

  /**
   * Nulls all 19 fields that inject set, in the same order, so the activity stops holding the
   * views; the click listeners on the views themselves stay attached.
   */
  public static void reset(alw.phone.activities.PurchaseActivity target) {
    target.relHeader = null;
    target.relAdvert = null;
    target.relOfflineAccess = null;
    target.relDownloads = null;
    target.relNewContent = null;
    target.relDailyLimit = null;
    target.relFavourites = null;
    target.relFullLWP = null;
    target.relSupport = null;
    target.relMultipleDevices = null;
    target.buy = null;
    target.subscription = null;
    target.tvMessage = null;
    target.txtWeeklyLimit = null;
    target.txtNoOfFavVideos = null;
    target.txtFullLWP = null;
    target.cross = null;
    target.imgRemindMe = null;
    target.layoutReminders = null;
  }
}
