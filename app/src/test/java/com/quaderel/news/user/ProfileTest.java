/*
 * Walks one signed-in user through changing the nickname and the avatar, and checks each change on
 * the server and on the screens that show it. The nickname is edited through a dialog. It is then
 * checked in the editor, in a reopened editor, on the profile page, and, after a simulated new
 * start, in the main screen's side menu and in another editor. The avatar is picked in a separate
 * activity, and that activity's result is fed back to the first editor. The steps share one server
 * session and must run in order, since each check reads what an earlier step saved.
 */
package com.quaderel.news.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alnodor.news.core.event.UserCheckHolder;
import com.alnodor.news.core.scheme.PersonalInfoScheme;
import com.quaderel.news.BaseSplashActivity;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.user.activity.PersonalInfoCenterActivity;
import com.quaderel.news.user.activity.SelectAvatarActivity;
import com.quaderel.news.user.activity.UserInfoEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import de.greenrobot.event.EventBus;

/**
 * Editing the signed-in user's profile: nickname and avatar, shown again on reopening, on the
 * profile page and, after a new start with its user check, in the side menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Context context;
    private UserEntity user;
    /**
     * One subscriber per test instance; it is registered only for the new start and unregistered
     * in tearDown.
     */
    private final UserCheck userCheck = new UserCheck();

    /** Notes the answer of the user check that a start of the app makes. */
    public static class UserCheck {
        /**
         * volatile so that a write made on the thread posting the event is seen by the thread that
         * checks it in the wait.
         */
        volatile boolean answered;

        /**
         * EventBus delivers to this method by its name and parameter type, so each UserCheckHolder
         * posted while the subscriber is registered sets the flag.
         */
        public void onEvent(UserCheckHolder holder) {
            answered = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        UserTestApi.start();
        context = RuntimeEnvironment.getApplication();
        user = UserTestApi.signIn("sam", "secret1");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(userCheck);
        UserTestApi.stop();
    }

    private String serverUser(String key) throws Exception {
        // Reads one field of the "user" object in the login-check answer, so the test compares
        // against what the server has stored.
        return JSON.parseObject(UserTestApi.get("/v2/user/is_login", user.getAccess_token())).getJSONObject("user").getString(key);
    }

    @Test
    public void nicknameAndAvatarAreSavedAndShown() throws Exception {
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class,
                new Intent(context, UserInfoEditActivity.class)).setup().get();
        TextView nickname = (TextView) edit.findViewById(R.id.user_nickname);
        // Before any edit, the nickname shown is the account's "Sam".
        assertEquals("Sam", nickname.getText().toString());

        edit.findViewById(R.id.user_nickname_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Sammy");
        // The positive button of the latest alert dialog saves the text typed into its view.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UserTestApi.waitFor("the saved nickname", () -> "Sammy".equals(serverUser("nickname")));
        UserTestApi.waitFor("the toast", () -> context.getString(R.string.user_saved).equals(UserTestApi.toast()));
        // The editor's own field shows the new name without being reopened.
        assertEquals("Sammy", nickname.getText().toString());
        UserInfoEditActivity reopened = Robolectric.buildActivity(UserInfoEditActivity.class,
                new Intent(context, UserInfoEditActivity.class)).setup().get();
        assertEquals("Sammy", ((TextView) reopened.findViewById(R.id.user_nickname)).getText().toString());
        // the profile page, opened by its link with the id alone, heads the name the profile answer gives
        PersonalInfoCenterActivity profile = Robolectric.buildActivity(PersonalInfoCenterActivity.class,
                new PersonalInfoScheme.Builder().setId(user.getId()).build().toIntent(context)).setup().get();
        TextView header = (TextView) profile.findViewById(R.id.user_name);
        // Waits until the header text is no longer "1", so the assertion below runs only after the
        // profile answer has replaced it.
        UserTestApi.waitFor("the profile answer", () -> !"1".equals(header.getText().toString()));
        assertEquals("Sammy", header.getText().toString());

        // a new start: the splash opens the main screen, whose side menu has the server check the user
        AppConfig.currentUser = null;
        // Registered before the splash is built, so the start's check cannot be posted before
        // anything listens.
        EventBus.getDefault().register(userCheck);
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class).setup().get();
        // The main screen is built from the intent that the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        UserTestApi.waitFor("the start's user check", () -> userCheck.answered);
        // Runs main-thread work posted up to a second ahead, so the menu has applied the check's
        // answer before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View menu = main.getSupportFragmentManager().findFragmentById(R.id.main_menu).getView();
        assertEquals("Sammy", ((TextView) menu.findViewById(R.id.user_name)).getText().toString());
        UserInfoEditActivity afterStart = Robolectric.buildActivity(UserInfoEditActivity.class,
                new Intent(context, UserInfoEditActivity.class)).setup().get();
        assertEquals("Sammy", ((TextView) afterStart.findViewById(R.id.user_nickname)).getText().toString());

        edit.findViewById(R.id.user_head_layout).performClick();
        // The head click starts an activity for a result; this same intent is handed back later
        // with the chosen avatar.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("select_avatar", pick.getData().getHost());
        SelectAvatarActivity select = Robolectric.buildActivity(SelectAvatarActivity.class, new Intent(pick)).setup().get();
        GridView grid = (GridView) select.findViewById(R.id.user_list);
        // More than two avatars are needed for position 2 to exist.
        UserTestApi.waitFor("the avatars", () -> grid.getAdapter().getCount() > 2);
        // Position 2 is the third avatar, which the result below names "avatar-3".
        grid.performItemClick(null, 2, 0);
        // The clicked cell takes the selected background, while cell 0 keeps its plain one.
        assertEquals(R.drawable.select_avatar_item_circle_selected_bg,
                shadowOf(grid.getAdapter().getView(2, null, grid).findViewById(R.id.icon_layout).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.select_avatar_item_circle_bg1,
                shadowOf(grid.getAdapter().getView(0, null, grid).findViewById(R.id.icon_layout).getBackground()).getCreatedFromResId());
        select.findViewById(R.id.user_submit).performClick();
        Intent chosen = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        String avatar = chosen.getStringExtra(SelectAvatarActivity.EXTRA_AVATAR);
        assertTrue(avatar, avatar.contains("avatar-3"));

        // Handing the result back to the first editor, with the request intent it started, is what
        // saves the avatar.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, chosen);
        UserTestApi.waitFor("the saved avatar", () -> avatar.equals(serverUser("avatar")));
    }
}
