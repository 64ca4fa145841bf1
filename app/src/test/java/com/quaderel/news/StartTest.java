package com.quaderel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.model.db.TabsDbModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheMainScreenWithTheTabsOfTheGlobalConfig() throws Exception {
        String api = TestServers.api();
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals("af://home/main_news", main.getDataString());
        assertTrue(splash.isFinishing());

        JSONArray served;
        try (InputStream in = new URL(api + "/app/global/2/android.json").openStream()) {
            served = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONObject("menus").getJSONArray("news");
        }
        List<String> servedLabels = new ArrayList<>();
        for (int i = 0; i < served.size(); i++) {
            servedLabels.add(served.getJSONObject(i).getString("label"));
        }
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 500 && !servedLabels.equals(labels); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            labels.clear();
            for (TabsDbModel tab : AppConfig.homeTabs == null ? new ArrayList<TabsDbModel>() : AppConfig.homeTabs) {
                labels.add(tab.label);
            }
        }
        assertEquals(servedLabels, labels);

        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("main_news", screen.getCurrentPage());
    }
}
