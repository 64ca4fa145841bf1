/*
 * Robolectric tests of the match tab, which check that it loads its list, opens a match, polls
 * live matches every 30 seconds and stops polling when the screen goes away. openMatchTab stores
 * league tabs in the database and starts MainActivity on the main_match page, keeping the
 * controller and the fragment for every later step. The helpers only read what is on screen: list
 * picks the visible CommonTournamentFragment's list, rows counts its items without the header, and
 * awayScore reads one match row. polls counts the stub server's "playing" requests, and the tests
 * measure refresh by that count while moving the main looper's clock forward by 30 seconds.
 */
package com.quaderel.news.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.all.cricketball.stubs.api.ApiServer;
import com.alnodor.news.core.scheme.MainSchemer;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.match.fragment.CommonTournamentFragment;
import com.quaderel.news.match.fragment.MatchOldFragment;
import com.quaderel.news.match.model.ACMatchModel;
import com.quaderel.news.model.gson.TabsGsonModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The match tab of the main screen (af://home/main_match): MatchOldFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchListTest {
    /**
     * The rule's stub server gives the base URL that every stored tab's api points at, and it
     * records each request that polls and the assertions count.
     */
    @Rule
    public MatchApiRule api = new MatchApiRule();

    private ActivityController<MainActivity> controller;
    private MatchOldFragment fragment;

    /** Opens the match tab with this many tabs of important matches. */
    private void openMatchTab(int tabs) {
        // the match tabs as the global menus fetch stores them
        List<TabsGsonModel> saved = new ArrayList<TabsGsonModel>();
        // Ids and labels count from 1, so openMatchTab(2) stores "Important 1" and "Important 2",
        // both on the same important-matches endpoint.
        for (int i = 1; i <= tabs; i++) {
            TabsGsonModel tab = new TabsGsonModel();
            tab.id = i;
            tab.label = "Important " + i;
            tab.type = "important";
            tab.api = api.url() + "/soccer/biz/live/important";
            saved.add(tab);
        }
        AppDatabaseHelper.saveLeagueTabs(RuntimeEnvironment.getApplication(), saved);
        // The field is static and outlives a single test, so it is cleared before each launch.
        AppConfig.newsTabsList = null;
        Intent intent = new MainSchemer.Builder().setPage("main_match").build().buildIntent(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The fragment is looked up by the page name used as its tag; the cast fails if that tag
        // holds another fragment type.
        fragment = (MatchOldFragment) controller.get().getSupportFragmentManager().findFragmentByTag("main_match");
    }

    private int polls() {
        return ApiServer.records("playing").size();
    }

    private ListView list() {
        // Only a page whose user-visible hint is set counts, so with two tabs the list of the page
        // on screen is returned, and null comes back until that page has a view.
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page instanceof CommonTournamentFragment && page.getView() != null && page.getUserVisibleHint()) {
                return (ListView) page.getView().findViewById(R.id.new_tourname_list);
            }
        }
        return null;
    }

    private int rows() {
        ListView list = list();
        // The list carries a header view, so its adapter is a HeaderViewListAdapter; counting the
        // wrapped adapter leaves the header out, and the result is 0 while no page is shown.
        return list == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void matchListLoadsAndPlayingMatchesAreRefreshedEvery30Seconds() throws Exception {
        openMatchTab(1);
        // 8 matches on their days, with a date row before each day
        assertTrue(MatchApiRule.await(() -> rows() > 8));
        // a match opens its detail; the list's first row is its header
        ListView list = list();
        // Position 0 is the header and 1 the first date row, so position 2 is the first match; the
        // click must start an intent whose host is match_detail with a numeric id.
        list.performItemClick(list, 2, 2);
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("match_detail", detail.getData().getHost());
        assertTrue(detail.getData().getQueryParameter("id").matches("\\d+"));
        // Exactly one poll of live matches must have happened before the clock is moved; after 30
        // seconds of looper time there must be exactly one more.
        assertTrue(MatchApiRule.await(() -> polls() == 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(MatchApiRule.await(() -> polls() == 2));
    }

    /** The away score on the row of this match as the list shows it, null while it is not shown. */
    private String awayScore(String matchId) {
        ListView list = list();
        // Only rows attached as children are read: child i shows adapter position
        // getFirstVisiblePosition() + i, so a match scrolled out of view yields null.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            Object row = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (row instanceof ACMatchModel && matchId.equals(((ACMatchModel) row).match_id)) {
                return ((TextView) list.getChildAt(i).findViewById(R.id.textView5)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void aGoalOnTheServerShowsOnTheLiveMatchRowAfterTheNextPoll() throws Exception {
        openMatchTab(1);
        goalShowsOnTheShownPageAfterTheNextPoll();
    }

    @Test
    public void inArabicTheGoalShowsOnTheShownPageOfTwo() throws Exception {
        // the device in Arabic, which the app lays out right to left, its pages mirrored
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        // The app's locale and AppConfig.referrer are both static, so they are reset before the
        // launch and again in finally, and the Arabic state does not reach other tests.
        BaseApplication.setLocale(null);
        AppConfig.referrer = null;
        try {
            // Two tabs make two pages, and awayScore reads only the one marked visible.
            openMatchTab(2);
            goalShowsOnTheShownPageAfterTheNextPoll();
        } finally {
            Locale.setDefault(device);
            BaseApplication.setLocale(null);
            AppConfig.referrer = null;
        }
    }

    private void goalShowsOnTheShownPageAfterTheNextPoll() throws Exception {
        // match 5 of the seed is live, 1-0
        assertTrue(MatchApiRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions sit in one check, so the score is read only once the first poll
                // has been counted and the row bound with "0".
                return polls() == 1 && "0".equals(awayScore("5"));
            }
        }));
        // The score changes only on the stub server, so the row keeps "0" until a poll fetches it
        // again.
        ApiServer.goal(5, "away");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(MatchApiRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "1" passes only if the poll at the 30-second mark rebinds the visible row with
                // the new score.
                return polls() == 2 && "1".equals(awayScore("5"));
            }
        }));
    }

    @Test
    public void refreshStopsWhenTheScreenGoesAway() throws Exception {
        openMatchTab(1);
        assertTrue(MatchApiRule.await(() -> polls() == 1));
        // While paused the screen must not poll: 90 seconds of looper time would otherwise give
        // three more requests.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        // The real sleep lets a request already sent off the main thread reach the stub before the
        // count is read, and idle then runs whatever it posted back.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, polls());
        controller.resume();
        // After resume the count must reach 2 with no further advance of the clock.
        assertTrue(MatchApiRule.await(() -> polls() == 2));
        // After destroy no poll may follow, so the count stays at 2 through another 90 seconds.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        Thread.sleep(300);
        assertEquals(2, polls());
    }
}
