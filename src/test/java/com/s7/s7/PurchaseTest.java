/*
 * Tests in-app purchases through AndroidIAPHelper against the stub billing client. All of that
 * client's answers are posted to the main looper. start() builds S7Activity and runs the looper,
 * so the billing connection and any product lookup finish first. buy() then registers native
 * callback 41, starts a purchase and runs the looper again, so the purchase result, and a consume
 * if there is one, are handled before assertions.
 */
package com.s7.s7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.s7.support.AndroidIAPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Before
    public void start() {
        Robolectric.buildActivity(S7Activity.class).setup();
        // Runs the posted connection and product-lookup answers.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowJavaNativeHelper.calls.clear();
    }

    private void buy(String product) {
        AndroidIAPHelper.setCallbackJNI(41);
        AndroidIAPHelper.buyJNI(product);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidPurchaseIsConsumedAndAnswered() {
        // Taken before buying so that the reported purchase time can be checked to fall between
        // this moment and the end of the test.
        long before = System.currentTimeMillis();
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PURCHASED);
        buy("coins_100");

        // Exactly one answer: a paid purchase is reported once, after the consume that follows it.
        assertEquals(1, ShadowJavaNativeHelper.calls.size());
        assertEquals(41, ShadowJavaNativeHelper.calls.get(0).callback());
        Map<String, String> values = ShadowJavaNativeHelper.calls.get(0).values();
        assertEquals("coins_100", values.get("id"));
        // The stub's order ids start with "GPA.".
        assertTrue(values.get("order_id").startsWith("GPA."));
        long time = Long.parseLong(values.get("purchase_time"));
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }

    @Test
    public void unpaidOrPendingPurchaseGetsNoAnswer() {
        // With no state set, the stub answers this purchase as cancelled by the user. The PENDING
        // purchase after it is delivered, but neither is expected to reach native code.
        buy("coins_100");
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PENDING);
        buy("coins_500");

        assertEquals(0, ShadowJavaNativeHelper.calls.size());
    }
}
