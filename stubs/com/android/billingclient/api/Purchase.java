// Stand-in for the Google Play Billing library: a purchase of one product.
package com.android.billingclient.api;

public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String sku;
    private final int purchaseState;
    private final String orderId;
    private final long purchaseTime;
    private final String purchaseToken;

    /**
     * Built from separate fields in this stub; the library's public constructor takes the purchase
     * JSON and its signature instead.
     */
    Purchase(String sku, int purchaseState, String orderId, long purchaseTime, String purchaseToken) {
        this.sku = sku;
        this.purchaseState = purchaseState;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
