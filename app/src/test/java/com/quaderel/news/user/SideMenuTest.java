/*
 * Checks the side menu that the main screen hosts in its drawer. The menu helper opens the drawer
 * from the title's first left view, runs its animation frame by frame until the drawer is open,
 * and returns the menu fragment's view. With no user, the menu shows the sign-in layout, and its
 * entries open the sign-in link. After a sign-in, a pause and resume makes it show the user. When
 * signed in from the start, it shows the nickname, and each entry opens its own screen. Started
 * activities are read from the shadow activity's queue.
 */
package com.quaderel.news.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.alnodor.news.core.scheme.MainSchemer;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.view.TitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The side menu as the main screen hosts it: its title's header opens the menu, whose entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    @Before
    public void setUp() throws Exception {
        UserTestApi.start();
    }

    @After
    public void tearDown() {
        UserTestApi.stop();
    }

    /** The main screen with its menu opened from the title's header; returns the menu's view. */
    private View menu(MainActivity main) throws Exception {
        // The menu drawer sits at the end edge, and it must start closed.
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        ((TitleView) main.findViewById(R.id.main_title)).getLeftLayout().getChildAt(0).performClick();
        // the drawer slides in frame by frame, as the window draws it
        View window = main.getWindow().getDecorView();
        // An offscreen canvas the size of the window; drawing into it drives the drawer's slide
        // animation.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 100 frames of 16 ms, about 1.6 s of looper time; the loop stops as soon as the
        // drawer reports open.
        for (int frame = 0; frame < 100 && !drawer.isDrawerOpen(GravityCompat.END); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        // The menu is the fragment in main_menu; its view is searched for the entries.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_menu).getView();
    }

    private ActivityController<MainActivity> home() {
        // The main screen on its news page, built from the same intent the app's link would give.
        return Robolectric.buildActivity(MainActivity.class, new MainSchemer.Builder().setPage("main_news").build()
                .buildIntent(RuntimeEnvironment.getApplication())).setup();
    }

    @Test
    public void signedOutMenuOpensSignInAndShowsTheUserOnReturn() throws Exception {
        // a menu module with news for the user marks the header
        MmkvPrefs.setShowMark(RuntimeEnvironment.getApplication(), true);
        ActivityController<MainActivity> screen = home();
        MainActivity activity = screen.get();
        // The header mark shows because the pref was set before the screen was built.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_titlebar_right_mark).getVisibility());
        View menu = menu(activity);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.unlogin_layout).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.login_layout).getVisibility());
        menu.findViewById(R.id.login).performClick();
        // Signed out, both the sign-in entry and the wallet entry open a link whose host is
        // "login".
        assertEquals("login", shadowOf(activity).getNextStartedActivity().getData().getHost());
        menu.findViewById(R.id.rl_coins_wallet).performClick();
        assertEquals("login", shadowOf(activity).getNextStartedActivity().getData().getHost());

        UserTestApi.signIn("sam", "secret1");
        // Sign-in happens outside the screen, so the pause and resume lets the menu read the
        // stored user again.
        screen.pause().resume();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_bookmark).getVisibility());
    }

    @Test
    public void signedInMenuShowsTheUserAndOpensItsPages() throws Exception {
        UserTestApi.signIn("sam", "secret1");
        // the app reloads the stored user, named by its nickname, 20 ms after the row changes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        MainActivity activity = home().get();
        View menu = menu(activity);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.login_layout).getVisibility());
        // The menu shows the stored user's nickname, capitalised unlike the sign-in name.
        assertEquals("Sam", ((TextView) menu.findViewById(R.id.user_name)).getText().toString());

        menu.findViewById(R.id.ll_setting).performClick();
        assertEquals("setting", shadowOf(activity).getNextStartedActivity().getData().getHost());
        menu.findViewById(R.id.ll_bookmark).performClick();
        assertEquals("favourites", shadowOf(activity).getNextStartedActivity().getData().getHost());
        menu.findViewById(R.id.ll_notifications).performClick();
        assertEquals("notify", shadowOf(activity).getNextStartedActivity().getData().getHost());
        menu.findViewById(R.id.userinfo_layout).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("personal_info", profile.getData().getHost());
        menu.findViewById(R.id.rl_coins_wallet).performClick();
        // When signed in, the wallet entry starts the wallet activity by class, not through a
        // link.
        assertEquals("com.quaderel.news.user.activity.CoinsWalletActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
