/*
 * Opens the feedback conversation as a signed-in user and checks the list against the server's
 * feedback list. The welcome message comes first, then each text or picture sent, then answers the
 * server pushes, which polling picks up. For a picture, the test writes an image file to the cache
 * directory, makes an image picker resolvable in the package manager, and hands the file back to
 * the activity as the picker's result. The polling test advances the main looper by hand so that
 * the screen's scheduled checks run.
 */
package com.quaderel.news.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quaderel.news.R;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.user.activity.FeedBackActivity;
import com.alnodor.news.core.scheme.FeedbackScheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Feedback: the conversation, a text and a picture sent to the editors. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Base64 text that the picture test decodes and writes out as the file it picks.
     */
    private static final String PNG_2X2 =
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==";
    private Context context;
    private UserEntity user;

    @Before
    public void setUp() throws Exception {
        UserTestApi.start();
        context = RuntimeEnvironment.getApplication();
        user = UserTestApi.signIn("sam", "secret1");
    }

    @After
    public void tearDown() {
        UserTestApi.stop();
    }

    /**
     * Entry 0 of this list is the newest, which the assertions take to be the one just sent.
     */
    private JSONArray serverFeedback() throws Exception {
        return JSON.parseObject(UserTestApi.get("/v2/feedback/lists", user.getAccess_token())).getJSONArray("feedlist");
    }

    @Test
    public void textAndPictureAreSentAndShown() throws Exception {
        Intent intent = new FeedbackScheme().toIntent(context);
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.user_list);
        // Before anything is sent, the list holds one item, the welcome message.
        UserTestApi.waitFor("the welcome message", () -> list.getAdapter().getItemCount() == 1);

        activity.findViewById(R.id.user_send).performClick();
        // Sending with an empty input only shows a toast and adds nothing to the list.
        assertEquals(context.getString(R.string.user_feedback_empty), UserTestApi.toast());

        ((EditText) activity.findViewById(R.id.user_input)).setText("The scores are late");
        activity.findViewById(R.id.user_send).performClick();
        UserTestApi.waitFor("the sent text", () -> list.getAdapter().getItemCount() == 2);
        // The input is cleared after sending, and the server holds the text as its newest entry.
        assertEquals("", ((EditText) activity.findViewById(R.id.user_input)).getText().toString());
        assertEquals("The scores are late", serverFeedback().getJSONObject(0).getString("message"));

        File png = new File(context.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.decode(PNG_2X2, Base64.DEFAULT));
        }
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        // Robolectric's package manager resolves only what is registered, so a picker activity is
        // added for the pick intent to give it something to resolve to.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        activity.findViewById(R.id.user_picture).performClick();
        // The intent the picture button started for a result is answered with the file's URI, as a
        // picker would answer it.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        UserTestApi.waitFor("the sent picture", () -> list.getAdapter().getItemCount() == 3);
        // The picture is stored with type 2, and its message holds a link on the test server.
        assertEquals(2, serverFeedback().getJSONObject(0).getIntValue("type"));
        assertTrue(serverFeedback().getJSONObject(0).getString("message").startsWith("http://127.0.0.1:"));
    }

    @Test
    public void eachPolledAnswerIsShownOnce() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, new FeedbackScheme().toIntent(context)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.user_list);
        UserTestApi.waitFor("the welcome message", () -> list.getAdapter().getItemCount() == 1);
        ((EditText) activity.findViewById(R.id.user_input)).setText("The scores are late");
        activity.findViewById(R.id.user_send).performClick();
        UserTestApi.waitFor("the sent text", () -> list.getAdapter().getItemCount() == 2);

        // The answer is pushed straight onto the server, and idling the main looper for ten
        // seconds lets the screen's scheduled poll run and fetch it.
        UserTestApi.request("POST", "/v2/feedback/push", "type=1&message=First", user.getAccess_token());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        UserTestApi.waitFor("the first answer", () -> list.getAdapter().getItemCount() >= 3);
        UserTestApi.request("POST", "/v2/feedback/push", "type=1&message=Second", user.getAccess_token());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        UserTestApi.waitFor("the second answer", () -> list.getAdapter().getItemCount() >= 4);
        // Welcome, sent text and two answers make 4; an answer shown again by a later poll would
        // make 5.
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
