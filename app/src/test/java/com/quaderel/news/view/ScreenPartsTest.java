/*
 * Checks two screen parts outside their usual screens. The player-info fragment is added to a
 * plain FragmentActivity. The expandable score-card adapter is driven directly through
 * onCreateViewHolder and onBindViewHolder, without a list being laid out. The adapter test follows
 * the item count as innings open and close: a closed innings counts as one row, and an open one
 * adds its header and batsman rows below it.
 */
package com.quaderel.news.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.common.fragment.OtherPlayerInfoFragment;
import com.quaderel.news.match.adapter.MatchScoreCardAdapter;
import com.quaderel.news.match.model.MatchScoreCardListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScreenPartsTest {

    @Test
    public void mvpFragmentShowsThePlayerInfoFromItsArguments() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // A container needs its own non-zero id before a fragment can be added to it, and content
        // + 1 keeps that id apart from the window's own content id.
        container.setId(android.R.id.content + 1);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(container.getId(), OtherPlayerInfoFragment.newInstance("Left-handed opener", "J. Root", "Joe"))
                .commitNow();
        assertEquals("J. Root", ((TextView) container.findViewById(R.id.name)).getText().toString());
        // The third argument is shown wrapped in parentheses.
        assertEquals("(Joe)", ((TextView) container.findViewById(R.id.name_desc)).getText().toString());
        assertEquals("Left-handed opener", ((TextView) container.findViewById(R.id.info)).getText().toString());
    }

    @Test
    public void scoreCardInningsOpensToItsRowsAndClosesAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MatchScoreCardListModel.InningsModel first = new MatchScoreCardListModel.InningsModel();
        first.title = "England";
        first.batsmen = Arrays.asList(batsman("Root"), batsman("Stokes"));
        // expand makes the innings open by itself once it has been bound.
        first.expand = true;
        MatchScoreCardListModel.InningsModel second = new MatchScoreCardListModel.InningsModel();
        second.title = "India";
        second.batsmen = Collections.emptyList();
        MatchScoreCardAdapter adapter = new MatchScoreCardAdapter(activity, Arrays.asList(first, second));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Before any innings opens, only the two innings rows are counted.
        assertEquals(2, adapter.getItemCount());

        RecyclerView.ViewHolder group = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(group, 0);
        // An innings marked expand opens by itself half a second after it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // 5 rows: two innings, plus the batting header and two batsmen of the open one.
        assertEquals(5, adapter.getItemCount());
        // Its rows: the batting header (type 5) and the two batsmen (type 0), then the next innings.
        assertEquals(5, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(2));
        RecyclerView.ViewHolder batsman = adapter.onCreateViewHolder(list, 0);
        // Position 3 is the second batsman: 0 England, 1 header, 2 Root, 3 Stokes, 4 India.
        adapter.onBindViewHolder(batsman, 3);
        assertEquals("Stokes", ((TextView) batsman.itemView.findViewById(R.id.textView31)).getText().toString());

        // Clicking the open innings closes it, which takes away its three rows.
        group.itemView.performClick();
        assertEquals(2, adapter.getItemCount());
        // An innings without rows does not open.
        RecyclerView.ViewHolder empty = adapter.onCreateViewHolder(list, adapter.getItemViewType(1));
        adapter.onBindViewHolder(empty, 1);
        empty.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getItemCount());
    }

    /**
     * Fills a name, runs and a how-out text and colour, which are the fields the batsman row
     * binding is given here.
     */
    private static MatchScoreCardListModel.BatsmenModel batsman(String name) {
        MatchScoreCardListModel.BatsmenModel batsman = new MatchScoreCardListModel.BatsmenModel();
        batsman.name = name;
        batsman.Runs = "10";
        batsman.howout = new MatchScoreCardListModel.BottomModel();
        batsman.howout.text = "not out";
        batsman.howout.color = "#333333";
        return batsman;
    }
}
