/*
 * Stores the ImageView with id imageView, found under source, in HolderPopularVideos.newVideos,
 * the same id HolderNewVideos uses; reset clears it, and a missing id throws.
 */
package alw.phone.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalin.free.R;

public class HolderPopularVideos$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HolderPopularVideos target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'newVideos'");
    target.newVideos = (ImageView) view;
  }

  public static void reset(HolderPopularVideos target) {
    target.newVideos = null;
  }
}
