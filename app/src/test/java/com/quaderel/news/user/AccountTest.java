/*
 * Drives the account screens through Robolectric against the test server that UserTestApi starts
 * before each test and stops after it, then checks the outcome through CommonUtils' signed-in
 * state and the server's own answers. The helpers fill an activity's fields and press its button
 * without waiting. Each test therefore waits for a finishing activity or a visible error before it
 * asserts. The tests cover registration followed by sign-out and sign-in, refusal of a wrong
 * password, refusal of empty fields before anything is sent, and the social buttons when their
 * service or app is missing. They also cover how SchemeDispatcher treats account links depending
 * on whether anyone is signed in.
 */
package com.quaderel.news.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.user.activity.LoginActivity;
import com.quaderel.news.user.activity.LoginInfoActivity;
import com.quaderel.news.user.activity.RegisterActivity;
import com.quaderel.news.user.activity.SettingActivity;
import com.quaderel.news.util.CommonUtils;
import com.alnodor.news.core.scheme.LoginInfoScheme;
import com.alnodor.news.core.scheme.LoginScheme;
import com.alnodor.news.core.scheme.RegisterScheme;
import com.alnodor.news.core.scheme.SettingSchemer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registering, signing in and out, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Started first so the activities built in each test have a server to talk to; tearDown
        // stops it again, so every test pairs one start with one stop.
        UserTestApi.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        UserTestApi.stop();
    }

    /**
     * Casts without checking, so the id must name an EditText in the activity's layout, or the
     * test ends with a ClassCastException or NullPointerException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns right after the click, before any server answer arrives; callers wait on isFinishing
     * for success or on the error view for a refusal.
     */
    private LoginInfoActivity logIn(String email, String password) throws Exception {
        Intent intent = new LoginInfoScheme.Builder().build().toIntent(context);
        LoginInfoActivity activity = Robolectric.buildActivity(LoginInfoActivity.class, intent).setup().get();
        type(activity, R.id.user_email, email);
        type(activity, R.id.user_password, password);
        activity.findViewById(R.id.user_submit).performClick();
        return activity;
    }

    private void logOut() {
        Intent intent = new SettingSchemer().buildIntent(context);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // The caller asserts signed-out straight after this click with no wait, so the logout must
        // clear the signed-in state synchronously.
        settings.findViewById(R.id.user_logout).performClick();
    }

    @Test
    public void registerThenLogOutAndLogInAgain() throws Exception {
        Intent intent = new RegisterScheme.Builder().setJump(true).build().toIntent(context);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.user_email, "kim@example.com");
        type(register, R.id.user_name, "kim");
        type(register, R.id.user_password, "pitch99");
        register.findViewById(R.id.user_submit).performClick();
        // The register screen finishing marks success, and the assertions after it read the
        // signed-in state that the registration stored.
        UserTestApi.waitFor("registration", register::isFinishing);
        assertTrue(CommonUtils.isLoggedIn(context));
        assertEquals("kim", CommonUtils.getCurrentUser(context).getUsername());

        logOut();
        assertFalse(CommonUtils.isLoggedIn(context));

        // Signs in again with the email and password just registered, which shows that the server
        // kept the account and that logging out did not remove it.
        LoginInfoActivity login = logIn("kim@example.com", "pitch99");
        UserTestApi.waitFor("sign-in", login::isFinishing);
        assertTrue(CommonUtils.isLoggedIn(context));
        assertEquals("kim", CommonUtils.getCurrentUser(context).getUsername());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // A wrong password: the error view becomes visible once the refusal arrives, and the
        // screen must stay open with nobody signed in.
        LoginInfoActivity login = logIn("sam", "secret2");
        TextView error = (TextView) login.findViewById(R.id.user_error);
        UserTestApi.waitFor("the refusal", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong username or password", error.getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(CommonUtils.isLoggedIn(context));

        // A fresh sign-in screen with the right password then succeeds, so the refusal left
        // nothing behind that blocks a later attempt.
        login = logIn("sam", "secret1");
        UserTestApi.waitFor("sign-in", login::isFinishing);
        assertEquals("sam", CommonUtils.getCurrentUser(context).getUsername());
    }

    @Test
    public void emptyFieldsAreNotSent() throws Exception {
        LoginInfoActivity login = logIn("sam", "");
        TextView error = (TextView) login.findViewById(R.id.user_error);
        // Read at once with no wait, so the empty password must be caught before any request is
        // made, and the fill-all message shown.
        assertEquals(context.getString(R.string.user_fill_all), error.getText().toString());

        Intent intent = new RegisterScheme.Builder().build().toIntent(context);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.user_email, "lee@example.com");
        type(register, R.id.user_password, "pitch99");
        // The name is left empty here, so the register screen must refuse in the same way as the
        // sign-in screen.
        register.findViewById(R.id.user_submit).performClick();
        assertEquals(context.getString(R.string.user_fill_all), ((TextView) register.findViewById(R.id.user_error)).getText().toString());
        // After a short pause for any stray request, a direct sign-in with the same email is still
        // refused. The password is encrypted the way the app encrypts it, so this refusal shows
        // that no account was created.
        Thread.sleep(200);
        assertTrue(UserTestApi.request("POST", "/v2/user/login", "username=lee@example.com&password=" + CommonUtils.encryptPassword("pitch99"), null)
                .contains("Wrong username or password"));
    }

    @Test
    public void socialSignInEndsUnsignedAndEmailSignInOpensItsScreen() throws Exception {
        Intent intent = new LoginScheme.Builder().build().toIntent(context);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Without the needed service or app, each social button only shows its toast and signs
        // nobody in.
        login.findViewById(R.id.user_login_google).performClick();
        assertEquals(context.getString(R.string.install_google_service), UserTestApi.toast());
        login.findViewById(R.id.user_login_twitter).performClick();
        assertEquals(context.getString(R.string.not_installed_twitter), UserTestApi.toast());
        assertFalse(CommonUtils.isLoggedIn(context));

        login.findViewById(R.id.user_login_email).performClick();
        // The email button opens another screen instead of signing in; getNextStartedActivity pops
        // the intent the login screen started, and its host names the email sign-in screen.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("login_info", next.getData().getHost());
    }

    @Test
    public void signedOutLinksToAccountPagesOpenNothingAndNativeLoginOpensSignIn() throws Exception {
        // While signed out, the collection and reply links give null, so nothing opens, and the
        // native login link gives the login screen.
        assertNull(SchemeDispatcher.dealScheme(context, "allcricket://mycollection/1", null, true));
        assertNull(SchemeDispatcher.dealScheme(context, "allcricket://replyme/1", null, true));
        Intent login = SchemeDispatcher.dealScheme(context, "allcricket://native/login", null, true);
        assertEquals("login", login.getData().getHost());

        // Once signed in the results swap: the account links open the favourites and notify
        // screens, and the login link gives null.
        UserTestApi.signIn("sam", "secret1");
        assertEquals("favourites", SchemeDispatcher.dealScheme(context, "allcricket://mycollection/1", null, true).getData().getHost());
        assertEquals("notify", SchemeDispatcher.dealScheme(context, "allcricket://replyme/1", null, true).getData().getHost());
        assertNull(SchemeDispatcher.dealScheme(context, "allcricket://native/login", null, true));
    }
}
