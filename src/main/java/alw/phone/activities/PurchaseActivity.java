/*
 * Shows the upgrade screen: a column of feature rows, a message for the selected row, and buttons
 * for a one-off purchase and a subscription. A caller picks the starting row and message through
 * start; onCreate reads them, builds the rows list in ROW_ order and highlights one row. Tapping a
 * row changes the selection and message, and the download-limit row runs a once-per-second
 * countdown on a Handler until the remaining time reaches zero or the activity is destroyed.
 * Purchases need a registered email and a successful billing setup, reported through the base
 * class hooks. Those hooks record the result, send analytics, and pass a confirmed purchase token
 * on to ManagerSubscription.
 */
package alw.phone.activities;

import alw.phone.Manager.ManagerSubscription;
import alw.phone.events.BusProvider;
import alw.phone.fragments.TrackedFragment;
import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.helper.RemindMeHelper;
import alw.phone.inapp.BasePurchaseActivity;
import alw.phone.listener.DataListener;
import alw.phone.services.RemindMeService;
import alw.phone.storage.AlwPreferences;
import alw.phone.utils.CommonUtils;
import alw.phone.utils.PopUps;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Billing setup, purchase results and purchase details reach this class only through the
 * overridden hooks of BasePurchaseActivity; purchaseItem and savePurchase belong to that base
 * class.
 */
public class PurchaseActivity extends BasePurchaseActivity {

    /**
     * isPaidUser compares the stored "purchastatus" value against STATUS_PURCHASED ignoring case;
     * any other value, or none, means not paid.
     */
    public static final String STATUS_PURCHASED = "purchased";
    public static final String STATUS_NOT_PURCHASED = "notpurchased";
    /**
     * Row indices into rows, matching the order onCreate adds the views; row10 has no constant but
     * sits at index 9.
     */
    public static final int ROW_1 = 0;
    public static final int ROW_2 = 1;
    public static final int ROW_3 = 2;
    public static final int ROW_4 = 3;
    public static final int ROW_5 = 4;
    public static final int ROW_6 = 5;
    public static final int ROW_7 = 6;
    public static final int ROW_8 = 7;
    public static final int ROW_9 = 8;


    @InjectView(R.id.row2)
    LinearLayout relAdvert;
    @InjectView(R.id.row3)
    LinearLayout relOfflineAccess;
    @InjectView(R.id.row4)
    LinearLayout relDownloads;
    @InjectView(R.id.row6)
    LinearLayout relDailyLimit;
    @InjectView(R.id.row7)
    LinearLayout relFavourites;
    @InjectView(R.id.row8)
    LinearLayout relFullLWP;
    @InjectView(R.id.row5)
    LinearLayout relNewContent;
    @InjectView(R.id.row9)
    LinearLayout relSupport;
    @InjectView(R.id.row1)
    LinearLayout relHeader;
    @InjectView(R.id.row10)
    LinearLayout relMultipleDevices;
    @InjectView(R.id.buy)
    RelativeLayout buy;
    @InjectView(R.id.subscription)
    RelativeLayout subscription;
    @InjectView(R.id.tvMessage)
    TextView tvMessage;
    /**
     * Posts the countdown runnable; created in onCreate, so onDestroy assumes onCreate ran.
     */
    Handler handler;
    /**
     * Remaining wait in milliseconds, set by setText and reduced by 1000 on each countdown tick.
     */
    long millis;
    String message;
    @InjectView(R.id.txtWeeklyLimit)
    TextView txtWeeklyLimit;
    @InjectView(R.id.txtNoOfFavVideos)
    TextView txtNoOfFavVideos;
    @InjectView(R.id.txtFullLWP)
    TextView txtFullLWP;
    /**
     * Index i of this list must be the view for row constant i, because
     * setSelectedRow(rows.get(row)) relies on that mapping.
     */
    List<LinearLayout> rows = new ArrayList<>();

    @InjectView(R.id.imageViewClose)
    ImageView cross;

    @InjectView(R.id.imgRemindMe)
    ImageView imgRemindMe;
    boolean isRemindMeOn;
    @InjectView(R.id.layoutReminders)
    RelativeLayout layoutReminders;


    /**
     * Index of the selected row; starts from the "row" extra, 0 if it is absent, and each row tap
     * overwrites it.
     */
    int row;
    /**
     * Filled by PurchaseInfo; purchaseAnalytics sends nothing while it is null.
     */
    Purchase info;
    /**
     * True only after dealWithIabSetupSuccess; until then both buy buttons show a toast instead of
     * starting a purchase.
     */
    boolean isInAppPurchaseSetup;


    private AlwApplication application;

    /**
     * The activity is started without a request code; row must be 0 to 9 or onCreate's rows.get
     * call throws.
     */
    public static void start(Activity frm, String msg, int row) {
        Intent i = new Intent(frm, PurchaseActivity.class);
        i.putExtra("row", row);
        i.putExtra("message", msg);
        frm.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isTab resource picks the locked orientation, so the layout below is only ever shown
        // landscape on tablets and portrait on phones.
        if (getResources().getBoolean(R.bool.isTab))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        setContentView(R.layout.activity_new_paymessage);
        // Must follow setContentView so the bound views exist; the bus registration is undone in
        // onDestroy.
        ButterKnife.inject(this);
        BusProvider.getInstance().register(this);

        application = (AlwApplication) getApplication();
        GoogleAnalyticsTracker.gaScreenView(application, TrackedFragment.GA_TAG_PURCHASE_SCREEN);

        // Reminders count as on unless the preference was turned off earlier.
        isRemindMeOn = AlwPreferences.readBoolean(this, "timecapreminders", true);
        if (isRemindMeOn)
            imgRemindMe.setImageResource(R.drawable.ic_reminder_on);
        else
            imgRemindMe.setImageResource(R.drawable.ic_reminder_off);

        handler = new Handler();

        // Without extras message stays null and row stays 0, so the header row is selected and the
        // message is blank.
        if (getIntent().hasExtra("message"))
            message = getIntent().getStringExtra("message");

        if (getIntent().hasExtra("row"))
            row = getIntent().getIntExtra("row", 0);

        tvMessage.setText(message);
        // Only the download-limit row keeps the reminders area, and setText shows it only for
        // eligible users; for any other starting row it is hidden.
        if (row == ROW_4)
            setText();
        else
            layoutReminders.setVisibility(View.GONE);

        // This order must stay in step with ROW_1 to ROW_9.
        rows.add(relHeader);
        rows.add(relAdvert);
        rows.add(relOfflineAccess);
        rows.add(relDownloads);
        rows.add(relNewContent);
        rows.add(relDailyLimit);
        rows.add(relFavourites);
        rows.add(relFullLWP);
        rows.add(relSupport);
        rows.add(relMultipleDevices);

        // These rows are hidden but stay in the list, so their indices still line up with the
        // constants.
        relDailyLimit.setVisibility(View.GONE);
        relNewContent.setVisibility(View.GONE);
        relMultipleDevices.setVisibility(View.GONE);
        relFavourites.setVisibility(View.GONE);

        setSelectedRow(rows.get(row));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result is forwarded; data must carry INAPP_PURCHASE_DATA for
        // savePurchaseOnServer to go on.
        if (RESULT_OK == resultCode) {
            savePurchaseOnServer(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Stops a pending countdown tick so it cannot update tvMessage after the activity is gone.
        handler.removeCallbacks(runnableRefereshTime);
    }

    /**
     * Starts the countdown only for users who are not paid and whose "download_count" is at least
     * 10; for example, a count of 9 leaves the reminders area hidden. If no last download time is
     * stored, the current time is used as the start of the wait.
     */
    private void setText() {
        if (!isPaidUser() && AlwPreferences.readInt(this, "download_count") >= 10) {
            String strTime = AlwPreferences.readString(this, "last_download_time", String.valueOf(Calendar.getInstance().getTimeInMillis()));
            millis = CommonUtils.getRemainingTime(strTime);
            message = getString(R.string.free_user_can_downloads_one_video_a_day);
            handler.postDelayed(runnableRefereshTime, 1000);
            layoutReminders.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ticks once per second while the download-limit row (index 3, ROW_4) is selected, and stops
     * as soon as another row is chosen.
     */
    private Runnable runnableRefereshTime = new Runnable() {

        @Override
        public void run() {
            // Clears any pending tick first, so a direct call from onDownloadsClick while a tick
            // is queued does not leave two ticks running.
            handler.removeCallbacks(runnableRefereshTime);
            if (row == 3) {
                millis -= 1000;
                // Example: millis 3,725,000 gives sec 3725 % 60 = 5, min 62 % 60 = 2, hr 1, so the
                // values hr, min, sec are 1, 2, 5; the % 24 drops whole days.
                long sec = (millis / 1000) % 60;
                long min = (millis / (60 * 1000) % 60);
                long hr = (millis / (60 * 60 * 1000)) % 24;
                // At zero the message is cut after its first period. With no period, indexOf gives
                // -1, index becomes 0, and an empty string is shown.
                if (millis <= 0) {
                    int index = getString(R.string.free_user_can_downloads_one_video_a_day).indexOf(".") + 1;
                    tvMessage.setText(getString(R.string.free_user_can_downloads_one_video_a_day).substring(0, index));
                } else {
                    tvMessage.setText(String.format(PurchaseActivity.this.getString(R.string.free_user_can_downloads_one_video_a_day),
                            hr,
                            min,
                            sec));
                    // Reschedules only while time remains, so the loop ends by itself at zero.
                    handler.postDelayed(runnableRefereshTime, 1000);
                }
            }
        }
    };

    /**
     * Without a registered email, AuthActivity runs first. A Boolean result re-enters this method
     * and starts the purchase, and any other result shows the failure toast.
     */
    @OnClick(R.id.buy)
    public void onPurchaseButtonClick() {

        String strEmailId = AlwPreferences.readString(this, "registered_email", "");
        if (TextUtils.isEmpty(strEmailId)) {
            AuthActivity.start(this, new DataListener() {
                @Override
                public void callback(Object obj) {
                    if (obj instanceof Boolean)
                        onPurchaseButtonClick();
                    else
                        Toast.makeText(PurchaseActivity.this, "Couldn't complete the transaction. Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }, true);
        } else {
            CommonUtils.animateMe(buy);
            // Needs both a finished billing setup and a network connection; otherwise only the
            // toast is shown.
            if (isInAppPurchaseSetup && CommonUtils.isInternetConnected(getBaseContext())) {
                // Stores "alive" as the subscription type before purchaseItem, on a background
                // thread rather than the UI thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        AlwPreferences.writeString(PurchaseActivity.this, "subscription_type", "alive");
                        purchaseItem("alive");
                    }
                }).start();
            } else
                PopUps.aliveToast(this);
        }
    }

    /**
     * Same flow as onPurchaseButtonClick, but it records and buys "everythingnew" instead of
     * "alive".
     */
    @OnClick(R.id.subscription)
    public void onSubsButtonClick() {

        String strEmailId = AlwPreferences.readString(this, "registered_email", "");
        if (TextUtils.isEmpty(strEmailId)) {
            AuthActivity.start(this, new DataListener() {
                @Override
                public void callback(Object obj) {
                    if (obj instanceof Boolean)
                        onSubsButtonClick();
                    else
                        Toast.makeText(PurchaseActivity.this, "Couldn't complete the transaction. Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }, true);
        } else {
            CommonUtils.animateMe(subscription);
            if (isInAppPurchaseSetup && CommonUtils.isInternetConnected(getBaseContext())) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        AlwPreferences.writeString(PurchaseActivity.this, "subscription_type", "everythingnew");
                        purchaseItem("everythingnew");
                    }
                }).start();
            } else
                PopUps.aliveToast(this);
        }
    }

    @OnClick(R.id.imageViewClose)
    public void onCancelClick(View v) {
        CommonUtils.animateMe(v);
        // RESULT_CANCELED tells a caller that started this for a result that no purchase was made.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Flips the reminders preference. Turning it on resets "reminderstatus" to false and starts
     * RemindMeService; turning it off cancels the alarm through RemindMeHelper.
     */
    @OnClick(R.id.imgRemindMe)
    public void onRemindClick(View v) {
        isRemindMeOn = !isRemindMeOn;
        AlwPreferences.writeBoolean(this, "timecapreminders", isRemindMeOn);
        if (isRemindMeOn) {
            AlwPreferences.writeBoolean(getBaseContext(), "reminderstatus", false);
            RemindMeService.start(this, false);
            imgRemindMe.setImageResource(R.drawable.ic_reminder_on);
            GoogleAnalyticsTracker.gaButtonHitEvent(application, TrackedFragment.GA_TAG_PURCHASE_SCREEN, "reminders button pressed", "reminder notification switched on");
        } else {
            imgRemindMe.setImageResource(R.drawable.ic_reminder_off);
            RemindMeHelper.cancelAlarm(this);
            GoogleAnalyticsTracker.gaButtonHitEvent(application, TrackedFragment.GA_TAG_PURCHASE_SCREEN, "reminders button pressed", "reminder notification switched off");
        }
    }

    /**
     * Each row handler sets row, highlights the tapped view and swaps the message; most also hide
     * the reminders area and log a button hit.
     */
    @OnClick(R.id.row2)
    public void onAdvertClick(View v) {
        row = ROW_2;
        CommonUtils.animateMe(v);
        layoutReminders.setVisibility(View.GONE);
        setSelectedRow(v);
        GoogleAnalyticsTracker.gaButtonHitEvent(application, "pay message", "", "adverts");

        tvMessage.setText(getString(R.string.annoyed_by_adverts));
    }

    @OnClick(R.id.row3)
    public void onOfflineAccessClick(View v) {
        row = ROW_3;
        layoutReminders.setVisibility(View.GONE);
        CommonUtils.animateMe(v);
        setSelectedRow(v);
        GoogleAnalyticsTracker.gaButtonHitEvent(application, "pay message", "", "offline access");
        tvMessage.setText(getString(R.string.acces_your_wallpaper_offline));
    }

    /**
     * Leaves the reminders area as it is and calls setText, which may show it, then runs one tick
     * at once. For a user setText skips, millis is 0, so the tick gives -1000 and shows the
     * truncated message.
     */
    @OnClick(R.id.row4)
    public void onDownloadsClick(View v) {
        row = ROW_4;
        CommonUtils.animateMe(v);
        setSelectedRow(v);
        GoogleAnalyticsTracker.gaButtonHitEvent(application, "pay message", "", "download cap");
        setText();
        runnableRefereshTime.run();
    }


    @OnClick(R.id.row5)
    public void onNewContentClick(View v) {
        row = ROW_5;
        CommonUtils.animateMe(v);
        layoutReminders.setVisibility(View.GONE);
        setSelectedRow(v);
        tvMessage.setText(getString(R.string.new_scenes_are_free_after));
    }

    /**
     * Unlike the other rows, this one leaves the message text unchanged and logs no analytics.
     */
    @OnClick(R.id.row6)
    public void onWeeklyLimitClick(View v) {
        row = ROW_6;
        layoutReminders.setVisibility(View.GONE);
        CommonUtils.animateMe(v);
        setSelectedRow(v);
    }

    @OnClick(R.id.row7)
    public void onFavouritesClick(View v) {
        row = ROW_7;
        layoutReminders.setVisibility(View.GONE);
        CommonUtils.animateMe(v);
        setSelectedRow(v);
        tvMessage.setText(getString(R.string.set_more_than_five_fav));
    }


    @OnClick(R.id.row8)
    public void onFullLWPClick(View v) {
        row = ROW_8;
        layoutReminders.setVisibility(View.GONE);
        CommonUtils.animateMe(v);
        setSelectedRow(v);
        tvMessage.setText(getString(R.string.get_more_than_five_full_lwp_videos));
    }

    @OnClick(R.id.row9)
    public void onSupportClick(View v) {
        row = ROW_9;
        CommonUtils.animateMe(v);
        setSelectedRow(v);
        layoutReminders.setVisibility(View.GONE);
        tvMessage.setText(getString(R.string.get_more_alive_with_premium_features));
        GoogleAnalyticsTracker.gaButtonHitEvent(application, "pay message", "", "support alive");
    }


    /**
     * Marks billing ready, then asks for the inventory with this activity as the listener.
     */
    @Override
    protected void dealWithIabSetupSuccess() {
        isInAppPurchaseSetup = true;
        billingHelper.queryInventoryAsync(this);
    }

    /**
     * Both buy buttons keep showing the toast after this, since the flag stays false.
     */
    @Override
    protected void dealWithIabSetupFailure() {
        isInAppPurchaseSetup = false;
        PopUps.showAppMsgAlert(this, getString(R.string.inapp_billing_not_available));
    }

    @Override
    public void dealWithSuccessfulPurchase(IabResult result,
                                           Purchase info) {
        /*****************************
         * Runs when purchase got successful. (store the preference to reflect
         * the item has been purchased),
         ******************************/
        purchaseAnalytics();
        GoogleAnalyticsTracker.gaButtonHitEvent(application, TrackedFragment.GA_TAG_PURCHASE_SCREEN, "payment status", "payment confirmed");
        GoogleAnalyticsTracker.gaButtonHitEvent(application, TrackedFragment.GA_TAG_PURCHASE_SCREEN, getString(R.string.purchase_successful), "");
        String message = getString(R.string.purchase_successful);
        PopUps.showAppMsgConfirm(this, message);
        savePurchase(STATUS_PURCHASED);
    }

    @Override
    public void dealWithFailedPurchase(IabResult result) {
        // Records the not-purchased status before showing the failure toast.
        savePurchase(STATUS_NOT_PURCHASED);
        PopUps.aliveToast(this);
    }

    /**
     * Resets every row to unselected with 30 px side margins, then selects v with 15 px margins,
     * so the chosen row stands 15 px wider on each side. v should be one of rows, or no row ends
     * up marked.
     */
    private void setSelectedRow(View v) {
        for (int i = 0; i < rows.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View parent = rows.get(i);
            parent.setSelected(false);
            params.setMargins(30, 0, 30, 0);
            parent.setPadding(10, 0, 10, 0);
            parent.setLayoutParams(params);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setSelected(true);
        params.setMargins(15, 0, 15, 0);
        v.setPadding(10, 0, 10, 0);
        v.setLayoutParams(params);
    }

    /**
     * Loads the font from assets again on each call.
     */
    void setTextsFonts(TextView txt) {
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "roboto_light.ttf");
        txt.setTypeface(lightFont);
    }


    /**
     * Sends an ecommerce purchase hit only when info is set. An "inapp" item type is logged as
     * everythingnew at 0.99 and any other type as alive at 3.99, with revenue equal to price, zero
     * tax and shipping, and USD currency. The transaction id depends only on productId, so repeat
     * purchases of one product share it.
     */
    private void purchaseAnalytics() {
        Double price;
        String productId;

        if (info != null) {

            if (info.getItemType().equalsIgnoreCase("inapp")) {
                price = 0.99;
                productId = "everythingnew";
            } else {
                price = 3.99;
                productId = "alive";
            }

            Product product = new Product()
                    .setId(productId)
                    .setName(info.getSku())
                    .setCategory("video")
                    .setBrand("Alive Wallpaper")
                    .setPrice(price)
                    .setQuantity(1);


            // Populate the transaction data fields in the Action.
            String affiliation = "Alive Wallpaper";
            Double revenue = price;
            Double tax = 0.0;
            Double shipping = 0.0;

            ProductAction productAction = new ProductAction("purchase")
                    .setTransactionId("Transaction_" + productId)
                    .setTransactionAffiliation(affiliation)
                    .setTransactionRevenue(revenue)
                    .setTransactionTax(tax)
                    .setTransactionShipping(shipping);


            // Construct a screen view builder with the product and product action.  Prepare it to send.
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .addProduct(product)
                    .setProductAction(productAction);


            AlwApplication application = (AlwApplication) getApplication();

            Tracker tracker = application.getTracker();
            tracker.setScreenName("transactions");
            tracker.set("&cu", "USD");
            // Send the transaction data.
            tracker.send(builder.build());
        }

    }

    /**
     * Sends the given hit map through the single tracker held by the application.
     */
    private void sendDataToTwoTrackers(Map<String, String> data) {
        AlwApplication application = (AlwApplication) getApplication();
        Tracker tracker = application.getTracker();
        tracker.send(data);
    }

    /**
     * Called by the base class with the purchase details; purchaseAnalytics reads them later.
     */
    @Override
    protected void PurchaseInfo(Purchase info) {
        this.info = info;
    }


    /**
     * Reads the purchase JSON. getString throws JSONException if "productId" or "purchaseToken" is
     * missing, which closes the activity. The email falls back from "registered_email" to
     * "emailId" to an empty string before the token goes to ManagerSubscription.
     */
    private void savePurchaseOnServer(Intent data) {

        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        try {
            JSONObject jo = new JSONObject(purchaseData);
            jo.getString("productId");
            String token = jo.getString("purchaseToken");


            String emailId = AlwPreferences.readString(this, "registered_email",
                    AlwPreferences.readString(this, "emailId", ""));

            ManagerSubscription subscription = new ManagerSubscription(this, emailId);
            subscription.saveSubscriptionOnFirebase(token);

        } catch (JSONException e) {
            finish();
        }
    }

    /**
     * Any stored value other than "purchased", ignoring case, means not paid, and so does a
     * missing key.
     */
    private boolean isPaidUser() {
        String val = AlwPreferences.readString(this, "purchastatus", STATUS_NOT_PURCHASED);
        boolean paidUser = false;
        if (val.equalsIgnoreCase(PurchaseActivity.STATUS_PURCHASED))
            paidUser = true;
        return paidUser;
    }
}
