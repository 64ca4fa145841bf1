/*
 * Opens the tag screen through its scheme with the value "1" against the test server. It waits
 * until the news list holds more than one item and then checks that the list is on screen.
 */
package com.quaderel.news.user;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.quaderel.news.R;
import com.quaderel.news.user.activity.OtherActivity;
import com.alnodor.news.core.scheme.OtherScheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A custom tag link shows the tag's news. */
@RunWith(RobolectricTestRunner.class)
public class CustomTagTest {

    @Before
    public void setUp() throws Exception {
        UserTestApi.start();
    }

    @After
    public void tearDown() {
        UserTestApi.stop();
    }

    @Test
    public void tagLinkListsItsNews() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class,
                new OtherScheme.Builder().setValue("1").build().toIntent(context)).setup().get();
        // The list view is looked up again on each check, since it or its adapter may not exist
        // until the screen has loaded; more than one item is required before the wait ends.
        UserTestApi.waitFor("the tag's news", () -> {
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.latest_news_listdata);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
        assertTrue(activity.findViewById(R.id.latest_news_listdata).isShown());
    }
}
