/*
 * Binds the views of ActivityMainContainer's layout to its fields and connects three social frames
 * to its click methods. inject looks up each id through the finder on the given source and casts
 * the view to the field's type. For the facebook, googlePlus and instagram frames it also sets a
 * debounced click listener. reset nulls the same nine fields, so the activity no longer holds
 * those views.
 */
package alw.phone.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvalin.free.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityMainContainer$$ViewInjector {
    /**
     * Each lookup passes a description naming the field, and the method where one is bound, which
     * findRequiredView uses in its error when the id is absent. A view of another class fails at
     * the cast. Lookups run in this fixed order, so a failure leaves the earlier fields already
     * set.
     */
    public static void inject(final ButterKnife.Finder finder, final alw.phone.activities.ActivityMainContainer target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
        target.drawerLayout = (DrawerLayout) view;
        view = finder.findRequiredView(source, R.id.drawerContent, "field 'drawerItemRecycler'");
        target.drawerItemRecycler = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.drawerFooter, "field 'drawerfooter'");
        target.drawerfooter = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.profileImage, "field 'profileImage'");
        target.profileImage = (CircleImageView) view;
        view = finder.findRequiredView(source, R.id.userName, "field 'userName'");
        target.userName = (TextView) view;
        view = finder.findRequiredView(source, R.id.frameFacebook, "field 'facebook' and method 'onClickFacebook'");
        target.facebook = (FrameLayout) view;
        // The listener ignores its view argument and forwards to the activity method. Being
        // debounced, it drops a click that follows another one too closely, so a double tap opens
        // the page once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClickFacebook();
                    }
                });
        view = finder.findRequiredView(source, R.id.frameGoogle, "field 'googlePlus' and method 'onClickGoogle'");
        target.googlePlus = (FrameLayout) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClickGoogle();
                    }
                });
        view = finder.findRequiredView(source, R.id.frameInstagram, "field 'instagram' and method 'onClickInstagram'");
        target.instagram = (FrameLayout) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClickInstagram();
                    }
                });
        view = finder.findRequiredView(source, R.id.drawerHeader, "field 'drawerHeader'");
        target.drawerHeader = (RelativeLayout) view;
    }

    /**
     * Only the nine fields are cleared. The click listeners set in inject stay on their views.
     */
    public static void reset(alw.phone.activities.ActivityMainContainer target) {
        target.drawerLayout = null;
        target.drawerItemRecycler = null;
        target.drawerfooter = null;
        target.profileImage = null;
        target.userName = null;
        target.facebook = null;
        target.googlePlus = null;
        target.instagram = null;
        target.drawerHeader = null;
    }
}
