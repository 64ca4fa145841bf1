/*
 * Checks that scheme objects read back what their own links or intents carry. Register links built
 * with DeepLink on the register host return their jump flag, while a link on any other host parses
 * to null. The video scheme keeps a title and an address with reserved characters through toIntent
 * and parseIntent.
 */
package com.quaderel.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnodor.news.core.DeepLink;
import com.alnodor.news.core.scheme.MyReplyScheme;
import com.alnodor.news.core.scheme.RegisterScheme;
import com.alnodor.news.core.scheme.VideoScheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SchemeRoundTripTest {
    @Test
    public void registerAndMyReplyLinksParseBackOnlyOnTheirOwnHost() {
        RegisterScheme register = new RegisterScheme.Builder().build();
        String jump = new DeepLink.Builder().setHost(register.getHost()).putBooleanParam("jump", true).build().buildUri();
        String stay = new DeepLink.Builder().setHost(register.getHost()).putBooleanParam("jump", false).build().buildUri();
        // The boolean param, written as true and as false, must read back as the same jump value.
        assertTrue(((RegisterScheme) register.parseUrl(jump)).jump);
        assertFalse(((RegisterScheme) register.parseUrl(stay)).jump);
        // A link on a host other than the register host parses to null.
        assertNull(register.parseUrl("af://login?jump=1"));

        MyReplyScheme myReply = new MyReplyScheme();
        assertNotNull(myReply.parseUrl(new DeepLink.Builder().setHost(myReply.getHost()).build().buildUri()));
        // The register link built above is refused by the reply scheme.
        assertNull(myReply.parseUrl(jump));
    }

    @Test
    public void videoLinkCarriesItsTitleAndAddressAsGiven() {
        // The & and = in the title, and the %20, + and query in the address, must come back
        // unchanged.
        String title = "Tom & Jerry = 2";
        String url = "http://cdn.test/v.mp4?q=a%20b+c&d=1";
        VideoScheme video = new VideoScheme.VideoBuilder().setType("1").setTitle(title).setUrl(url).build();
        VideoScheme parsed = (VideoScheme) video.parseIntent(video.toIntent(RuntimeEnvironment.getApplication()));
        assertEquals(title, parsed.title);
        assertEquals(url, parsed.url);
    }
}
