/*
 * Builds lineup rows for a FakeListView from a list of LineupListEntity. A type 1 entity becomes a
 * simple row showing the two names. Any other type becomes a home/away row with a shirt number,
 * name, color badge, player link and event icons for each side. getView never reuses the passed-in
 * view: it inflates a fresh row on every call and fills it from the entity. It calls setEventView
 * once per displayable event, which appends an icon view to that side's event container.
 */
package com.quaderel.news.match.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.listener.PlayerClick;
import com.quaderel.news.match.model.lineup.EventModel;
import com.quaderel.news.match.model.lineup.LineupListEntity;
import com.quaderel.news.view.FakeListView;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;

import java.util.List;

public class TournamentFakeAdapter extends FakeListView.FakeListAdapter {
    private Context context;
    private List<LineupListEntity> list;

    public TournamentFakeAdapter(Context context, List<LineupListEntity> list) {
        this.list = list;
        this.context = context;

    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public LineupListEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Passes only non-null observers to the superclass, so a null observer is dropped without
     * error.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LineupListEntity item = getItem(position);
        View fake_item = null;
        // Type 1 rows reuse the A and B name view ids but show only the two names.
        if (item.type == 1) {
            fake_item = LayoutInflater.from(context)
                    .inflate(R.layout.base_tournament_textview_layout, null);
            ((TextView) fake_item.findViewById(R.id.lineups_item_teamA_personanem))
                    .setText(item.getaName());
            ((TextView) fake_item.findViewById(R.id.lineups_item_teamB_personanem))
                    .setText(item.getbName());
        } else {
            fake_item = LayoutInflater.from(context)
                    .inflate(R.layout.base_tournament_detail_lineups_item_layout, null);
            // 主队
            LinearLayout ll_home = ((LinearLayout) fake_item.findViewById(R.id.ll_home));
            // 客队
            LinearLayout ll_away = ((LinearLayout) fake_item.findViewById(R.id.ll_away));
            LocaleTextView teamANumber =
                    ((LocaleTextView) fake_item.findViewById(R.id.lineups_item_teamA_personanem));
            TextView teamANematextView =
                    ((TextView) fake_item.findViewById(R.id.lineups_item_teamA_personanem1));
            LocaleTextView teamBNumber =
                    ((LocaleTextView) fake_item.findViewById(R.id.lineups_item_teamB_personanem));
            TextView teamBNematextView =
                    ((TextView) fake_item.findViewById(R.id.lineups_item_teamB_personanem1));
            ImageView teamAColor =
                    ((ImageView) fake_item.findViewById(R.id.lineups_item_teamA_personanem_img));
            ImageView teamBColor =
                    ((ImageView) fake_item.findViewById(R.id.lineups_item_teamB_personanem_img));
            LinearLayout ll_homve_event =
                    ((LinearLayout) fake_item.findViewById(R.id.ll_home_event));
            LinearLayout ll_away_event =
                    ((LinearLayout) fake_item.findViewById(R.id.ll_away_event));
            // 主队
            if (TextUtils.isEmpty(item.getaName())) {
                // An empty or null name hides the home container as INVISIBLE, so it still takes
                // up its space; the away side below works the same way.
                ll_home.setVisibility(View.INVISIBLE);
            }
            teamANematextView.setText(item.getaName());
            teamANumber.setText(item.getaNumber());
            // aColor is passed as a resource id; a value of 0 clears the background.
            teamAColor.setBackgroundResource(item.aColor);
            // A null id or the string "0" means no linked player. Any other id gets one
            // PlayerClick set as the touch listener on both the name and the number; the away side
            // repeats this.
            if (item.getPersonAId() == null || item.getPersonAId().equals("0")) {
                teamANematextView.setOnClickListener(null);
                teamANumber.setOnClickListener(null);
            } else {
                PlayerClick playerClick1 = new PlayerClick(item.getPersonAId(), context);
                teamANematextView.setOnTouchListener(playerClick1);
                teamANumber.setOnTouchListener(playerClick1);
            }
            // Null events and events with an empty code are skipped. The container is made visible
            // only once an event passes, so a side with none keeps the container's initial
            // visibility.
            if (item.aEvents != null && item.aEvents.size() > 0) {
                for (EventModel entity : item.aEvents) {
                    if (entity != null && !TextUtils.isEmpty(entity.code)) {
                        ll_homve_event.setVisibility(View.VISIBLE);
                        setEventView(ll_homve_event, entity);
                    }
                }
            }
            // 客队
            if (TextUtils.isEmpty(item.getbName())) {
                ll_away.setVisibility(View.INVISIBLE);
            }
            teamBNematextView.setText(item.getbName());
            teamBNumber.setText(item.getbNumber());
            teamBColor.setBackgroundResource(item.bColor);
            if (item.getPersonBId() == null || item.getPersonBId().equals("0")) {
                teamBNematextView.setOnClickListener(null);
                teamBNumber.setOnClickListener(null);
            } else {
                PlayerClick playerClick = new PlayerClick(item.getPersonBId(), context);
                teamBNematextView.setOnTouchListener(playerClick);
                teamBNumber.setOnTouchListener(playerClick);
            }
            if (item.bEvents != null && item.bEvents.size() > 0) {
                for (EventModel entity : item.bEvents) {
                    if (entity != null && !TextUtils.isEmpty(entity.code)) {
                        ll_away_event.setVisibility(View.VISIBLE);
                        setEventView(ll_away_event, entity);
                    }
                }
            }
        }
        return fake_item;

    }


    /**
     * Picks the layout by show type: 2 inflates the image-and-time layout, 1 the image-only one,
     * and any other value adds nothing. The minute is set and colored grey only when it is
     * non-empty. For example, show type 2 with minute "45" adds the logo with a grey 45, while
     * show type 0 adds no view.
     */
    private void setEventView(LinearLayout layout, EventModel entity) {
        View view = null;
        if (entity.getShowType() == 2) {// 显示图片和时间
            view = LayoutInflater.from(context).inflate(R.layout.item_lineup_img_time, null);
            LocaleTextView tv_time = ((LocaleTextView) view.findViewById(R.id.tv_time));
            if (!TextUtils.isEmpty(entity.getMinute())) {
                tv_time.setText(entity.getMinute());
                tv_time.setTextColor(context.getResources().getColor(R.color.color_txt_grey_2));
            }
        } else if (entity.getShowType() == 1) {// 显示图片
            view = LayoutInflater.from(context).inflate(R.layout.item_lineup_img, null);
        }
        if (view != null) {
            UnifyImageView img = ((UnifyImageView) view.findViewById(R.id.img));
            img.setImageURI(entity.logo);
            layout.addView(view);
        }

    }



}
