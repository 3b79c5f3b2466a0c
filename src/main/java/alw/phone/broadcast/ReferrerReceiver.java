/*
 * Passes each received broadcast unchanged to Google Analytics' CampaignTrackingReceiver, so that
 * it can record install campaign referral data.
 */
package alw.phone.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
          new CampaignTrackingReceiver().onReceive(ctx, intent);

    }
}
