package com.quaderel.googlepay.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IabHelperTest {
    private final Object[] answer = new Object[2];

    @Test
    public void purchaseFlowEndsUnpaid() throws Exception {
        IabHelper helper = setUpHelper();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper.launchPurchaseFlow(activity, "match_1", 17, (result, purchase) -> {
            answer[0] = result;
            answer[1] = purchase;
        }, "");
        assertEquals(IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED, ((IabResult) answer[0]).getResponse());
        assertNull(answer[1]);
        assertFalse(helper.handleActivityResult(17, Activity.RESULT_OK, new Intent()));
        assertNull(helper.getSkuPrice("com.all.cricketball.news", "match_1"));
        assertTrue(queryInventory(helper).getAllPurchases().isEmpty());
    }

    @Test
    public void purchaseSetByTheTestIsFoundThenConsumed() throws Exception {
        String json = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.all.cricketball.news\","
                + "\"productId\":\"match_1\",\"purchaseToken\":\"token-1\"}";
        InAppBillingService.setPurchase(json, "sig-1");
        IabHelper helper = setUpHelper();
        Inventory inventory = queryInventory(helper);
        assertEquals(Collections.singletonList("match_1"), inventory.getPurchasedSkus(IabHelper.ITEM_TYPE_INAPP));

        // AppService hands the purchase on in an Intent.
        Parcel parcel = Parcel.obtain();
        inventory.getAllPurchases().get(0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Purchase purchase = Purchase.CREATOR.createFromParcel(parcel);
        assertEquals("GPA.1", purchase.getOrderId());
        assertEquals(json, purchase.getOriginalJson());
        assertEquals("sig-1", purchase.getSignature());

        answer[0] = null;
        helper.consumeAsync(purchase, (p, result) -> answer[0] = result);
        await();
        assertTrue(((IabResult) answer[0]).isSuccess());
        assertTrue(queryInventory(helper).getAllPurchases().isEmpty());
    }

    @Test
    public void setupFailsWhenTheBillingServiceCannotBeBound() {
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        new IabHelper(RuntimeEnvironment.getApplication(), "").startSetup(result -> answer[0] = result);
        assertEquals(IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, ((IabResult) answer[0]).getResponse());
    }

    @Test
    public void secondAsyncOperationIsRefusedUntilTheFirstEnds() throws Exception {
        IabHelper helper = setUpHelper();
        answer[0] = null;
        helper.queryInventoryAsync((result, inventory) -> answer[0] = result);
        try {
            helper.consumeAsync(null, (p, result) -> fail());
            fail();
        } catch (IabHelper.IabAsyncInProgressException expected) {
        }
        try {
            helper.dispose();
            fail();
        } catch (IabHelper.IabAsyncInProgressException expected) {
        }
        await();
        helper.dispose();
    }

    private IabHelper setUpHelper() throws InterruptedException {
        IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), "");
        helper.startSetup(result -> answer[0] = result);
        await();
        assertTrue(((IabResult) answer[0]).isSuccess());
        return helper;
    }

    private Inventory queryInventory(IabHelper helper) throws Exception {
        answer[0] = null;
        helper.queryInventoryAsync((result, inventory) -> {
            answer[0] = result;
            answer[1] = inventory;
        });
        await();
        assertTrue(((IabResult) answer[0]).isSuccess());
        return (Inventory) answer[1];
    }

    /** Runs the main looper until the listener has answered. */
    private void await() throws InterruptedException {
        for (int i = 0; answer[0] == null && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (answer[0] == null) Thread.sleep(10);
        }
    }
}
