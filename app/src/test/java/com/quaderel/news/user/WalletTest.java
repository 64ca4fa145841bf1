/*
 * Drives the invite-code, news and coins-wallet screens under Robolectric against the user test
 * server that UserTestApi starts before each test and stops after, so every test begins with no
 * signed-in user and no coin records. The invite test submits a code through InviteCodeActivity,
 * checks that it is accepted and then refused on reuse, and reads the total and records in the
 * wallet. The reading test opens the news list, clicks an article, starts the detail screen from
 * the recorded intent, and waits for the reward first on the server and then in the wallet. Every
 * result that arrives later is awaited with UserTestApi.waitFor on a condition.
 */
package com.quaderel.news.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.news.activity.NewsDetailActivity;
import com.quaderel.news.user.activity.CoinsWalletActivity;
import com.quaderel.news.user.activity.InviteCodeActivity;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.scheme.InviteCodeScheme;
import com.alnodor.news.core.scheme.MainSchemer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The invite code, a read article and the coins they earn in the wallet. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private Context context;

    /**
     * The server has to be running before any test signs in or opens a screen, because sign-in and
     * every screen request go to it.
     */
    @Before
    public void setUp() throws Exception {
        UserTestApi.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // homeTabs is static and outlives the test, so it is cleared here, where the article
        // test's home screen could otherwise leave tabs behind for the next test.
        AppConfig.homeTabs = null;
        UserTestApi.stop();
    }

    /**
     * Builds the invite screen from its scheme intent, runs it through the whole setup lifecycle,
     * types the code and presses submit. The activity is returned so the caller can check whether
     * it finished, since the answer to the submission may come later.
     */
    private InviteCodeActivity enter(String code) {
        Intent intent = new InviteCodeScheme.Builder().build().toIntent(context);
        InviteCodeActivity activity = Robolectric.buildActivity(InviteCodeActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.user_input)).setText(code);
        activity.findViewById(R.id.user_submit).performClick();
        return activity;
    }

    @Test
    public void inviteCodeIsTakenOnceAndItsCoinsShowInTheWallet() throws Exception {
        UserTestApi.signIn("sam", "secret1");
        // The flag is forced on so that the assertion after acceptance shows that acceptance
        // itself clears it.
        MmkvPrefs.setShowInviteCode(context, true);
        InviteCodeActivity invite = enter("AF2");
        // The screen finishes only after the server accepts the code, so the test waits for
        // isFinishing instead of asserting at once.
        UserTestApi.waitFor("the accepted code", invite::isFinishing);
        assertEquals(context.getString(R.string.user_invite_accepted), UserTestApi.toast());
        assertFalse(MmkvPrefs.isShowInviteCode(context));

        // The same user submits the same code again. The server's refusal text is shown as the
        // toast, and the screen stays open so the user can correct it.
        InviteCodeActivity again = enter("AF2");
        UserTestApi.waitFor("the refusal", () -> "An invite code was already used".equals(UserTestApi.toast()));
        assertFalse(again.isFinishing());

        CoinsWalletActivity wallet = Robolectric.buildActivity(CoinsWalletActivity.class,
                new Intent(context, CoinsWalletActivity.class)).setup().get();
        TextView total = (TextView) wallet.findViewById(R.id.user_total);
        // The total text stays empty until the wallet has loaded. The expected 50 coins and single
        // record come only from the accepted code, because the server starts empty.
        UserTestApi.waitFor("the wallet", () -> total.getText().length() > 0);
        assertEquals("50", total.getText().toString());
        RecyclerView records = (RecyclerView) wallet.findViewById(R.id.user_list);
        assertEquals(1, records.getAdapter().getItemCount());
    }

    /** The row of the list that shows this text, once the list is laid out. */
    private static View row(RecyclerView list, String text) {
        // Lays the list out at a fixed 480 by 4000 pixels, because RecyclerView only creates
        // children during layout. Only rows inside that height are searched. Null means no row
        // shows the text yet, and the waiting callers treat that as "try again".
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (TextView view : UserTestApi.views(list.getChildAt(i), TextView.class)) {
                if (text.equals(view.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Test
    public void articleReadFromTheNewsListIsRewardedInTheWallet() throws Exception {
        // The access token is kept so that the coin list can be queried on the server directly,
        // without going through the wallet screen.
        final String token = UserTestApi.signIn("sam", "secret1").getAccess_token();
        // a first start: the default news tab
        AppConfig.homeTabs = null;
        // The main_news page in the scheme intent opens the home screen on its news list.
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new MainSchemer.Builder().setPage("main_news").build().buildIntent(context)).setup().get();
        final RecyclerView news = (RecyclerView) home.findViewById(R.id.latest_news_listdata);
        final String title = "Test squad named for the summer series";
        UserTestApi.waitFor("the news", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll lays the list out again, so rows that the adapter receives after the
                // last poll are found.
                return row(news, title) != null;
            }
        });
        // Robolectric records the detail activity the click starts but does not launch it, so it
        // is built here from that recorded intent and set up.
        row(news, title).performClick();
        Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        UserTestApi.waitFor("the reward", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Checking the server's coin list before the wallet screen separates a missing
                // reward from a wallet that fails to show it.
                return UserTestApi.get("/score/app/mycoin/list", token).contains("Read article 2");
            }
        });

        // The wallet is opened only after the server holds the record, so its first load already
        // includes the reward.
        CoinsWalletActivity wallet = Robolectric.buildActivity(CoinsWalletActivity.class,
                new Intent(context, CoinsWalletActivity.class)).setup().get();
        final RecyclerView records = (RecyclerView) wallet.findViewById(R.id.user_list);
        UserTestApi.waitFor("the reward in the wallet", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(records, "Read article 2") != null;
            }
        });
    }

    @Test
    public void emptyCodeIsNotSent() throws Exception {
        // A code of spaces alone counts as empty. The toast is asserted with no waiting, which
        // shows the check is made on the spot and nothing is sent.
        InviteCodeActivity invite = enter("  ");
        assertEquals(context.getString(R.string.user_fill_all), UserTestApi.toast());
        assertFalse(invite.isFinishing());
    }

    @Test
    public void signedOutWalletAsksToSignIn() throws Exception {
        // No one signs in during this test, so the wallet finishes itself as soon as it is set up.
        CoinsWalletActivity wallet = Robolectric.buildActivity(CoinsWalletActivity.class,
                new Intent(context, CoinsWalletActivity.class)).setup().get();
        assertTrue(wallet.isFinishing());
    }
}
