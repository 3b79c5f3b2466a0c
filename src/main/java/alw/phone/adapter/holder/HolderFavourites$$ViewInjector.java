/*
 * Fills a HolderFavourites with two ImageViews and one CheckBox found by id under source; reset
 * sets all three back to null.
 */
package alw.phone.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalin.free.R;

public class HolderFavourites$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HolderFavourites target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.favouriteImage, "field 'favourites'");
    target.favourites = (ImageView) view;
    view = finder.findRequiredView(source, R.id.likeIcon, "field 'likeIcon'");
    target.likeIcon = (ImageView) view;
    // The id shuffle_is_active_fav goes to the field shuffle_chooser; the quoted text names that
    // field in the error thrown when the id is missing.
    view = finder.findRequiredView(source, R.id.shuffle_is_active_fav, "field 'shuffle_chooser'");
    target.shuffle_chooser = (CheckBox) view;
  }

  public static void reset(HolderFavourites target) {
    target.favourites = null;
    target.likeIcon = null;
    target.shuffle_chooser = null;
  }
}
