/*
 * Binds RateDialogFragment's three image views and routes their clicks: rate goes to
 * onRateButtoClick, alarm to onNotNowButtoClick and delete to onNeverButtoClick. Each listener is
 * a DebouncingOnClickListener, which ignores a second click that comes right after the first, so
 * one tap runs a handler once. findRequiredView fails when any of the ids is missing from the
 * layout. reset nulls the three fields but leaves the listeners attached to the views.
 */
package alw.phone.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalin.free.R;

public class RateDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final alw.phone.fragments.RateDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rate, "field 'rate' and method 'onRateButtoClick'");
    target.rate = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRateButtoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.alarm, "field 'notNow' and method 'onNotNowButtoClick'");
    target.notNow = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNotNowButtoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.delete, "field 'never' and method 'onNeverButtoClick'");
    target.never = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNeverButtoClick();
        }
      });
  }

  public static void reset(alw.phone.fragments.RateDialogFragment target) {
    target.rate = null;
    target.notNow = null;
    target.never = null;
  }
}
