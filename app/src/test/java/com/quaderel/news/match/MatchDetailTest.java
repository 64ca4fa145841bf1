/*
 * Drives the match detail screen end to end under Robolectric. Each test builds the match link's
 * intent, launches the detail activity, moves the view pager to a tab and polls with
 * MatchApiRule.await until that tab's fragment and its data arrive from the rule's stub API. The
 * find and show helpers locate a tab's fragment by type, searching nested fragment managers, so
 * tests need not know how each tab is hosted. Tab positions depend on the match and the config:
 * for match 5 the overview is at 2 and the odds at 4, for match 7 the preview is at 2, and with
 * the match lottery on, position 4 holds the quiz page. The signed-in user is cleared after every
 * test, and the chat test restores the IM client and its port property in a finally block.
 */
package com.quaderel.news.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.all.cricketball.stubs.api.ApiServer;
import com.all.cricketball.stubs.im.ChatServer;
import com.alnodor.news.core.scheme.MatchDetailScheme;
import com.quaderel.news.R;
import com.quaderel.news.service.ServicesTestApi;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.match.activity.TournamentDetailActivity;
import com.quaderel.news.match.adapter.ChatAdapter;
import com.quaderel.news.match.adapter.OddsAdapter;
import com.quaderel.news.match.fragment.MatchLiveChatFragment;
import com.quaderel.news.match.fragment.OddsFragment;
import com.quaderel.news.match.fragment.OverviewFragment;
import com.quaderel.news.match.fragment.PreviewFragment;
import com.quaderel.news.match.fragment.TournamentNewLineupsFragment;
import com.quaderel.news.match.fragment.TournamentTextLiveFragment;
import com.quaderel.news.match.fragment.TournamentVideoFragment;
import com.quaderel.news.match.model.preview.PreviewAbsenteeDataModel;
import com.quaderel.news.match.presenter.PreviewPresenter;
import com.quaderel.news.model.match_odds.OddsDataModel;
import com.quaderel.news.util.FavoriteChecker;
import com.quaderel.news.util.MmkvPrefs;
import com.ralvador.library.im.sdk.IMClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Arrays;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/**
 * The match detail opened by its af://match_detail link, as the match list opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailTest {
    /**
     * Runs for each test; its url() is the stub API base that votes reads from directly, without
     * going through the app.
     */
    @Rule
    public MatchApiRule api = new MatchApiRule();

    /**
     * The Robolectric application, used by every test to build intents, read strings and get
     * system services.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        // Cleared after every test, so a user set during one test cannot change what the next one
        // sees.
        AppConfig.currentUser = null;
    }

    private FragmentActivity open(long matchId) throws Exception {
        // Built with the same scheme builder the match list uses, so the activity reads the id as
        // it would in the app.
        Intent intent = new MatchDetailScheme.MatchDetailBuilder().setId(matchId).build().toIntent(context);
        // setup() drives the activity through create, start and resume and makes it visible, so it
        // is live when returned.
        FragmentActivity activity = Robolectric.buildActivity(TournamentDetailActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tournament_viewpager);
        // The pager gets its adapter only later, and tabs cannot be switched before that; open
        // fails here if the adapter never arrives.
        assertTrue(MatchApiRule.await(() -> pager.getAdapter() != null));
        return activity;
    }

    /**
     * Depth-first search: a fragment of the type is taken before its children are searched, and
     * the first hit in list order is returned. The result is null when nothing matches, including
     * for an empty list.
     */
    static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Only added fragments are searched deeper, since a fragment's child manager is read
            // only while it is attached.
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private <T extends Fragment> T show(FragmentActivity activity, int tab, Class<T> type) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tournament_viewpager);
        // Passing false skips the smooth scroll, so the page is selected at once rather than after
        // an animation.
        pager.setCurrentItem(tab, false);
        // The await's result is not checked, so the returned fragment may be null or have no view;
        // callers then fail on getView().
        MatchApiRule.await(() -> find(activity.getSupportFragmentManager().getFragments(), type) != null
                && find(activity.getSupportFragmentManager().getFragments(), type).getView() != null);
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    @Test
    public void detailTabsShowTheMatch() throws Exception {
        FragmentActivity activity = open(5);

        TournamentTextLiveFragment textLive = show(activity, 0, TournamentTextLiveFragment.class);
        RecyclerView commentary = (RecyclerView) textLive.getView().findViewById(R.id.listview);
        assertTrue(MatchApiRule.await(() -> commentary.getAdapter() != null && commentary.getAdapter().getItemCount() > 2));

        OverviewFragment overview = show(activity, 2, OverviewFragment.class);
        LinearLayout sections = (LinearLayout) overview.getView().findViewById(R.id.ll_container);
        assertTrue(MatchApiRule.await(() -> sections.getChildCount() > 0));

        TournamentNewLineupsFragment lineups = show(activity, 3, TournamentNewLineupsFragment.class);
        ViewGroup pitch = (ViewGroup) lineups.getView().findViewById(R.id.lineups_view);
        assertTrue(MatchApiRule.await(() -> pitch.getChildCount() >= 22));

        OddsFragment odds = show(activity, 4, OddsFragment.class);
        RecyclerView oddsList = (RecyclerView) odds.getView().findViewById(R.id.lv_odds);
        assertTrue(MatchApiRule.await(() -> oddsList.getAdapter() != null && oddsList.getAdapter().getItemCount() > 1));
    }

    @Test
    public void chatTabJoinsAMatchRoomAndSends() throws Exception {
        // the app's one IM client, fresh for this test's chat server
        IMClient.close();
        // Port 0 lets the system pick a free port, and the chosen port reaches the app through the
        // cricket.im.port property.
        ChatServer chat = ChatServer.start(0);
        System.setProperty("cricket.im.port", String.valueOf(chat.getPort()));
        try {
            MatchLiveChatFragment room = show(open(5), 1, MatchLiveChatFragment.class);
            ViewGroup rooms = (ViewGroup) room.getView().findViewById(R.id.chat_room_lay);
            // the rooms of the match under their title
            assertTrue(MatchApiRule.await(() -> rooms.getChildCount() == 3));
            // The title is at index 0, so index 1 is the match's first room.
            rooms.getChildAt(1).performClick();
            // ready is set on the IM thread before the room's conversation is opened on the main one
            assertTrue(MatchApiRule.await(() -> IMClient.isInstanced() && !IMClient.getInstance().isIMConversationEmpty()));
            ((EditText) room.getView().findViewById(R.id.match_chat_input)).setText("Come on!");
            room.getView().findViewById(R.id.match_chat_send).performClick();
            RecyclerView list = (RecyclerView) room.getView().findViewById(R.id.list_view);
            // The adapter is read once; the later checks see its live contents.
            ChatAdapter messages = (ChatAdapter) list.getAdapter();
            assertTrue(MatchApiRule.await(() -> messages.getItemCount() == 1 && messages.getMessage(0).sendStatus == 1));
            assertEquals("Come on!", messages.getMessage(0).message);
            // the room's next polls bring the message back; it is not shown twice
            MatchApiRule.await(() -> false);
            assertEquals(1, messages.getItemCount());
        } finally {
            // Closed, stopped and cleared even when an assertion fails, so later tests get a new
            // IM client without this test's port.
            IMClient.close();
            chat.stop();
            System.clearProperty("cricket.im.port");
        }
    }

    @Test
    public void liveVideoPlaysInThePlayer() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The activity then sees an active, connected Wi-Fi network when it starts.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        com.xiao.nicevideoplayer.e.a().e();
        FragmentActivity activity = open(5);
        // A click before the toolbar button has its listener would do nothing, so the test waits
        // for the listener first.
        assertTrue(MatchApiRule.await(() -> activity.findViewById(R.id.toolbar_video).hasOnClickListeners()));
        assertNull(com.xiao.nicevideoplayer.e.a().b());
        activity.findViewById(R.id.toolbar_video).performClick();
        assertTrue(MatchApiRule.await(() -> com.xiao.nicevideoplayer.e.a().b() != null
                && com.xiao.nicevideoplayer.e.a().b().isPlaying()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_container).getVisibility());
    }

    @Test
    public void subscribeAndUnsubscribeAMatch() throws Exception {
        FragmentActivity activity = open(7);
        ImageView star = (ImageView) activity.findViewById(R.id.toolbar_favourite);
        star.performClick();
        // the match's tag is kept at the server too
        String tags = "/v2/favourites/items";
        // The local checker and the server's list must agree, and the server list is fetched again
        // on every poll.
        assertTrue(MatchApiRule.await(() -> FavoriteChecker.isFavorite(7)
                && ServicesTestApi.get(activity, tags).contains("\"type\":\"match\"")
                && ServicesTestApi.get(activity, tags).contains("\"7\"")));
        // getCreatedFromResId tells which drawable resource the star now shows.
        assertEquals(R.drawable.match_focus, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        // Equality with [] requires the server list to be empty, not only to lack match 7.
        assertTrue(MatchApiRule.await(() -> !FavoriteChecker.isFavorite(7)
                && ServicesTestApi.get(activity, tags).equals("[]")));
        assertEquals(R.drawable.match_unfocus_white, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    private int votes(long matchId) throws Exception {
        // The count is read straight from the stub server, so it is the server's count, whatever
        // the screen shows.
        try (InputStream in = new URL(api.url() + "/v2/vote/result/match/" + matchId).openStream()) {
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // would throw NoSuchElementException.
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data").getIntValue("total_num");
        }
    }

    @Test
    public void previewVoteIsCountedOnce() throws Exception {
        FragmentActivity activity = open(7);
        PreviewFragment preview = show(activity, 2, PreviewFragment.class);
        TextView home = (TextView) preview.getView().findViewById(R.id.tv_vote_1);
        // The vote buttons get listeners only once the preview has loaded, so the click waits for
        // them.
        assertTrue(MatchApiRule.await(() -> home.hasOnClickListeners()));
        // Taken after the load, so the comparison counts only this test's vote.
        int before = votes(7);
        home.performClick();
        String voted = context.getString(R.string.voted);
        // The home button's text becomes the voted string once the app has recorded the vote.
        assertTrue(MatchApiRule.await(() -> voted.equals(home.getText().toString())));
        assertEquals(before + 1, votes(7));

        // a second vote of the same person is refused by the server and not counted by the app
        ((PreviewPresenter) preview.getMvpPresenter()).submitVote("7", 3);
        // The presenter call sends option 3 even though the screen offers no button for it. The
        // sleep gives that request time to finish, and the await's result is ignored.
        Thread.sleep(500);
        MatchApiRule.await(() -> true);
        assertEquals(before + 1, votes(7));
        TextView away = (TextView) preview.getView().findViewById(R.id.tv_vote_3);
        // Option 3 is not marked, so the refused vote left the screen as it was.
        assertTrue(!voted.equals(away.getText().toString()));

        // opened again, the screen shows the vote already given and offers no other
        PreviewFragment again = show(open(7), 2, PreviewFragment.class);
        TextView homeAgain = (TextView) again.getView().findViewById(R.id.tv_vote_1);
        assertTrue(MatchApiRule.await(() -> voted.equals(homeAgain.getText().toString())));
        // With no listener on option 2, the reopened screen accepts no further vote.
        assertTrue(!again.getView().findViewById(R.id.tv_vote_2).hasOnClickListeners());
    }

    @Test
    public void absenteesOfTheHomeSideAloneAreShown() throws Exception {
        PreviewFragment preview = show(open(7), 2, PreviewFragment.class);
        TextView home = (TextView) preview.getView().findViewById(R.id.tv_vote_1);
        // Waiting for the vote listeners means the preview's own load has finished and will not
        // replace the absentee view set next.
        assertTrue(MatchApiRule.await(() -> home.hasOnClickListeners()));
        // The JSON has a single home absentee, shirt 9 named Venn, and no away key at all.
        preview.showAbsenteeView(JSON.parseObject("{\"title\":\"Absent\",\"data\":{\"home\":"
                + "[{\"shirt_number\":\"9\",\"person\":{\"name\":\"Venn\"}}]}}", PreviewAbsenteeDataModel.class));
        TextView name = (TextView) preview.getView().findViewById(R.id.tv_name_player_a);
        assertEquals("Venn", name.getText().toString());
    }

    @Test
    public void oddsTypeSwitchShowsThatTypesOdds() throws Exception {
        OddsFragment odds = show(open(5), 4, OddsFragment.class);
        RecyclerView list = (RecyclerView) odds.getView().findViewById(R.id.lv_odds);
        // Company rows start at position 1, since the opening-odds test leaves position 0 null;
        // three items here means two companies.
        assertTrue(MatchApiRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        OddsAdapter adapter = (OddsAdapter) list.getAdapter();
        assertEquals("2.10", adapter.getOdds(1).odds.first.home);

        // Switching type reloads the list: two items, so one company, with a home price of 0.95.
        odds.getView().findViewById(R.id.rb_2).performClick();
        assertTrue(MatchApiRule.await(() -> adapter.getItemCount() == 2));
        assertEquals("0.95", adapter.getOdds(1).odds.first.home);

        odds.getView().findViewById(R.id.rb_3).performClick();
        assertTrue(MatchApiRule.await(() -> adapter.getItemCount() == 2 && "2.5".equals(adapter.getOdds(1).odds.first.draw)));

        odds.getView().findViewById(R.id.rb_1).performClick();
        // Asserted with no await: back on the first type, its three items are there at once.
        assertEquals(3, adapter.getItemCount());
        assertEquals("2.10", adapter.getOdds(1).odds.first.home);

        // fractional odds: the stake is taken off, 2.10 is 11/10
        odds.getView().findViewById(R.id.ll_decimal).performClick();
        // The format menu opens as a popup window, and its tv_2 entry picks the fractional format.
        shadowOf(odds.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_2).performClick();
        // A fresh holder is bound directly, so its text shows the chosen format without waiting
        // for the list to lay out again.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        assertEquals("11/10", ((TextView) row.itemView.findViewById(R.id.tv_home_last)).getText().toString());
    }

    @Test
    public void oddsOfACompanyWithOnlyOpeningOddsAreShown() {
        // A bare FragmentActivity is enough as the adapter's context; no match screen is opened.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OddsDataModel opening = JSON.parseObject(
                "{\"odds\":{\"first\":{\"home\":\"2.10\",\"draw\":\"3.20\",\"away\":\"3.50\"}}}", OddsDataModel.class);
        OddsAdapter adapter = new OddsAdapter(activity, null);
        // Position 0 is null and never bound here; the company at position 1 has only first odds
        // and no later ones.
        adapter.setOddsList(Arrays.asList(null, opening));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 1);
        // With no later odds, the last-odds cell shows the opening home price.
        assertEquals("2.10", ((TextView) row.itemView.findViewById(R.id.tv_home_last)).getText().toString());
    }

    /** The quiz/bet tab sits before the odds when the global config opens the match lottery. */
    private TournamentVideoFragment openQuizTab(long matchId) throws Exception {
        // Set before open, so the tabs built for this activity include the quiz.
        MmkvPrefs.setShowMatchLottery(context, "true");
        FragmentActivity activity = open(matchId);
        TournamentVideoFragment quiz = show(activity, 4, TournamentVideoFragment.class);
        // page returns null until the web view exists; a last loaded URL means it has been asked
        // to load the quiz.
        assertTrue(MatchApiRule.await(() -> page(quiz) != null && shadowOf(page(quiz)).getLastLoadedUrl() != null));
        return quiz;
    }

    private static WebView page(TournamentVideoFragment quiz) {
        ViewGroup container = (ViewGroup) quiz.getView().findViewById(R.id.webview_layout);
        // The container holds the app's web view wrapper, and the bridge web view inside it is the
        // one that loads pages.
        return container.getChildCount() == 0 ? null : ((com.quaderel.news.view.AppWebView) container.getChildAt(0)).getBridgeWebView();
    }

    @Test
    public void quizTabShowsTheMatchQuizPage() throws Exception {
        TournamentVideoFragment quiz = openQuizTab(5);
        // The path carries match 5's id, so the page is that match's quiz.
        assertTrue(shadowOf(page(quiz)).getLastLoadedUrl().contains("/h5/lottery/5"));
    }

    @Test
    public void paidQuizItemEndsUnpaidWithTheAppsMessage() throws Exception {
        UserEntity user = JSON.parseObject("{\"id\":7,\"username\":\"fan\",\"access_token\":\"token\"}", UserEntity.class);
        // Stored before the quiz opens, so the page starts with a signed-in user in the database.
        AppDatabaseHelper.insertUser(context, user);
        TournamentVideoFragment quiz = openQuizTab(5);
        // the quiz page opens its paid item through the bridge
        Object bridge = shadowOf(page(quiz)).getJavascriptInterface("WebViewJavascriptBridgeNative");
        java.lang.reflect.Method send = bridge.getClass().getMethod("send", String.class);
        // Allows the reflective call even when the bridge's class is not public.
        send.setAccessible(true);
        // Cleared, so only toasts raised by this pay call are checked.
        ShadowToast.reset();
        send.invoke(bridge, "{\"handlerName\":\"pay\",\"data\":{\"product_id\":\"match_5\"}}");
        // the app holds no pay credentials (AppConfig.appId, apiSecret), so no order is settled
        String failed = context.getString(R.string.request_fail);
        // The message comes in the app's own toast layout and is read through its toast_text view.
        assertTrue(MatchApiRule.await(() -> ShadowToast.getLatestToast() != null && failed.equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString())));
        // Neither settle nor notify reached the stub server, and no activity was started for
        // payment.
        assertTrue(ApiServer.records("pay_settle").isEmpty());
        assertTrue(ApiServer.records("pay_notify").isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
