package com.quaderel.news.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.quaderel.news.config.AppConfig;
import com.quaderel.news.util.MmkvPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** allcricket:// links from the server, pushes and pages, mapped to the app's af:// screens. */
@RunWith(RobolectricTestRunner.class)
public class SchemeDispatcherTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // No user is signed in, which the signed-out link cases rely on.
        AppConfig.currentUser = null;
        // One screen per af:// host, as the manifest declares them (the lead's).
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String host : new String[]{"news", "match_detail", "home", "web", "team", "login", "favourites"}) {
            ComponentName screen = new ComponentName(app, "screen." + host);
            pm.addActivityIfNotPresent(screen);
            IntentFilter filter = new IntentFilter("android.intent.action.ac.OPEN");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("af");
            filter.addDataAuthority(host, null);
            pm.addIntentFilterForActivity(screen, filter);
        }
    }

    private Uri open(String link) {
        // open is meant only for links expected to resolve; it also checks that the message title
        // travels as the msg_title extra.
        Intent intent = SchemeDispatcher.dealScheme(app, link, "From the server", false);
        assertEquals("From the server", intent.getStringExtra("msg_title"));
        return intent.getData();
    }

    @Test
    public void linkTypesOpenTheirScreens() {
        // The ".html" ending is dropped from a news link: news/12.html becomes path /12 on the
        // news host.
        Uri news = open("allcricket://news/12.html");
        assertEquals("news", news.getHost());
        assertEquals("/12", news.getPath());
        // A match link is split into query parameters: match/99/lineup gives id=99 and
        // target=lineup on the match_detail host.
        Uri match = open("allcricket://match/99/lineup");
        assertEquals("match_detail", match.getHost());
        assertEquals("99", match.getQueryParameter("id"));
        assertEquals("lineup", match.getQueryParameter("target"));
        assertEquals("/main_match", open("allcricket://main/match").getPath());
        assertEquals("/7", open("allcricket://team/7").getPath());
        // Everything after url/ is kept as one url query parameter, scheme and port included.
        Uri web = open("allcricket://url/http://127.0.0.1:18080/h5/page/1");
        assertEquals("web", web.getHost());
        assertEquals("http://127.0.0.1:18080/h5/page/1", web.getQueryParameter("url"));
        Intent browser = SchemeDispatcher.dealScheme(app, "allcricket://system_browser/http://127.0.0.1:18080/", null, false);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18080/", browser.getDataString());
    }

    @Test
    public void aBrowserLinkOpensItsHtmlPage() {
        // Unlike a news link, this embedded address keeps its .html ending.
        Intent browser = SchemeDispatcher.dealScheme(app, "allcricket://system_browser/http://127.0.0.1:18080/h5/rules.html", null, false);
        assertEquals("http://127.0.0.1:18080/h5/rules.html", browser.getDataString());
    }

    @Test
    public void signedOutLinksGoToLoginOrNowhereAndUnknownOnesToTheDefault() {
        // Signed out, these personal pages produce no intent at all.
        assertNull(SchemeDispatcher.dealScheme(app, "allcricket://mycollection/me", null, false));
        assertNull(SchemeDispatcher.dealScheme(app, "allcricket://replyme/me", null, false));
        assertEquals("login", open("allcricket://native/login").getHost());
        // An unknown host falls back to the stored default, here main/news, which maps to the home
        // host with path /main_news.
        MmkvPrefs.setDefaultScheme(app, "allcricket://main/news");
        Uri fallback = open("allcricket://circle_of_friends/3");
        assertEquals("home", fallback.getHost());
        assertEquals("/main_news", fallback.getPath());
    }
}
