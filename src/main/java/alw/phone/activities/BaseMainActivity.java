/*
 * On creation, binds to the Play Store in-app billing service and rewrites the cached purchase
 * status in preferences from the items the user owns. When the service connects, the status is
 * reset to notpurchased and owned one-time items are checked first. Subscriptions are checked only
 * if no qualifying one-time item was found. A matching SKU sets purchased and tries to store the
 * purchase token through ManagerSubscription. The binding is released in onDestroy. A helper also
 * swaps a ViewPager's internal scroller for a FixedSpeedScroller to change page-animation speed.
 */
package alw.phone.activities;

import alw.phone.Manager.ManagerSubscription;
import alw.phone.helper.FixedSpeedScroller;
import alw.phone.log.Logger;
import alw.phone.storage.AlwPreferences;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.lanvalin.free.AlwApplication;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.purchase.InAppPurchaseResult;
import com.google.android.gms.ads.purchase.PlayStorePurchaseListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMainActivity extends AppCompatActivity implements PlayStorePurchaseListener {
    final String TAG_B = getClass().getSimpleName();
    public static boolean isOfflineMode = false;
    /**
     * Null until onServiceConnected runs, and null again after the service disconnects.
     */
    IInAppBillingService appBillingService;
    AnimationDrawable homeDrawable;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AlwApplication) getApplication()).getTracker();
        // Android 5.0 and later reject implicit intents in bindService, so the Play Store package
        // is set explicitly.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mServiceConn != null) {
            unbindService(mServiceConn);
        }
    }

    /**
     * Scans all running services, comparing fully qualified class names. It stops at the first
     * match and returns false if none match.
     */
    private boolean isWallpaperServiceRunning(String serviceName) {
        boolean isSericeRunning = false;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {

            if (serviceName.equals(service.service.getClassName())) {
                isSericeRunning = true;
                break;
            }
        }
        return isSericeRunning;
    }


    /*  Replaces the ViewPager's private scroller to change the page animation speed.
     */
    public void setViewPagerScroller(ViewPager viewPager) {
        if (viewPager != null) {
            // Exceptions are swallowed, so if the private field is absent or inaccessible the
            // pager keeps its default scroller.
            try {
                Field mScroller;
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                Interpolator sInterpolator = new DecelerateInterpolator();

                FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(),
                        sInterpolator);
                mScroller.set(viewPager, scroller);
            } catch (NoSuchFieldException |
                    IllegalArgumentException |
                    IllegalAccessException e) {
            }
        }
    }

    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            appBillingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Reset before querying, so an item no longer owned leaves no stale purchased value;
            // only a matching SKU sets purchased again.
            savePurchaseStatus("notpurchased");
            appBillingService = IInAppBillingService.Stub.asInterface(service);
            try {
                // Billing API version 3 with a null continuation token, which reads only the first
                // page of owned items.
                Bundle ownedItemsSubs = appBillingService.getPurchases(3, getPackageName(), "subs", null);
                Bundle ownedItemsINApp = appBillingService.getPurchases(3, getPackageName(), "inapp", null);

                if (ownedItemsINApp == null)
                    savePurchaseStatus("notpurchased");
                else
                    parseBundle(ownedItemsINApp, "inapp");

                // Subscriptions are parsed only when the in-app pass didn't already store
                // purchased; owning alive, for example, skips them.
                if (!(AlwPreferences.readString(BaseMainActivity.this, "purchastatus", "notpurchased").equalsIgnoreCase("purchased"))) {
                    if (ownedItemsSubs == null)
                        savePurchaseStatus("notpurchased");
                    else
                        parseBundle(ownedItemsSubs, "subs");

                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };


    private void parseBundle(Bundle bundle, String type) {
        // Zero is the billing OK code. Any other code marks the user as not purchased.
        int response = bundle.getInt("RESPONSE_CODE");
        Logger.d(TAG_B, "appBillingService " + response);
        if (response == 0) {
            ArrayList<String> ownedSkusList = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> purchaseDataList = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            Logger.d(TAG_B, "appBillingService   " + ownedSkusList.size() + "  ownedSkusList");
            Logger.d(TAG_B, "appBillingService  " + purchaseDataList.size() + "  purchaseDataList");
            // SKU i is taken from the item list at the same index as purchase data entry i.
            for (int i = 0; i < purchaseDataList.size(); i++) {
                String sku = ownedSkusList.get(i);
                Logger.d(TAG_B, "appBillingService   purchaseData #" + i);
                Logger.d(TAG_B, "appBillingService   " + sku + "  owned SKUs");

                // everything and everythingnew count only as subscriptions, and alive only as a
                // one-time item.
                if (type.equalsIgnoreCase("subs") && (sku.equalsIgnoreCase("everythingnew") || sku.equalsIgnoreCase("everything"))) {
                    Logger.d(TAG_B, "parseBundle()  subs found");
                    savePurchaseStatus("purchased");
                    savePurchaseOnServer(bundle);
                }
                if (type.equalsIgnoreCase("inapp") && sku.equalsIgnoreCase("alive")) {
                    Logger.d(TAG_B, "parseBundle()  inapp found");
                    savePurchaseStatus("purchased");
                    savePurchaseOnServer(bundle);
                }
            }
        } else {
            savePurchaseStatus("notpurchased");
        }

    }

    private void savePurchaseStatus(String status) {
        Logger.d(TAG_B, "savePurchase()  " + status);
        AlwPreferences.writeString(this, "purchastatus", status);
    }

    private void savePurchaseOnServer(Bundle bundle) {
        // Returns without saving unless the bundle carries a single INAPP_PURCHASE_DATA string.
        if (bundle == null || !bundle.containsKey("INAPP_PURCHASE_DATA"))
            return;

        String purchaseData = bundle.getString("INAPP_PURCHASE_DATA");

        try {
            JSONObject jo = new JSONObject(purchaseData);
            // The value is discarded; the read only makes data lacking productId throw
            // JSONException.
            jo.getString("productId");
            String purchase_token = jo.getString("purchaseToken");
            // Uses registered_email, falling back to the cached emailId and then to an empty
            // string.
            String userName = AlwPreferences.readString(this, "registered_email", AlwPreferences.readString(this, "emailId", ""));
            ManagerSubscription managerSubscription = new ManagerSubscription(this, userName);
            managerSubscription.saveSubscriptionOnFirebase(purchase_token);
        } catch (JSONException e) {
            // Malformed purchase data closes the activity.
            finish();
        }
    }

    @Override
    public void onInAppPurchaseFinished(InAppPurchaseResult result) {

    }

    @Override
    public boolean isValidPurchase(String sku) {
        return false;
    }


}
