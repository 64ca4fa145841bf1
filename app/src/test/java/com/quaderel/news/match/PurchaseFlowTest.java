/*
 * A single Robolectric test that seeds the billing stub with an owned purchase, stores an
 * unchecked order and the quiz flag in MmkvPrefs, and opens TournamentDetailActivity for match 5.
 * It switches the detail pager to the quiz page and then checks what the quiz tab did with the
 * inventory: the unchecked orders are cleared, and the billing stub still holds the purchase. It
 * also checks that no pay-notify service was started and that the stub server saw no pay_notify
 * request.
 */
package com.quaderel.news.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.all.cricketball.stubs.api.ApiServer;
import com.alnodor.news.core.scheme.MatchDetailScheme;
import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;
import com.quaderel.news.R;
import com.quaderel.news.match.activity.TournamentDetailActivity;
import com.quaderel.news.model.OrderDataModel;
import com.quaderel.news.util.MmkvPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A purchase the Play Store holds is checked against the app's public key when the match quiz tab
 * lists the owned items: the app gives an empty key, so the purchase is refused, left out of the
 * inventory, neither consumed nor notified.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {
    @Rule
    public MatchApiRule api = new MatchApiRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void ownedPurchaseFailsTheSignatureCheckAndIsRefused() throws Exception {
        String json = "{\"orderId\":\"GPA.5\",\"packageName\":\"com.all.cricketball.news\","
                + "\"productId\":\"match_5\",\"purchaseToken\":\"token-5\"}";
        // From here the billing stub reports this purchase JSON and its signature string to every
        // getPurchases call.
        InAppBillingService.setPurchase(json, "sig-5");
        // The order uses the purchase's orderId and a notify URL on the stub server, so any notify
        // sent for it would show up in ApiServer.records.
        MmkvPrefs.saveUncheckedOrder(context, "GPA.5", new OrderDataModel(api.url() + "/app/pay/notify", "7"));
        MmkvPrefs.setShowMatchLottery(context, "true");
        Intent intent = new MatchDetailScheme.MatchDetailBuilder().setId(5).build().toIntent(context);
        FragmentActivity activity = Robolectric.buildActivity(TournamentDetailActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tournament_viewpager);
        assertTrue(MatchApiRule.await(() -> pager.getAdapter() != null));
        // Item 4 is the quiz page, and passing false switches to it without a scroll animation.
        pager.setCurrentItem(4, false);

        // the inventory comes back empty: the quiz tab drops its unchecked orders
        assertTrue(MatchApiRule.await(() -> MmkvPrefs.getUncheckedOrders(context).isEmpty()));
        // The billing stub still returns one purchase, which shows the refused purchase was not
        // consumed.
        assertEquals(1, IInAppBillingService.Stub.asInterface(null)
                .getPurchases(3, context.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").size());
        // Drains every service start recorded on the application, and none of them may carry the
        // pay-notify action.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertFalse("ACTION_PAY_NOTIFY".equals(started.getAction()));
        }
        assertTrue(ApiServer.records("pay_notify").isEmpty());
    }
}
