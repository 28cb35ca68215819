// Stand-in for the Google Play Billing library: a product found by querySkuDetailsAsync.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
