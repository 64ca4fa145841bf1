package com.quaderel.news.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnodor.news.core.scheme.MatchDetailScheme;
import com.quaderel.news.R;
import com.quaderel.news.match.activity.TournamentDetailActivity;
import com.quaderel.news.match.fragment.OddsFragment;
import com.quaderel.news.match.fragment.OverviewFragment;
import com.quaderel.news.match.fragment.PreviewFragment;
import com.quaderel.news.match.fragment.TournamentNewLineupsFragment;
import com.quaderel.news.match.fragment.TournamentTextLiveFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The match detail opened by its af://match_detail link, as the match list opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailTest {
    @Rule
    public MatchApiRule api = new MatchApiRule();

    private final Context context = RuntimeEnvironment.getApplication();

    private FragmentActivity open(long matchId) throws Exception {
        Intent intent = new MatchDetailScheme.MatchDetailBuilder().setId(matchId).build().toIntent(context);
        FragmentActivity activity = Robolectric.buildActivity(TournamentDetailActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tournament_viewpager);
        assertTrue(MatchApiRule.await(() -> pager.getAdapter() != null));
        return activity;
    }

    static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private <T extends Fragment> T show(FragmentActivity activity, int tab, Class<T> type) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tournament_viewpager);
        pager.setCurrentItem(tab, false);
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
}
