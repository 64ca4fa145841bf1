/*
 * Robolectric tests of the Stats tab that start from the splash screen. The splash stores two
 * rankings, and the intent it starts opens MainActivity, where the last tab is clicked.
 * openStatsTab runs before each test and leaves stats pointing at the tab's fragment, which the
 * helpers read. openPicker opens the rankings list and waits until it is laid out, item finds a
 * row by its label, and drag replays a long-press drag as touch events. shown renders the visible
 * page as "label: team team", and assertShows waits until that text matches.
 */
package com.quaderel.news.match;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.BaseSplashActivity;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.model.gson.RankingGsonModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The Stats tab of the main screen (af://home/main_stats), from the program's start: the splash
 * stores the global config's rankings, the main screen's tab shows their tables.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTabTest {
    @Rule
    public MatchApiRule api = new MatchApiRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private Fragment stats;

    @Before
    public void openStatsTab() throws Exception {
        // The splash is only built, never left running; the intent it starts next is reused to
        // launch the main screen as the app would.
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Waits until the database holds both rankings and they equal the static
        // AppConfig.rankings, so the main screen and the test read the same list.
        assertTrue(MatchApiRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<RankingGsonModel> stored = AppDatabaseHelper.getRankings(context);
                return stored.size() == 2 && stored.equals(AppConfig.rankings);
            }
        }));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tabs);
        // The last child of main_tabs is taken as the Stats tab.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        stats = main.getSupportFragmentManager().findFragmentByTag("main_stats");
        // Before any choice the first ranking, Cup, is on screen.
        assertShows("Cup", "Northbridge FC");
    }

    @Test
    public void aRankingTappedInThePickerShowsItsTable() throws Exception {
        item(openPicker(), "League").performClick();
        assertShows("League", "Harrow Rovers");
    }

    @Test
    public void aDragChangesTheStoredOrderAndThePagesFollowIt() throws Exception {
        RecyclerView picker = openPicker();
        // Dragging Cup past the middle of League swaps them, and the new order is written to the
        // database.
        drag(picker, item(picker, "Cup"), item(picker, "League"));
        assertTrue(MatchApiRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "League".equals(AppDatabaseHelper.getRankings(context).get(0).label);
            }
        }));
        // After the reorder Cup is still on screen even though it is now the second page, and page
        // 0 must then show League.
        stats.getView().findViewById(R.id.stats_rankings_control).performClick();
        assertShows("Cup", "Northbridge FC");
        ((ViewPager) stats.getView().findViewById(R.id.stats_pager)).setCurrentItem(0);
        assertShows("League", "Harrow Rovers");
    }

    /** The ranking label and the team names of the page shown. */
    private String shown() {
        for (Fragment page : stats.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                // The text starts with the title and a colon, so assertShows can match the label
                // exactly and not by prefix.
                StringBuilder text = new StringBuilder(((TextView) page.getView().findViewById(R.id.match_stats_title)).getText() + ":");
                LinearLayout rows = (LinearLayout) page.getView().findViewById(R.id.match_stats_rows);
                for (int i = 0; i < rows.getChildCount(); i++) {
                    text.append(" ").append(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText());
                }
                return text.toString();
            }
        }
        // An empty string means no page is visible, which makes assertShows fail and show "" in
        // its message.
        return "";
    }

    private void assertShows(final String label, final String team) throws Exception {
        assertTrue(label + " with " + team + ", shown: " + shown(), MatchApiRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown().startsWith(label + ":") && shown().contains(team);
            }
        }));
    }

    private RecyclerView openPicker() throws Exception {
        stats.getView().findViewById(R.id.stats_rankings_control).performClick();
        final RecyclerView picker = (RecyclerView) stats.getView().findViewById(R.id.custom_rankings_list);
        assertTrue(MatchApiRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both rows and a non-zero width on the second, so item returns views
                // whose positions drag can use.
                return picker.getChildCount() == 2 && picker.getChildAt(1).getWidth() > 0;
            }
        }));
        return picker;
    }

    private static View item(RecyclerView picker, String label) {
        for (int i = 0; i < picker.getChildCount(); i++) {
            // Each picker row is itself a TextView; null comes back when no row has the label.
            if (label.equals(((TextView) picker.getChildAt(i)).getText().toString())) {
                return picker.getChildAt(i);
            }
        }
        return null;
    }

    /** A long press on from, moved past the middle of to, and let go, as a finger does. */
    private static void drag(RecyclerView picker, View from, View to) {
        long start = SystemClock.uptimeMillis();
        // The press starts at the centre of from.
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        // For example, with from at left 0 and to at left 200, both 200 wide: x = 100 and dx = 200
        // + 50 = 250, so the finger ends at 350, past to's middle at 300.
        float dx = to.getLeft() - from.getLeft() + to.getWidth() / 4f;
        float dy = to.getTop() - from.getTop();
        picker.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long click after ACTION_DOWN is what starts the drag, so the moves that follow move
        // the row.
        from.performLongClick();
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart reach the target in even steps, and the looper runs each
            // step's callbacks before the next.
            picker.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The finger lifts at 300 ms on the end point, and 500 ms of idle lets the drop and its
        // animation finish.
        picker.dispatchTouchEvent(MotionEvent.obtain(start, start + 300, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
