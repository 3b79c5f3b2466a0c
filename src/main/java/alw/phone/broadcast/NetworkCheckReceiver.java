/*
 * Reacts to connectivity broadcasts. When no network is active, it clears pending wallpaper
 * downloads and posts a disconnected NetworkConnectivityEvent on the bus. On every connectivity
 * broadcast, it sets BaseMainActivity.isOfflineMode from CommonUtils.isInternetConnected. No event
 * is posted when a network is present.
 */
package alw.phone.broadcast;

import alw.phone.activities.BaseMainActivity;
import alw.phone.events.BusProvider;
import alw.phone.events.NetworkConnectivityEvent;
import alw.phone.helper.WallpaperDowndoaderHelper;
import alw.phone.utils.CommonUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheckReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            ConnectivityManager conMan = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null when no network is active, and that is the case
            // the else branch handles.
            NetworkInfo netInfo = conMan.getActiveNetworkInfo();

            if (netInfo != null) {

                if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {

                } else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                }

            } else {
                WallpaperDowndoaderHelper wallpaperDowndoaderHelper = WallpaperDowndoaderHelper.getInstance(context.getApplicationContext());
                wallpaperDowndoaderHelper.deletePandingDownloads();

                BusProvider.getInstance().post(new NetworkConnectivityEvent(false));

            }


            // Runs after either branch, so the offline flag is refreshed on each connectivity
            // change, whether or not a network was found.
            boolean isConnected = CommonUtils.isInternetConnected(context);
            if (isConnected)
                BaseMainActivity.isOfflineMode = false;
            else
                BaseMainActivity.isOfflineMode = true;
        }

    }
}
