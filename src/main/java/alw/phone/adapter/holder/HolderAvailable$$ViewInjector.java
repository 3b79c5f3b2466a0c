/*
 * Looks up two ImageViews under source by id and stores them in a HolderAvailable; reset sets both
 * fields back to null.
 */
package alw.phone.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalin.free.R;

public class HolderAvailable$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HolderAvailable target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, naming this field in its message; the cast
    // throws if the view is not an ImageView.
    view = finder.findRequiredView(source, R.id.available_item_view, "field 'available_item'");
    target.available_item = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_crown_available, "field 'crown_available'");
    target.crown_available = (ImageView) view;
  }

  public static void reset(HolderAvailable target) {
    target.available_item = null;
    target.crown_available = null;
  }
}
