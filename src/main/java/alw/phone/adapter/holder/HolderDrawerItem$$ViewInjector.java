/*
 * Finds the TextView with id drawerItem under source and stores it in the holder; reset clears it.
 * A missing id or a view that is not a TextView throws.
 */
package alw.phone.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalin.free.R;

public class HolderDrawerItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HolderDrawerItem target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawerItem, "field 'drawerItem'");
    target.drawerItem = (TextView) view;
  }

  public static void reset(HolderDrawerItem target) {
    target.drawerItem = null;
  }
}
