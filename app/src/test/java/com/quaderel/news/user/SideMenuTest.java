package com.quaderel.news.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.user.fragment.RightSlidingMenuFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side menu as a screen hosts it: the user block or the sign-in prompt, and its entries. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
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

    private AppCompatActivity host() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RightSlidingMenuFragment()).commitNow();
        UserTestApi.waitFor("the menu", () -> activity.findViewById(R.id.login_layout) != null);
        return activity;
    }

    @Test
    public void signedOutMenuOpensSignIn() throws Exception {
        AppCompatActivity activity = host();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unlogin_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.login_layout).getVisibility());
        activity.findViewById(R.id.login).performClick();
        assertEquals("login", shadowOf(activity).getNextStartedActivity().getData().getHost());
        activity.findViewById(R.id.rl_coins_wallet).performClick();
        assertEquals("login", shadowOf(activity).getNextStartedActivity().getData().getHost());
    }

    @Test
    public void signedInMenuShowsTheUserAndOpensItsPages() throws Exception {
        UserTestApi.signIn("sam", "secret1");
        AppCompatActivity activity = host();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_layout).getVisibility());
        assertEquals("sam", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());

        activity.findViewById(R.id.ll_setting).performClick();
        assertEquals("setting", shadowOf(activity).getNextStartedActivity().getData().getHost());
        activity.findViewById(R.id.ll_bookmark).performClick();
        assertEquals("favourites", shadowOf(activity).getNextStartedActivity().getData().getHost());
        activity.findViewById(R.id.ll_notifications).performClick();
        assertEquals("notify", shadowOf(activity).getNextStartedActivity().getData().getHost());
        activity.findViewById(R.id.userinfo_layout).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("personal_info", profile.getData().getHost());
        activity.findViewById(R.id.rl_coins_wallet).performClick();
        assertEquals("com.quaderel.news.user.activity.CoinsWalletActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
