/*
 * Fills a HolderDownloaded with two ImageViews and two CheckBoxes found by id under source, and
 * reset sets all four back to null.
 */
package alw.phone.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalin.free.R;

public class HolderDownloaded$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HolderDownloaded target, Object source) {
    View view;
    // Each lookup throws if its id is absent, with the quoted field name in the message; each cast
    // throws if the found view has another type.
    view = finder.findRequiredView(source, R.id.imageViewDownloaded, "field 'imageView'");
    target.imageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_crown, "field 'crownIcon'");
    target.crownIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shuffle_is_active, "field 'shuffle_is_active'");
    target.shuffle_is_active = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.downloadedLikeIcon, "field 'downloadedLikeIcon'");
    target.downloadedLikeIcon = (CheckBox) view;
  }

  public static void reset(HolderDownloaded target) {
    target.imageView = null;
    target.crownIcon = null;
    target.shuffle_is_active = null;
    target.downloadedLikeIcon = null;
  }
}
