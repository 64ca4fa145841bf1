/*
 * Tests the home screen's channel lists and the list screens reached from it. Each test puts its
 * channel tabs straight into AppConfig before building MainActivity, with every tab's API pointing
 * at the server's base address, and tearDown clears them. page finds the list fragment for a tab
 * position among the host fragment's children, and ids reads that fragment's article ids, skipping
 * rows with id 0. The headline test walks through a refresh with nothing new, a second page and
 * the end of paging. The others check the video tab's order, a special and a column, and the empty
 * and failed states of a module list.
 */
package com.quaderel.news.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.news.activity.ColumnActivity;
import com.quaderel.news.news.activity.NewsModuleListActivity;
import com.quaderel.news.news.activity.SpecialsActivity;
import com.quaderel.news.news.fragment.NewsLatestFragment;
import com.quaderel.news.view.XListViewFooter;
import com.alnodor.news.core.scheme.ColumnsScheme;
import com.alnodor.news.core.scheme.MainSchemer;
import com.alnodor.news.core.scheme.SpecialsScheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Channel lists of the home screen's news and video tabs, and the lists opened from their rows. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        // start returns the server's base address, which every tab and list URL in these tests is
        // built on.
        base = NewsTestApi.start();
    }

    @After
    public void tearDown() {
        // Both tab lists are static, so they are cleared here or the next test would open with
        // these tabs.
        AppConfig.homeTabs = null;
        AppConfig.matchTabs = null;
        NewsTestApi.stop();
    }

    private TabsDbModel tab(int id, String label, String type) {
        TabsDbModel tab = new TabsDbModel();
        tab.id = id;
        tab.label = label;
        tab.type = type;
        // For example, id 1 gives base + /app/tabs/android/1.json?mark=1, so each tab reads its
        // rows from its own path.
        tab.api = base + "/app/tabs/android/" + id + ".json?mark=1";
        return tab;
    }

    private static NewsLatestFragment page(Fragment host, int position) {
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            // The pager creates these fragments, so this returns null until the page for that
            // position exists; callers wait instead of reading once.
            if (fragment instanceof NewsLatestFragment && fragment.getArguments().getInt("position") == position) {
                return (NewsLatestFragment) fragment;
            }
        }
        return null;
    }

    private static List<Long> ids(List<NewsGsonModel> rows) {
        List<Long> ids = new ArrayList<>();
        for (NewsGsonModel row : rows) {
            // Rows with id 0 are left out, so the lists compared in the tests hold article ids
            // only.
            if (row.id != 0) {
                ids.add(row.id);
            }
        }
        return ids;
    }

    private static String footerText(RecyclerView list) {
        // The list is scrolled to its last item and laid out at 480 by 800, so the footer row gets
        // a view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Children are scanned from the bottom because the footer sits last. The footer's second
        // child holds its text, and null comes back if no footer is laid out.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (list.getChildAt(i) instanceof XListViewFooter) {
                return ((TextView) ((XListViewFooter) list.getChildAt(i)).getChildAt(1)).getText().toString();
            }
        }
        return null;
    }

    /** The main screen on one of its tabs, and the tab's fragment. */
    static MainActivity home(String page) {
        // The page name selects the tab, and callers look up that tab's fragment using the same
        // name as its tag.
        return Robolectric.buildActivity(MainActivity.class,
                new MainSchemer.Builder().setPage(page).build().buildIntent(RuntimeEnvironment.application)).setup().get();
    }

    @Test
    public void headlinesRefreshAndPageToTheEnd() throws Exception {
        List<TabsDbModel> tabs = new ArrayList<>();
        tabs.add(tab(1, "Headlines", "news"));
        tabs.add(tab(2, "Cricket", "news"));
        AppConfig.homeTabs = tabs;
        MainActivity activity = home("main_news");
        Fragment main = activity.getSupportFragmentManager().findFragmentByTag("main_news");
        // Each step of the condition is checked for null, since the page and its data appear at
        // different times during the first load.
        NewsTestApi.waitFor("the headlines", () -> page(main, 0) != null && page(main, 0).getAdapterData() != null
                && ids(page(main, 0).getAdapterData()).contains(1L));
        NewsLatestFragment headlines = page(main, 0);
        List<Long> first = ids(headlines.getAdapterData());
        // Article 6 is only on the second page, so its absence here shows that paging has not
        // begun.
        assertFalse(first.contains(6L));

        // The refresh is called directly rather than through a swipe gesture.
        headlines.onRefresh();
        TextView update = (TextView) headlines.getView().findViewById(R.id.update_count);
        // nothing new since the first load
        NewsTestApi.waitFor("the refresh", () -> activity.getString(R.string.no_more_article).equals(update.getText().toString())
                && !headlines.isRefreshing());

        headlines.onLoadMore();
        NewsTestApi.waitFor("the second page", () -> ids(headlines.getAdapterData()).contains(6L));
        // The second page is appended, since every first-page id is still present.
        assertTrue(ids(headlines.getAdapterData()).containsAll(first));

        // no next page: nothing more is asked for and the footer says so
        int count = headlines.getAdapterData().size();
        // With no next page, this call must leave the row count unchanged.
        headlines.onLoadMore();
        RecyclerView list = (RecyclerView) headlines.getView().findViewById(R.id.latest_news_listdata);
        assertEquals(count, headlines.getAdapterData().size());
        // Once paging has reached the end, the footer must show the no-data hint.
        assertEquals(activity.getString(R.string.xlistview_footer_hint_notdata), footerText(list));
    }

    @Test
    public void videoTabListsPlayableVideos() throws Exception {
        List<TabsDbModel> tabs = new ArrayList<>();
        tabs.add(tab(101, "Videos", "video"));
        tabs.add(tab(102, "Highlights", "video"));
        // Video tabs go in AppConfig.matchTabs rather than in homeTabs.
        AppConfig.matchTabs = tabs;
        Fragment video = home("main_video").getSupportFragmentManager().findFragmentByTag("main_video");
        NewsTestApi.waitFor("the videos", () -> page(video, 0) != null && page(video, 0).getAdapterData() != null
                && !page(video, 0).getAdapterData().isEmpty());
        NewsLatestFragment videos = page(video, 0);
        // The ids are compared as a string, so their exact order is checked.
        assertEquals("[13, 11, 12]", ids(videos.getAdapterData()).toString());
        // the first video tab plays every row in place
        assertEquals(10, videos.getItemType(0));
    }

    @Test
    public void specialsAndColumnsListTheirArticles() throws Exception {
        Context context = RuntimeEnvironment.application;
        SpecialsActivity specials = Robolectric.buildActivity(SpecialsActivity.class,
                new SpecialsScheme.SpecialsBuilder().setId(501).build().toIntent(context)).setup().get();
        NewsLatestFragment list = (NewsLatestFragment) specials.getSupportFragmentManager().findFragmentById(R.id.news_fragment_container);
        NewsTestApi.waitFor("the special", () -> list.getAdapterData() != null && !list.getAdapterData().isEmpty());
        // Special 501 must list exactly these four article ids, in this order.
        assertEquals("[2, 3, 7, 8]", ids(list.getAdapterData()).toString());

        ColumnActivity column = Robolectric.buildActivity(ColumnActivity.class,
                new ColumnsScheme.ColumnsBuilder().setId(601).build().toIntent(context)).setup().get();
        RecyclerView rows = (RecyclerView) column.findViewById(R.id.news_column_list);
        NewsTestApi.waitFor("the column", () -> rows.getAdapter().getItemCount() > 0);
        assertEquals("Pitch Notes", ((TextView) column.findViewById(R.id.news_column_title)).getText().toString());
        // The expected count is written as 4 + 1, one item more than four.
        assertEquals(4 + 1, rows.getAdapter().getItemCount());
    }

    @Test
    public void moduleListShowsItsEmptyAndErrorStates() throws Exception {
        Context context = RuntimeEnvironment.application;
        NewsModuleListActivity empty = Robolectric.buildActivity(NewsModuleListActivity.class,
                NewsModuleListActivity.newIntance(context, base + "/app/team/1/news.json?page=9", "Northbridge")).setup().get();
        TextView emptyText = (TextView) empty.findViewById(R.id.views_empty_text);
        NewsTestApi.waitFor("the empty list", () -> emptyText.getVisibility() == View.VISIBLE);
        assertEquals(empty.getString(R.string.no_data), emptyText.getText().toString());

        NewsModuleListActivity failed = Robolectric.buildActivity(NewsModuleListActivity.class,
                NewsModuleListActivity.newIntance(context, base + "/app/team/99/news.json", "Nobody")).setup().get();
        TextView failedText = (TextView) failed.findViewById(R.id.views_empty_text);
        NewsTestApi.waitFor("the error", () -> failedText.getVisibility() == View.VISIBLE);
        assertEquals(failed.getString(R.string.request_fail), failedText.getText().toString());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.refresh).getVisibility());
    }
}
