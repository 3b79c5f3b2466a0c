/*
 * Fills a HolderTheme with one ImageView and two TextViews found by id under source; reset sets
 * all three back to null.
 */
package alw.phone.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalin.free.R;

public class HolderTheme$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HolderTheme target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, naming the quoted field; each cast throws if
    // the found view has a different type.
    view = finder.findRequiredView(source, R.id.singleImageTheme, "field 'themeImage'");
    target.themeImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.themeTitle, "field 'themeTitle'");
    target.themeTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.numberOfDownloads, "field 'numberOfDownloads'");
    target.numberOfDownloads = (TextView) view;
  }

  public static void reset(HolderTheme target) {
    target.themeImage = null;
    target.themeTitle = null;
    target.numberOfDownloads = null;
  }
}
