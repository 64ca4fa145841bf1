/*
 * Tests the wall tab end to end. A single wall tab is put into AppConfig.homeTabs, the main screen
 * opens on it, and the feed row for one post is clicked to get the intent that opens that post.
 * The post screen is built from that intent after signing in. It must show the post's existing
 * comment, and must list a new comment once one is typed and sent. contents reads the comment
 * texts in adapter order.
 */
package com.quaderel.news.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.model.FeedListModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.news.activity.ExternalInfoActivity;
import com.quaderel.news.news.adapter.CommentListAdapter2;
import com.quaderel.news.news.adapter.FeedAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The "wall" tab: posts of the clubs' social accounts, each opening with its comments. */
@RunWith(RobolectricTestRunner.class)
public class WallTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        base = NewsTestApi.start();
    }

    @After
    public void tearDown() {
        // homeTabs is static, so it is cleared to keep the wall tab out of later tests.
        AppConfig.homeTabs = null;
        NewsTestApi.stop();
    }

    private static List<String> contents(ExternalInfoActivity activity) {
        List<String> contents = new ArrayList<>();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.news_external_list);
        for (CommentEntity comment : ((CommentListAdapter2) list.getAdapter()).getComments()) {
            // Only type 0 entries are read for comment text; every other entry is skipped.
            if (comment.type == 0) {
                contents.add(comment.getContent());
            }
        }
        return contents;
    }

    @Test
    public void wallPostOpensWithItsCommentsAndTakesANewOne() throws Exception {
        TabsDbModel wall = new TabsDbModel();
        wall.id = 5;
        wall.label = "Social";
        wall.type = "wall";
        // The tab's API is the wall path under the server's base address.
        wall.api = base + "/app/wall/5.json";
        List<TabsDbModel> tabs = new ArrayList<>();
        tabs.add(wall);
        AppConfig.homeTabs = tabs;
        MainActivity host = NewsListTest.home("main_news");
        NewsTestApi.waitFor("the wall", () -> {
            RecyclerView list = (RecyclerView) host.findViewById(R.id.list);
            // The wait needs more than one feed item before any rows are looked for.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
        RecyclerView feed = (RecyclerView) host.findViewById(R.id.list);
        // The feed is laid out at 480 by 800, so its rows have views to click.
        feed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 480, 800);
        // the club's post, which a reader has already commented on
        FeedAdapter rows = (FeedAdapter) feed.getAdapter();
        for (int i = 0; i < feed.getChildCount(); i++) {
            View row = feed.getChildAt(i);
            FeedListModel item = rows.getItem(feed.getChildAdapterPosition(row));
            // The row is chosen by its scheme, not by its position, and the loop goes on after a
            // match, clicking any other row with the same scheme.
            if (item != null && "allcricket://twitter/1".equals(item.getScheme())) {
                row.performClick();
            }
        }
        // The click only records the intent, and that intent must be for the external post screen.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals("external", open.getData().getHost());

        // Sign-in comes before the post screen is built, so the comment sent later goes out from a
        // signed-in reader.
        NewsTestApi.signIn();
        ExternalInfoActivity post = Robolectric.buildActivity(ExternalInfoActivity.class, open).setup().get();
        NewsTestApi.waitFor("the post's comments", () -> !contents(post).isEmpty());
        // The assertion's message is the full list of contents, so a failure shows what was
        // loaded.
        assertTrue(contents(post).toString(), contents(post).contains("Great news for the club."));

        ((EditText) post.findViewById(R.id.news_external_input)).setText("Come on you reds");
        post.findViewById(R.id.news_external_send).performClick();
        // The new comment must show up in the list after the send.
        NewsTestApi.waitFor("the new comment", () -> contents(post).contains("Come on you reds"));
    }
}
