package com.quaderel.news.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.user.activity.CoinsWalletActivity;
import com.quaderel.news.user.activity.InviteCodeActivity;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.scheme.InviteCodeScheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The invite code and the coins it earns in the wallet. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        UserTestApi.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        UserTestApi.stop();
    }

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
        MmkvPrefs.setShowInviteCode(context, true);
        InviteCodeActivity invite = enter("AF2");
        UserTestApi.waitFor("the accepted code", invite::isFinishing);
        assertEquals(context.getString(R.string.user_invite_accepted), UserTestApi.toast());
        assertFalse(MmkvPrefs.isShowInviteCode(context));

        InviteCodeActivity again = enter("AF2");
        UserTestApi.waitFor("the refusal", () -> "An invite code was already used".equals(UserTestApi.toast()));
        assertFalse(again.isFinishing());

        CoinsWalletActivity wallet = Robolectric.buildActivity(CoinsWalletActivity.class,
                new Intent(context, CoinsWalletActivity.class)).setup().get();
        TextView total = (TextView) wallet.findViewById(R.id.user_total);
        UserTestApi.waitFor("the wallet", () -> total.getText().length() > 0);
        assertEquals("50", total.getText().toString());
        RecyclerView records = (RecyclerView) wallet.findViewById(R.id.user_list);
        assertEquals(1, records.getAdapter().getItemCount());
    }

    @Test
    public void emptyCodeIsNotSent() throws Exception {
        InviteCodeActivity invite = enter("  ");
        assertEquals(context.getString(R.string.user_fill_all), UserTestApi.toast());
        assertFalse(invite.isFinishing());
    }

    @Test
    public void signedOutWalletAsksToSignIn() throws Exception {
        CoinsWalletActivity wallet = Robolectric.buildActivity(CoinsWalletActivity.class,
                new Intent(context, CoinsWalletActivity.class)).setup().get();
        assertTrue(wallet.isFinishing());
    }
}
