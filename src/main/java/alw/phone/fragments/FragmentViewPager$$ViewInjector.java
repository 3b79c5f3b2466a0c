/*
 * Wires FragmentViewPager's viewPager and toolbar fields from the inflated view, and clears them
 * again. inject fails through findRequiredView when either id is absent. reset nulls both fields
 * so the views are no longer referenced.
 */
package alw.phone.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalin.free.R;

public class FragmentViewPager$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final alw.phone.fragments.FragmentViewPager target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPagerCollection, "field 'viewPager'");
    target.viewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.mToolbar, "field 'toolbar'");
    target.toolbar = (android.support.v7.widget.Toolbar) view;
  }

  public static void reset(alw.phone.fragments.FragmentViewPager target) {
    target.viewPager = null;
    target.toolbar = null;
  }
}
