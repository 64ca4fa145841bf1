package com.quaderel.news.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaderel.news.R;
import com.quaderel.news.common.activity.DownloadActivity;
import com.quaderel.news.entity.UpdateEntity;
import com.quaderel.news.util.PopupManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    private static final String UPGRADE = "{\"title\":\"All Cricket 2.0\",\"version\":2,\"version_display\":\"2.0\","
            + "\"desc\":\"Faster scores\",\"url\":\"http://127.0.0.1:18080/h5/upgrade/2\",\"update\":true,"
            + "\"market_url\":\"market://details?id=com.all.cricketball.news\",\"market_upgrade\":true}";

    @Test
    public void upgradePromptDownloadsTheApkOrOpensTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        PopupManager.getInstance().showUpgradeDialog(app, JSON.parseObject(UPGRADE, UpdateEntity.class));
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), prompt.getComponent().getClassName());

        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, prompt).setup().get();
        assertEquals("All Cricket 2.0", ((TextView) activity.findViewById(R.id.download_title)).getText().toString());
        assertEquals("Faster scores", ((TextView) activity.findViewById(R.id.download_desc)).getText().toString());
        activity.findViewById(R.id.download_confirm).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("http://127.0.0.1:18080/h5/upgrade/2", request.getUri().toString());
        assertEquals("All Cricket 2.0", request.getTitle().toString());
        assertTrue(request.getDestination().toString().endsWith("newsapp_2.apk"));
        assertTrue(activity.isFinishing());

        DownloadActivity store = Robolectric.buildActivity(DownloadActivity.class,
                new Intent(prompt).putExtra("action_has_googleplay", true)).setup().get();
        store.findViewById(R.id.download_confirm).performClick();
        assertEquals("market://details?id=com.all.cricketball.news", shadowOf(store).getNextStartedActivity().getDataString());
        assertEquals(1, downloads.getRequestCount());
    }
}
