/*
 * Fills a HolderTags with one ImageView and three TextViews found by id under source; reset sets
 * all four back to null.
 */
package alw.phone.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalin.free.R;

public class HolderTags$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HolderTags target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_thumbnail, "field 'tagThumbnail'");
    target.tagThumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tagTitle, "field 'tagTitle'");
    target.tagTitle = (TextView) view;
    // Ids and field names differ here: tag_short_disc feeds shortDiscription and, below,
    // taggedCount feeds taggedVideoCount; the quoted names appear in the error thrown for a
    // missing id.
    view = finder.findRequiredView(source, R.id.tag_short_disc, "field 'shortDiscription'");
    target.shortDiscription = (TextView) view;
    view = finder.findRequiredView(source, R.id.taggedCount, "field 'taggedVideoCount'");
    target.taggedVideoCount = (TextView) view;
  }

  public static void reset(HolderTags target) {
    target.tagThumbnail = null;
    target.tagTitle = null;
    target.shortDiscription = null;
    target.taggedVideoCount = null;
  }
}
