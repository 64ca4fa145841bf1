/*
 * Checks that a news link built by DeepLink.Builder is parsed back by NewsSchemer into the same
 * id, title, flags and encoded URL, and that links it does not accept give null.
 */
package com.alnodor.news.core;

import static org.junit.Assert.*;

import com.alnodor.news.core.scheme.NewsSchemer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeepLinkTest {
    @Test
    public void newsLinkParsesBackWithItsPathAndQuery() {
        // Host news with path 123, a plain title, quick true, and a URL holding its own query; the
        // flag on putEncodedParam asks for it to be encoded.
        String url = new DeepLink.Builder().setHost("news").addPathSegment("123")
                .putParam("title", "Final").putBooleanParam("quick", true)
                .putEncodedParam("url", "http://h/a?b=c", true).build().buildUri();
        NewsSchemer news = (NewsSchemer) new NewsSchemer.Builder().build().parseUrl(url);
        assertEquals("123", news.newsId);
        assertEquals("Final", news.title);
        assertTrue(news.quick);
        // headline was never set, so it must come back false.
        assertFalse(news.headline);
        // The nested ?b=c must come back decoded and whole.
        assertEquals("http://h/a?b=c", news.url);
        // A host other than news, and the id abc under news, must both be rejected with null.
        assertNull(new NewsSchemer.Builder().build().parseUrl("af://match/123"));
        assertNull(new NewsSchemer.Builder().build().parseUrl("af://news/abc"));
    }
}
