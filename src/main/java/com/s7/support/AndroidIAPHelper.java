/*
 * Google Play in-app purchases: buyJNI queues a product ID and makes sure a billing connection
 * exists, process takes the oldest ID, looks up its details and launches the purchase flow, and
 * the purchases listener consumes each completed purchase and reports it to the callback set by
 * setCallbackJNI. init must run before any buy, since it creates the queue and the listener the
 * client is built with.
 */
package com.s7.support;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class AndroidIAPHelper {
    public static Activity activity;
    private static BillingClient billingClient;
    private static PurchasesUpdatedListener purchaseUpdateListener;
    private static long __callback;
    /**
     * Connection state: -1 not connected, 0 setup in progress, 1 ready.
     */
    private static int available = -1;
    /**
     * FIFO queue of product IDs awaiting a purchase flow, locked on itself because buyJNI and
     * process both change it.
     */
    private static ArrayList<String> __pendings;

    public static void init(Activity act) {
        activity = act;
        __pendings = new ArrayList<String>();
        purchaseUpdateListener = new PurchasesUpdatedListener() {

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
                int responseCode = billingResult.getResponseCode();
                // Only an OK result with a list is handled; cancelled or failed flows send nothing
                // to native code.
                if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                }
            }
        };
        __connect();
    }

    private static void handlePurchase(final Purchase purchase) {
        // Purchases still pending are skipped here.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // Consuming lets the same item be bought again; native code is told only after the consume
        // succeeds.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Handle the success of the consume operation.
                    if (__callback > 0) {
                        // Purchase time is milliseconds since the epoch, sent as a decimal string.
                        JavaNativeHelper.voidMapCallback(__callback, new String[]{"id", "order_id", "purchase_time"}, new String[]{purchase.getSku(), purchase.getOrderId(), String.valueOf(purchase.getPurchaseTime())});
                    }
                }
            }
        };


        billingClient.consumeAsync(consumeParams, listener);
    }

    public static void setCallbackJNI(long callback) {
        __callback = callback;
    }

    public static void __connect() {
        // The first buy sets 0 and connects, leaving its ID queued until setup succeeds and calls
        // process; a buy while 0 only queues; a buy while 1 processes at once.
        if (available == -1) {
            available = 0;
            billingClient = BillingClient.newBuilder(activity).setListener(purchaseUpdateListener).enablePendingPurchases().build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        // The billing client is ready.
                        available = 1;
                        process();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    available = -1;
                    // The connection is restarted on the next request.
                }
            });
        }
        else if (available == 1) {
            process();
        }
    }

    public static void buyJNI(String id) {
        synchronized (__pendings) {
            __pendings.add(id);
        }
        __connect();
    }

    public static void process() {
        String sku = null;
        synchronized (__pendings) {
            if (__pendings.size() > 0) {
                // Only the head is removed, so each call handles at most one ID: two buys queued
                // during setup start one flow at setup and the other on the next process call.
                sku = __pendings.remove(0);
            }
        }
        if (sku != null) {
            List<String> skuList = new ArrayList<>();
            skuList.add(sku);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            // Queries this single ID as a one-time INAPP product.
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            // Handle the result.
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetailsList.get(0))
                                        .build();
                                billingClient.launchBillingFlow(activity, billingFlowParams);

                            }

                        }
                    });
        }

    }
}
