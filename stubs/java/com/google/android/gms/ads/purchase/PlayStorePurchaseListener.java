// Stand-in for Google Mobile Ads' PlayStorePurchaseListener (in-app purchases started from an ad).
package com.google.android.gms.ads.purchase;

public interface PlayStorePurchaseListener {
    boolean isValidPurchase(String sku);

    void onInAppPurchaseFinished(InAppPurchaseResult result);
}
