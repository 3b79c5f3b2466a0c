/*
 * Binds the views of ShuffleSettingActivity to its fields and wires its three click handlers:
 * close, random and go. inject runs once the layout is set, and reset clears every bound field.
 */
package alw.phone.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvalin.free.R;
import com.custom.numberpicker.NumberPicker;

/**
 * ShuffleSettingActivity ButterKnife Injector.
 */
public class ShuffleSettingActivity$$ViewInjector {
  /**
   * Lookups happen in a fixed order, and findRequiredView throws if an id is absent, naming the
   * field and method in its message. Only imageViewClose, btnRandom and btnGo get listeners; the
   * three pickers are only stored.
   */
  public static void inject(ButterKnife.Finder finder, final alw.phone.activities.ShuffleSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageViewClose, "field 'imageViewClose' and method 'onCloseButtonClick'");
    target.imageViewClose = (ImageView) view;
    // Debouncing keeps a fast double tap from calling the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCloseButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnRandom, "field 'btnRandom' and method 'onRandomButtonClick'");
    target.btnRandom = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onRandomButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnGo, "field 'btnGo' and method 'onGoButtonClick'");
    target.btnGo = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onGoButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.minutesPicker, "field 'minutesPicker'");
    // The view is cast to the custom NumberPicker, so the layout must use that class for this id.
    target.minutesPicker = (NumberPicker) view;
    view = finder.findRequiredView(source, R.id.hoursPicker, "field 'hoursPicker'");
    target.hoursPicker = (NumberPicker) view;
    view = finder.findRequiredView(source, R.id.daysPicker, "field 'daysPicker'");
    target.daysPicker = (NumberPicker) view;
  }

  /**
   * Nulls all six bound fields so they no longer hold the views.
   */
  public static void reset(alw.phone.activities.ShuffleSettingActivity target) {
    target.imageViewClose = null;
    target.btnRandom = null;
    target.btnGo = null;
    target.minutesPicker = null;
    target.hoursPicker = null;
    target.daysPicker = null;
  }
}
