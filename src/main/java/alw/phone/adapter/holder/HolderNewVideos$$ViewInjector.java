/*
 * Stores the ImageView with id imageView, found under source, in HolderNewVideos.newVideo, and
 * reset clears it; a missing id or another view type throws.
 */
package alw.phone.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalin.free.R;

public class HolderNewVideos$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HolderNewVideos target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'newVideo'");
    target.newVideo = (ImageView) view;
  }

  public static void reset(HolderNewVideos target) {
    target.newVideo = null;
  }
}
