package com.quaderel.news.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.all.cricketball.stubs.api.ApiServer;
import com.alnodor.news.core.scheme.MatchDetailScheme;
import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;
import com.quaderel.googlepay.util.Purchase;
import com.quaderel.news.R;
import com.quaderel.news.match.activity.TournamentDetailActivity;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.MmkvPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A purchase the Play Store still holds is found when the match quiz tab opens: it is consumed and
 * handed to AppService to be notified to the pay server.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {
    @Rule
    public MatchApiRule api = new MatchApiRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void ownedPurchaseIsConsumedAndNotifiedBehindTheSigningKey() throws Exception {
        String json = "{\"orderId\":\"GPA.5\",\"packageName\":\"com.all.cricketball.news\","
                + "\"productId\":\"match_5\",\"purchaseToken\":\"token-5\"}";
        InAppBillingService.setPurchase(json, "sig-5");
        MmkvPrefs.setShowMatchLottery(context, "true");
        Intent intent = new MatchDetailScheme.MatchDetailBuilder().setId(5).build().toIntent(context);
        FragmentActivity activity = Robolectric.buildActivity(TournamentDetailActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tournament_viewpager);
        assertTrue(MatchApiRule.await(() -> pager.getAdapter() != null));
        pager.setCurrentItem(4, false);

        // the quiz tab's billing helper finds the purchase, consumes it and starts the notify
        Intent[] notify = new Intent[1];
        assertTrue(MatchApiRule.await(() -> (notify[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()) != null && "ACTION_PAY_NOTIFY".equals(notify[0].getAction())));
        assertTrue(MatchApiRule.await(() -> owned() == 0));
        assertEquals(api.url() + "/app/pay/notify", notify[0].getStringExtra("url"));
        assertEquals("-1", notify[0].getStringExtra("transId"));
        assertEquals(json, ((Purchase) notify[0].getParcelableExtra("app_data")).getOriginalJson());

        // the app holds no pay signing key (AppConfig.appId, apiSecret): the notify is not sent
        ShadowToast.reset();
        Robolectric.buildService(AppService.class, notify[0]).create().startCommand(0, 1);
        String failed = context.getString(R.string.request_fail);
        assertTrue(MatchApiRule.await(() -> ShadowToast.getLatestToast() != null
                && ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text))
                .getText().toString().endsWith(failed)));
        assertTrue(ApiServer.records("pay_notify").isEmpty());
    }

    private int owned() throws Exception {
        return IInAppBillingService.Stub.asInterface(null).getPurchases(3, context.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").size();
    }
}
