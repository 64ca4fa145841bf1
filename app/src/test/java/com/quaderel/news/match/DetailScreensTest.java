/*
 * Opens the team, player, coach and stats activities from intents built by their scheme builders.
 * It checks what each screen shows once the test API has answered. MatchApiRule gives each test
 * freshly seeded data. MatchApiRule.await keeps the main looper running until the background
 * request has filled the view being checked.
 */
package com.quaderel.news.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnodor.news.core.scheme.CoachScheme;
import com.alnodor.news.core.scheme.PlayerScheme;
import com.alnodor.news.core.scheme.StatsDetailScheme;
import com.alnodor.news.core.scheme.TeamScheme;
import com.quaderel.news.R;
import com.quaderel.news.match.activity.CoachActivity;
import com.quaderel.news.match.activity.PlayerActivity;
import com.quaderel.news.match.activity.StatsDetailActivity;
import com.quaderel.news.match.activity.TeamActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The team, player, coach and stats screens, each opened by its af:// link.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    @Rule
    public MatchApiRule api = new MatchApiRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void teamScreenShowsTheSquadAndOpensAPlayer() throws Exception {
        Intent intent = new TeamScheme.TeamBuilder().setId(1).build().toIntent(context);
        Activity activity = Robolectric.buildActivity(TeamActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.match_team_members);
        // The list starts with no rows, so the test waits for them instead of asserting right
        // after setup.
        assertTrue(MatchApiRule.await(() -> list.getAdapter().getCount() > 0));
        assertEquals("Northbridge FC", ((TextView) activity.findViewById(R.id.match_team_name)).getText().toString());

        // the first row is the coach header, the second the coach, then the goalkeepers
        View keeperRow = list.getAdapter().getView(3, null, list);
        TextView keeper = (TextView) keeperRow.findViewById(R.id.match_member_left);
        assertEquals("1  Pete Hollis", keeper.getText().toString());
        keeper.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("player", next.getData().getHost());
        assertEquals("101", next.getData().getQueryParameter("id"));
    }

    @Test
    public void playerScreenShowsThePlayer() throws Exception {
        Intent intent = new PlayerScheme.Builder().setPlayerId("110").build().toIntent(context);
        Activity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The name view is only found once the player data has arrived, so its presence is what
        // the test waits for.
        assertTrue(MatchApiRule.await(() -> activity.findViewById(R.id.name) != null));
        assertEquals("Kai Lund", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        // The info line is only checked to contain the team name, not checked for its full text.
        assertTrue(((TextView) activity.findViewById(R.id.info)).getText().toString().contains("Northbridge FC"));
    }

    @Test
    public void coachScreenShowsTheCoach() throws Exception {
        Intent intent = new CoachScheme.CoachBuilder().setId("901").build().toIntent(context);
        Activity activity = Robolectric.buildActivity(CoachActivity.class, intent).setup().get();
        // Same wait as on the player screen, keyed on the name view appearing.
        assertTrue(MatchApiRule.await(() -> activity.findViewById(R.id.name) != null));
        assertEquals("Tom Ellery", ((TextView) activity.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void statsScreenShowsTheWholeTable() throws Exception {
        // The stats screen takes its data URL from the intent, so it is pointed at this test's
        // server.
        Intent intent = new StatsDetailScheme.StatsDetailBuilder().setLabel("Table")
                .setApi(api.url() + "/data/ranking/1").build().toIntent(context);
        Activity activity = Robolectric.buildActivity(StatsDetailActivity.class, intent).setup().get();
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.match_stats_rows);
        // Waits until four rows are added for the seeded table; the title comes from the label
        // passed in the intent.
        assertTrue(MatchApiRule.await(() -> rows.getChildCount() == 4));
        assertEquals("Table", ((TextView) activity.findViewById(R.id.match_stats_title)).getText().toString());
    }
}
