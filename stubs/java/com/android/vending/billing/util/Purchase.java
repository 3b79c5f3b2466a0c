// Stand-in for the in-app billing helper's Purchase: an owned item of a type ("inapp" or "subs").
package com.android.vending.billing.util;

public class Purchase {
    private final String itemType;
    private final String sku;

    public Purchase(String itemType, String sku) {
        this.itemType = itemType;
        this.sku = sku;
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }
}
