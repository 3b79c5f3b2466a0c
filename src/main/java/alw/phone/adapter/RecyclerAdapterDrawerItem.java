/*
 * Fills the navigation drawer with five fixed rows whose text and icon come from the parallel
 * static arrays itemHeading and itemIcon, indexed by adapter position. Binding hides the Beta row
 * once a device_language preference exists, and hides the Upgrade row for premium users. A tap
 * closes the drawer, sends an analytics event for the row, then acts on the position: 0 emails
 * through LogSenderHelper, 1 opens PurchaseActivity, 2 opens the store listing, 3 opens the beta
 * sign-up page, and 4 opens ActivitySettings.
 */
package alw.phone.adapter;

import alw.phone.activities.ActivitySettings;
import alw.phone.activities.PurchaseActivity;
import alw.phone.adapter.holder.HolderDrawerItem;
import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.helper.LogSenderHelper;
import alw.phone.storage.AlwPreferences;
import alw.phone.utils.CommonUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;

/**
 * Adapter is used for handling the items of the navigation drawer.
 */

public class RecyclerAdapterDrawerItem extends RecyclerView.Adapter<HolderDrawerItem> {

    /**
     * Order matters: each heading's index must match its icon in itemIcon and its case in the
     * click switch.
     */
    public static String itemHeading[] = {"Contact", "Upgrade", "Rate", "Beta", "Settings"};

    /**
     * The length of this array is the row count, so both arrays must grow together.
     */
    public static int itemIcon[] = {
            R.drawable.contact,
            R.drawable.upgrade,
            R.drawable.rate_us,
            R.drawable.beta_svg,
            R.drawable.settings_svg};

    private Activity activity;
    private DrawerLayout drawerLayout;


    /**
     * The activity serves preferences, drawables, analytics and intents; drawerLayout is needed to
     * close the drawer on a tap.
     */
    public RecyclerAdapterDrawerItem(Activity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;

    }


    @Override
    public HolderDrawerItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_single_item, parent, false);
        return new HolderDrawerItem(v);
    }

    @Override
    public void onBindViewHolder(HolderDrawerItem holder, final int position) {

        Drawable img = ContextCompat.getDrawable(activity, itemIcon[position]);

        img.setBounds(0, 0, 20, 20);
        // Beta row is hidden once any device_language value is stored; hiding uses GONE on the
        // item view only, the row slot still counts. A reused holder is shown again first.
        holder.drawerItem.setVisibility(View.VISIBLE);
        if (AlwPreferences.readString(activity, "device_language", null) != null && position == 3) {
            holder.drawerItem.setVisibility(View.GONE);
        }
        // The Upgrade row (position 1) is hidden the same way when AlwPreferences reports a
        // premium user. The VISIBLE reset above undoes this if the holder is reused for another
        // row.
        if (AlwPreferences.isPremiumUser(activity) && position == 1) {
            holder.drawerItem.setVisibility(View.GONE);
        }
        // Draws the icon at its intrinsic size to the left of the heading text.
        holder.drawerItem.setCompoundDrawablesWithIntrinsicBounds(itemIcon[position], 0, 0, 0);
        holder.drawerItem.setText(itemHeading[position]);
        holder.drawerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer closes before any branch of the switch runs.
                drawerLayout.closeDrawers();
                // position is the value captured when this row was bound.
                switch (position) {
                    case 0: //contact
                        GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "side panel screen", "contact button pressed", "");
                        new LogSenderHelper(activity).email();

                        break;
                    case 1: //upgrade
                        GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "side panel screen", "upgrade button pressed", "");
                        // Animates the tapped view before the purchase screen starts.
                        CommonUtils.animateMe(v);
                        PurchaseActivity.start(activity, activity.getString(R.string.get_more_alive_with_premium_features), 8);
                        break;
                    case 2: //rate
                        GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "side panel screen", "rate button pressed", "");
                        // The market scheme opens the store page for this package; with no app
                        // handling it a toast says so instead.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, R.string.somethingsWrong, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3: //beta
                        GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "side panel screen", "beta button pressed", "");

                        // open the beta sign-up page
                        Uri uri = Uri.parse("http://beta.example/signup");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                        break;
                    case 4: //settings
                        GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "side panel screen", "settings button pressed", "");
                        // handle settings button click
                        Intent i=new Intent(activity,ActivitySettings.class);
                        activity.startActivity(i);
                        break;
                    default:
                        Toast.makeText(activity, R.string.somethingsWrong, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Always five rows. Hidden rows still count, so the positions of the other rows never
        // shift.
        return itemIcon.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


}
