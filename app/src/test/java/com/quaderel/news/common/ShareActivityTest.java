package com.quaderel.news.common;

import static com.quaderel.news.common.ShowPicActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.all.cricketball.stubs.api.ApiServer;
import com.quaderel.news.R;
import com.quaderel.news.TestServers;
import com.quaderel.news.common.activity.ShareActivity;
import com.quaderel.news.util.MmkvPrefs;
import com.alnodor.news.core.event.NameHolder;
import com.alnodor.news.core.event.SubtitleHolder;
import com.alnodor.news.core.scheme.ShareSchemer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private String host;
    private int before;
    private final List<String> shared = new ArrayList<String>();

    public void onEventMainThread(NameHolder holder) {
        shared.add(holder.name);
    }

    @Before
    public void startServer() throws Exception {
        host = TestServers.api();
        before = ApiServer.records("share").size();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
    }

    /** The share records the server got since the test began. */
    private List<Map<String, Object>> shares() {
        List<Map<String, Object>> all = ApiServer.records("share");
        return all.subList(before, all.size());
    }

    @Test
    public void twitterShareIsRecordedThenItsOutcomeIsPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(app.getPackageManager()).installPackage(twitter);
        Intent intent = new ShareSchemer.Builder().setPathId("12").setTitle("Cup final")
                .setUrl(host + "/article/12.html").setType("article").build().buildIntent(app);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // The article's picture is ready after the sheet opened.
        File picture = new File(app.getExternalFilesDir(null), "share.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        SubtitleHolder ready = new SubtitleHolder();
        ready.subtitle = picture.getAbsolutePath();
        EventBus.getDefault().post(ready);

        activity.findViewById(R.id.share_twitter).performClick();
        ShadowActivity.IntentForResult composer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.twitter.android", composer.intent.getPackage());
        assertEquals("Cup final " + host + "/article/12.html", composer.intent.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = composer.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.all.cricketball.news.fileProvider/external_files/share.jpg", image.toString());
        await(() -> shares().size() == 1);
        assertTrue(MmkvPrefs.getString2(app, "share_platform_twitter", "").startsWith("article:12:"));

        shadowOf(activity).receiveResult(composer.intent, Activity.RESULT_OK, null);
        await(() -> shares().size() == 2 && shared.size() == 1);
        Map<String, Object> created = shares().get(0);
        Map<String, Object> outcome = shares().get(1);
        assertEquals("twitter", created.get("platform"));
        assertEquals("article", created.get("type"));
        assertEquals(null, created.get("status"));
        assertEquals("succ", outcome.get("status"));
        assertEquals("12", shared.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookOutcomeComesFromItsShareCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        Intent intent = new ShareSchemer.Builder().setPathId("7").setUrl(host + "/article/7.html")
                .setType("article").build().buildIntent(app);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        activity.findViewById(R.id.share_facebook).performClick();
        await(() -> shares().size() == 2);
        List<Object> statuses = new ArrayList<Object>();
        for (Map<String, Object> record : shares()) {
            assertEquals("facebook", record.get("platform"));
            statuses.add(record.get("status"));
        }
        assertTrue(statuses.contains("fail") && statuses.contains(null));
        assertTrue(shared.isEmpty());
    }
}
