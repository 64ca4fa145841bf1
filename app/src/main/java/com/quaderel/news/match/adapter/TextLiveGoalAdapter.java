/*
 * Shows a live feed of match events, one row per TextLiveGoalModel in goals. onBindViewHolder
 * chooses a setup method on the row's TextLiveGoalView from the model's type string. Goal-type
 * events also receive the home and away teams stored by setTeamInfo, so those rows need
 * setTeamInfo called before they are bound.
 */
package com.quaderel.news.match.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaderel.news.R;
import com.quaderel.news.match.model.TextLiveGoalModel;
import com.quaderel.news.match.model.preview.TeamInfoModel;
import com.quaderel.news.match.view.TextLiveGoalView;
import com.quaderel.news.view.chat.IChatGraphicViewListener;

import java.util.List;

public class TextLiveGoalAdapter extends RecyclerView.Adapter {
    private List<TextLiveGoalModel> goals;
    private Context context;
    private TeamInfoModel homeTeam;
    private TeamInfoModel awayTeam;
    private IChatGraphicViewListener listener;

    public TextLiveGoalAdapter(Context context, List<TextLiveGoalModel> list, IChatGraphicViewListener listener) {
        this.goals = list;
        this.context = context;
        this.listener = listener;
    }

    public void setTeamInfo(TeamInfoModel homeTeam, TeamInfoModel awayTeam) {
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setGoals(List<TextLiveGoalModel> list) {
        // Replaces the list by reference and redraws every row; null gives an empty adapter.
        this.goals = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout and one view type, and the event type picks the content only
        // at bind time.
        return new TextLiveGoalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text_live_goal, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextLiveGoalModel textLiveGoalModel = goals.get(position);
        // A null entry or holder leaves the row untouched.
        if (textLiveGoalModel == null || holder == null) {
            return;
        }
        // Rows are filled only when the inflated root is a TextLiveGoalView.
        if (holder.itemView instanceof TextLiveGoalView) {
            TextLiveGoalView itemView = (TextLiveGoalView) holder.itemView;
            // A switch on a String calls hashCode on it, so a null type throws
            // NullPointerException, and any unmatched string falls to setupNormalView. Goal, own
            // goal and penalty share the team-aware setup, while start, half, end and the two
            // end-of-extra-phase types share the special setup.
            switch (textLiveGoalModel.type) {
                case "yellow":
                    itemView.setupYellowView(textLiveGoalModel);
                    break;
                case "red":
                    itemView.setupRedView(textLiveGoalModel);
                    break;
                case "second_yellow":
                    itemView.setupSecondYellowView(textLiveGoalModel);
                    break;
                case "substitution":
                    itemView.setupSubstitutionView(textLiveGoalModel);
                    break;
                case "goal":
                case "own_goal":
                case "penalty":
                    itemView.setupGoalView(textLiveGoalModel, homeTeam, awayTeam);
                    break;
                case "start":
                case "half":
                case "end":
                case "penalty_shootout_end":
                case "extra-time_end":
                    itemView.setupSpecialView(textLiveGoalModel);
                    break;
                default:
                    itemView.setupNormalView(textLiveGoalModel);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return goals == null ? 0 : goals.size();
    }

    class TextLiveGoalViewHolder extends RecyclerView.ViewHolder {

        public TextLiveGoalViewHolder(View itemView) {
            super(itemView);
        }
    }

}
