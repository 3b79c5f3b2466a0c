package alw.phone.inapp;

public class SKUs {

    // SKU for Product (one time purchase)
    public static final String SKU_PURCHASE = "alive";

    //Play Console Subscription ID For Subscription
    public static final String SKU_SUBSCRIPTION = "everythingnew";
    /**
     * This older subscription ID is still accepted by both purchaseItem and the inventory check.
     */
    public static final String SKU_SUBSCRIPTION_OLD = "everything";

    //Play Console Testing Purpose
    public static final String SKU_TEST = "android.test.purchased"; //use this SKU Ids to test in app
}
