// Stand-in for Google Mobile Ads' InAppPurchaseResult (no member is used).
package com.google.android.gms.ads.purchase;

public interface InAppPurchaseResult {
}
