package alw.phone.inapp;

import alw.phone.log.Logger;
import alw.phone.storage.AlwPreferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

/**
 * This is the base logic on making the in-app purchase call.  For a specific
 * purchase flow, implement the abstract methods
 */
public abstract class BasePurchaseActivity extends Activity implements
        IabHelper.OnIabSetupFinishedListener,
        IabHelper.OnIabPurchaseFinishedListener,
        IabHelper.QueryInventoryFinishedListener {

    /**
     * Tag for logging
     */
    final String TAG = getClass().getSimpleName();

    /**
     * This is the handler to deal with the in-apps billing calls
     */
    public IabHelper billingHelper;


    /**
     * Create method to start the purchase
     *
     * @param bundle - the instance bundle
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The result defaults to canceled, so leaving before a successful purchase reports
        // cancellation to the caller; only dealWithPurchaseSuccess switches it to RESULT_OK.
        setResult(Activity.RESULT_CANCELED);

        // create the in-app helper with the base64 as encoded in the Google
        // play store
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        // Setup runs asynchronously and reports through onIabSetupFinished on this activity. The
        // helper is not ready for purchase calls until then.
        billingHelper = new IabHelper(this, base64EncodedPublicKey);
        billingHelper.startSetup(this);
    }


    /**
     * onResult method called from the IabHelper after it setup for in-app
     * payment completes
     *
     * @param result - the result of the helper when it was setup
     */
    @Override
    public void onIabSetupFinished(IabResult result) {
        // Each setup attempt ends in exactly one of the two subclass hooks.
        if (result.isSuccess()) {
            // the helper was successfully setup
            Logger.d(TAG, "In-app Billing set up" + result);
            dealWithIabSetupSuccess();
        } else {
            // display a message on problems setting up the helper
            Logger.d(TAG, "Problem setting up In-app Billing: " + result);
            dealWithIabSetupFailure();
        }
    }

    /**
     * Method to deal with in-app purchasing of products or subscription
     *
     * @param iabProductOrSubscriptionID - identifier of Product or
     *                                   Subscription as in the Google Play console
     */
    protected void purchaseItem(String iabProductOrSubscriptionID) {
        try {
            // IDs are matched case-insensitively. The one-time product and the test SKU use the
            // in-app flow, and both subscription IDs use the subscription flow. An unmatched ID
            // starts nothing and gets no callback. 123 is the request code passed back to
            // onActivityResult.
            if (iabProductOrSubscriptionID.equalsIgnoreCase(SKUs.SKU_PURCHASE)) {
                billingHelper.launchPurchaseFlow(this, iabProductOrSubscriptionID, 123, this);
            } else if (iabProductOrSubscriptionID.equalsIgnoreCase(SKUs.SKU_SUBSCRIPTION) || iabProductOrSubscriptionID.equalsIgnoreCase(SKUs.SKU_SUBSCRIPTION_OLD)) {
                billingHelper.launchSubscriptionPurchaseFlow(this, iabProductOrSubscriptionID, 123, this);
            } else if (iabProductOrSubscriptionID.equalsIgnoreCase(SKUs.SKU_TEST)) {
                billingHelper.launchPurchaseFlow(this, iabProductOrSubscriptionID, 123, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Method that delegates to the in-app helper purchase launcher
     *
     * @param productID - the product to be purchased
     */
    protected void isItemPurchased(String productID) {
        // This starts an in-app purchase flow for productID; it does not query what is already
        // owned.
        billingHelper.launchPurchaseFlow(this, productID, 123, this);
    }

    /**
     * onResult method called when a purchase activity completes
     *
     * @param rqstCode - the request code from the activity
     * @param rsltCode - the result code from the activity
     * @param data     - the data passed by the activity
     */
    @Override
    protected void onActivityResult(int rqstCode, int rsltCode, Intent data) {
        super.onActivityResult(rqstCode, rsltCode, data);
        // Forwarding the result lets the helper finish a pending flow and call
        // onIabPurchaseFinished.
        billingHelper.handleActivityResult(rqstCode, rsltCode, data);
    }

    /**
     * Callback method from the Iab helper when an item has completed
     * purchase
     *
     * @param result   - results of the purchase
     * @param purchase - the purchase event
     */
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {


        // deal with the purchase failures
        if (result.isFailure()) {
            dealWithPurchaseFailed(result);
        } else if (result.isSuccess()) {
            // deal with the purchase success
            dealWithPurchaseSuccess(result, purchase);
        } else {
            // deal with the purchase failures
            dealWithPurchaseFailed(result);
        }
    }

    /**
     * Method to deal with purchase failures
     *
     * @param result - the in-app billing result
     */
    protected void dealWithPurchaseFailed(IabResult result) {
        // The activity is not finished here, unlike on success.
        Logger.d(TAG, "Error purchasing: " + result);
        dealWithFailedPurchase(result);
        setResult(Activity.RESULT_CANCELED);
    }

    /**
     * Method to deal with successful purchases
     *
     * @param result   - the in-app billing result
     * @param purchase - the current purchase
     */
    protected void dealWithPurchaseSuccess(IabResult result, Purchase purchase) {
        // Order: the subclass records the purchase, is then notified, and only then is RESULT_OK
        // set and the activity finished.
        Logger.d(TAG, "Item purchased: " + result);
        PurchaseInfo(purchase);
        dealWithSuccessfulPurchase(result, purchase);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Method to dispose the billing helper
     */
    @Override
    protected void onDestroy() {
        disposeBillingHelper();
        super.onDestroy();
    }

    /**
     * Method to deal with disposing of the billing helper
     */
    private void disposeBillingHelper() {
        // The field is cleared afterwards so the disposed helper is not reused.
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        billingHelper = null;
    }

    /**
     * Receives the purchase before the success hook runs and before the activity finishes.
     */
    protected abstract void PurchaseInfo(Purchase purchase);

    /**
     * Method to deal with notifying the user about the failed purchase
     */
    protected abstract void dealWithFailedPurchase(IabResult result);

    /**
     * Method to deal with notifying the user about the failed setup of the
     * helper
     */
    protected abstract void dealWithIabSetupFailure();

    /**
     * Method to deal with notifying the user about the success setup of the
     * helper
     */
    protected abstract void dealWithIabSetupSuccess();

    /**
     * Method to deal with success purchase
     *
     * @param result   - the result with the purchase info
     * @param purchase - the purchase data
     */
    protected abstract void dealWithSuccessfulPurchase(IabResult result,
                                                       Purchase purchase);

    /**
     * If any of the three real SKUs is owned, this stores "purchased" under "purchastatus" and
     * finishes. A failed query or no ownership stores "notpurchased", which overwrites any earlier
     * "purchased". The test SKU is not checked.
     */
    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        if (result.isFailure()) {
            // handle error
            Logger.d(TAG, "QueryInventory isFailure:  " + result);
            savePurchase("notpurchased");
            return;
        }

        boolean isAlivePurchased = inv.hasPurchase(SKUs.SKU_PURCHASE);
        boolean isEverythingNewPurchased = inv.hasPurchase(SKUs.SKU_SUBSCRIPTION);
        boolean isEverythingPurchased = inv.hasPurchase(SKUs.SKU_SUBSCRIPTION_OLD);

        Logger.d(TAG, "QueryInventory purchase status:  " + isAlivePurchased);
        Logger.d(TAG, "QueryInventory subs status:  " + isEverythingNewPurchased);
        Logger.d(TAG, "QueryInventory subs status (old):  " + isEverythingPurchased);

        if (isAlivePurchased || isEverythingNewPurchased || isEverythingPurchased) {
            //save purchased status
            savePurchase("purchased");
            finish();
        } else {
            //save not purchased status
            savePurchase("notpurchased");
        }
    }

    protected void savePurchase(String status) {
        Logger.d(TAG, "savePurchase()  " + status);
        AlwPreferences.writeString(getBaseContext(), "purchastatus", status);
    }
}
