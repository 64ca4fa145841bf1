/*
 * Checks the settings screen and the screens it leads to, each against fresh API data from
 * UserTestApi. The push switch is stored locally and sent to the server, and cache clearing and
 * log upload report through toasts. A crash is written to the log file and handed on to the
 * handler that came before. The update row shows the up-to-date toast, then the upgrade screen
 * once the server offers a newer version. A team ticked on feed-add shows on feed-edit, and the
 * offline download starts and stops. Server effects are read back as ApiServer records or
 * catalogue responses, and every wait runs through UserTestApi.waitFor so the main looper keeps
 * moving.
 */
package com.quaderel.news.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.all.cricketball.stubs.api.ApiServer;
import com.quaderel.news.R;
import com.quaderel.news.common.activity.DownloadActivity;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.user.activity.FeedAddActivity;
import com.quaderel.news.user.activity.FeedEditActivity;
import com.quaderel.news.user.activity.OfflineNewsActivity;
import com.quaderel.news.user.activity.SettingActivity;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.CrashHandler;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.util.PopupManager;
import com.quaderel.news.view.FeedAddItemView;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.scheme.FeedAddScheme;
import com.alnodor.news.core.scheme.FeedEditScheme;
import com.alnodor.news.core.scheme.OfflineNewsScheme;
import com.alnodor.news.core.scheme.SettingSchemer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Settings, the followed feed channels and offline reading. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The application context used by Robolectric, shared by intents, prefs and string lookups.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Resets the server's data and clears AppConfig.currentUser, so every test starts signed
        // out.
        UserTestApi.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        UserTestApi.stop();
    }

    @Test
    public void pushSwitchIsKeptAndSentAndCacheIsCleared() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new SettingSchemer().buildIntent(context)).setup().get();
        CheckBox push = (CheckBox) settings.findViewById(R.id.user_push);
        // Fresh prefs start with push on. Logout is hidden because no user is signed in.
        assertTrue(push.isChecked());
        assertEquals(View.GONE, settings.findViewById(R.id.user_logout).getVisibility());

        // One click turns push off. The pref changes at once, but the server call runs
        // asynchronously, so the test waits for a device_notify record.
        push.performClick();
        assertFalse(push.isChecked());
        assertFalse(MmkvPrefs.getNotificationSetting(context).isNotice());
        UserTestApi.waitFor("the server's switch", () -> !ApiServer.records("device_notify").isEmpty());

        settings.findViewById(R.id.user_clear_cache).performClick();
        // The toast is read right after the click with no wait, so the cleared-cache toast has to
        // appear during the click itself.
        assertEquals(context.getString(R.string.user_cache_cleared), UserTestApi.toast());
    }

    @Test
    public void crashIsWrittenToTheLogSentFromTheSettingsThenDeleted() throws Exception {
        // Marks external storage as mounted before the crash is handled.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The log path is fixed when the class loads; an earlier test's app folder may be gone.
        new File(CrashHandler.logFilePath).getParentFile().mkdirs();
        // Called directly on the test thread; nothing is thrown, and the handler only records the
        // exception.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        final File log = new File(CrashHandler.logFilePath);
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("boom"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new SettingSchemer().buildIntent(context)).setup().get();
        // The upload runs off the main thread. Deletion of the log file ends the wait, and then
        // the sent toast and exactly one debug_log record are expected.
        settings.findViewById(R.id.user_upload_log).performClick();
        UserTestApi.waitFor("the log's removal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !log.exists();
            }
        });
        assertEquals(context.getString(R.string.user_log_sent), UserTestApi.toast());
        assertEquals(1, ApiServer.records("debug_log").size());
    }

    @Test
    public void crashGoesOnToThePreviousHandler() throws Exception {
        // Saved so the finally block can restore it, leaving the global default handler as it was
        // for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> seen = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> seen.add(ex));
        try {
            // init runs after the recording handler is installed, so it captures that one as the
            // previous handler.
            CrashHandler.getInstance().init(context);
            IllegalStateException boom = new IllegalStateException("boom");
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), boom);
            assertEquals(1, seen.size());
            // Identity, not equality: the same exception object must reach the previous handler,
            // unwrapped.
            assertTrue(seen.get(0) == boom);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void updateRowSaysUpToDateThenOpensTheNewerVersion() throws Exception {
        // a fresh process: no upgrade screen shown yet
        PopupManager.getInstance().reset();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new SettingSchemer().buildIntent(context)).setup().get();
        // With the server offering no newer version yet, the check ends in the up-to-date toast.
        settings.findViewById(R.id.user_check_update).performClick();
        final String upToDate = context.getString(R.string.app_version_upgrade_allready_new);
        UserTestApi.waitFor("the up-to-date toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return upToDate.equals(UserTestApi.toast());
            }
        });

        // Makes the server offer version 2 with update=true. In the form, "+" stands for a space,
        // so the title is checked with spaces later.
        UserTestApi.request("POST", "/upgrade", "version=2&version_display=2.0&title=All+Cricket+2.0&update=true", null);
        settings.findViewById(R.id.user_check_update).performClick();
        UserTestApi.waitFor("the upgrade screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so getNextStartedActivity below still returns it.
                return shadowOf(settings.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent prompt = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), prompt.getComponent().getClassName());
        // The upgrade screen is built from the exact intent the settings screen started, so the
        // title must come through its extras.
        DownloadActivity upgrade = Robolectric.buildActivity(DownloadActivity.class, prompt).setup().get();
        assertEquals("All Cricket 2.0", ((TextView) upgrade.findViewById(R.id.download_title)).getText().toString());
    }

    /**
     * The save action is the last child of the title's right layout; the feed screens use it to
     * confirm their choice.
     */
    private static void save(android.app.Activity activity) {
        TitleView title = (TitleView) activity.findViewById(R.id.user_title);
        title.getRightLayout().getChildAt(title.getRightLayout().getChildCount() - 1).performClick();
    }

    @Test
    public void teamTickedOnFeedAddIsFollowedAndListedOnFeedEdit() throws Exception {
        FeedAddActivity add = Robolectric.buildActivity(FeedAddActivity.class,
                new FeedAddScheme.Builder().setSetting(true).build().toIntent(context)).setup().get();
        View root = add.findViewById(R.id.user_feed_list);
        UserTestApi.waitFor("the teams", () -> !UserTestApi.views(root, FeedAddItemView.class).isEmpty());
        List<FeedAddItemView> teams = UserTestApi.views(root, FeedAddItemView.class);
        assertTrue(teams.size() > 1);
        // Ticks the first team; saving must finish the screen.
        teams.get(0).performClick();
        save(add);
        assertTrue(add.isFinishing());

        // The catalogue for this device's uuid; the wait ends once any channel reports
        // "followed":true.
        String catalogue = "/catalog/channelsFollow?uuid=" + CommonUtils.getDeviceUuid(context);
        UserTestApi.waitFor("the followed team", () -> UserTestApi.get(catalogue, null).contains("\"followed\":true"));

        FeedEditActivity edit = Robolectric.buildActivity(FeedEditActivity.class,
                new FeedEditScheme.Builder().build().toIntent(context)).setup().get();
        View list = edit.findViewById(R.id.user_feed_list);
        UserTestApi.waitFor("the followed teams", () -> !UserTestApi.views(list, FeedAddItemView.class).isEmpty());
        // Exactly one followed team is listed, the one ticked above.
        assertEquals(1, UserTestApi.views(list, FeedAddItemView.class).size());
    }

    @Test
    public void offlineDownloadRunsTheServiceAndCanBeStopped() throws Exception {
        // Resumed as well as set up, because the resume flag in MmkvPrefs is checked next.
        OfflineNewsActivity offline = Robolectric.buildActivity(OfflineNewsActivity.class,
                new OfflineNewsScheme.Builder().build().toIntent(context)).setup().resume().get();
        assertTrue(MmkvPrefs.isOfflineActivityResume(context));
        TextView button = (TextView) offline.findViewById(R.id.user_submit);
        button.performClick();
        assertTrue(MmkvPrefs.isOfflineDownloading(context));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.user_progress).getVisibility());
        // The archives URL points at the local test server, so the download service fetches from
        // it.
        assertTrue(AppConfig.offlineArchivesUrl.startsWith("http://127.0.0.1:"));

        TextView status = (TextView) offline.findViewById(R.id.user_status);
        // The service reports progress back to the status text asynchronously.
        UserTestApi.waitFor("the download's progress", () -> status.getText().toString().startsWith("Downloading"));

        // The same button stops the download. The downloading flag clears at once, while the label
        // and progress bar reset asynchronously.
        button.performClick();
        assertFalse(MmkvPrefs.isOfflineDownloading(context));
        UserTestApi.waitFor("the stop", () -> context.getString(R.string.user_offline_start).equals(button.getText().toString()));
        assertEquals(View.GONE, ((ProgressBar) offline.findViewById(R.id.user_progress)).getVisibility());
    }
}
