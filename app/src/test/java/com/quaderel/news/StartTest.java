package com.quaderel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.MmkvPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

    @Test
    public void splashWarmUpBringsTheHomeTeamAndFavouriteTagsFromTheServer() throws Exception {
        String api = TestServers.fresh();
        // the device already follows a match at the server
        HttpURLConnection follow = (HttpURLConnection) new URL(api + "/v2/favourites/match/77").openConnection();
        follow.setRequestMethod("POST");
        for (Map.Entry<String, String> header : CommonUtils.getCommonHeaders(RuntimeEnvironment.getApplication()).entrySet()) {
            follow.setRequestProperty(header.getKey(), header.getValue());
        }
        assertEquals(200, follow.getResponseCode());

        Robolectric.buildActivity(BaseSplashActivity.class).setup();
        for (int i = 0; i < 500 && (MmkvPrefs.getMajorTeam(RuntimeEnvironment.getApplication()) == null
                || AppConfig.favorites == null || AppConfig.favorites.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(1, MmkvPrefs.getMajorTeam(RuntimeEnvironment.getApplication()).id);
        FavModel followed = AppConfig.favorites.get(0);
        assertEquals("77", followed.id);
        assertEquals("match", followed.type);
    }
}
