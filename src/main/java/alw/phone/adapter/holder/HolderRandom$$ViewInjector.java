/*
 * Stores the ImageView with id singleRandomImage, found under source, in HolderRandom.random, and
 * reset nulls it; a missing id or wrong view type throws.
 */
package alw.phone.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalin.free.R;

public class HolderRandom$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HolderRandom target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.singleRandomImage, "field 'random'");
    target.random = (ImageView) view;
  }

  public static void reset(HolderRandom target) {
    target.random = null;
  }
}
