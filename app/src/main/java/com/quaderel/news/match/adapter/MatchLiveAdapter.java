/*
 * Renders a live match feed from a caller-held list of MatchLiveModel items, choosing each row's
 * look from the item's module string. getItemViewType maps the known modules to types 1 to 5 and
 * anything else to 0. onCreateViewHolder inflates one layout per type, with 0 sharing the plain
 * comment layout, and onBindViewHolder recomputes the same type so its cast matches the holder
 * created. Binding copies text from the model's data, stat, over, runs, players and event fields,
 * and for over summaries builds a row of event icons at bind time. The list is read on each bind,
 * so changes to it show once the caller notifies the adapter.
 */
package com.quaderel.news.match.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.match.model.MatchLiveListModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.UnifyImageView;

import java.util.List;

public class MatchLiveAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MatchLiveListModel.MatchLiveModel> liveItems;

    public MatchLiveAdapter(Context context, List<MatchLiveListModel.MatchLiveModel> data) {
        this.context = context;
        this.liveItems = data;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2, type 0 and any value not listed all use item_match_live_text with a
        // TextViewHolder, which the default branch of onBindViewHolder relies on.
        switch (viewType) {
            case 1:
                return new OverViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_live_over, parent, false));
            case 2:
                return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_live_text, parent, false));
            case 3:
                return new SummaryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_live_summary, parent, false));
            case 4:
                return new InnDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_live_inn_detail, parent, false));
            case 5:
                return new OverSummaryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_live_over_summary, parent, false));
            default:
                return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_live_text, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MatchLiveListModel.MatchLiveModel model = liveItems.get(position);
        // Derived again from the model rather than read from the holder, so the switch below
        // follows the same module mapping used when the holder was created.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                OverViewHolder overViewHolder = (OverViewHolder) holder;
                overViewHolder.overText.setText(model.over);
                // comment is parsed as HTML, so tags in the feed text render as styling.
                overViewHolder.commentText.setText(Html.fromHtml(model.data.comment));
                // A null or empty icon URL hides the image. The else branch sets VISIBLE again
                // because a recycled holder may arrive hidden.
                if (TextUtils.isEmpty(model.data.event_icon)) {
                    overViewHolder.eventIcon.setVisibility(View.GONE);
                } else {
                    overViewHolder.eventIcon.setVisibility(View.VISIBLE);
                    overViewHolder.eventIcon.setImageURI(CommonUtils.getImageUri(model.data.event_icon));
                }
                break;
            case 2:
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.commentText.setText(Html.fromHtml(model.data.comment));
                break;
            case 3:
                SummaryViewHolder summaryViewHolder = (SummaryViewHolder) holder;
                // The runs line puts runs_detail first and the total in brackets, e.g. detail "1 4
                // 0" with runs "5" gives "1 4 0 (5 RUNS)".
                summaryViewHolder.overText.setText("OVER " + model.over);
                summaryViewHolder.runsText.setText(String.format("%s (%s RUNS)", model.data.runs_detail, model.data.runs));
                // A null or empty team_name falls back to a fixed label.
                summaryViewHolder.teamName.setText(TextUtils.isEmpty(model.data.team_name) ? "SL" : model.data.team_name);
                // Binds up to two batsmen. A row with no matching entry is cleared, because
                // recycled holders keep their last text.
                int batsmenCount = model.data.batsmen.size();
                if (batsmenCount > 0) {
                    summaryViewHolder.batsman1Name.setText(model.data.batsmen.get(0).name);
                    summaryViewHolder.batsman1Stat.setText(model.data.batsmen.get(0).stat);
                } else {
                    summaryViewHolder.batsman1Name.setText("");
                    summaryViewHolder.batsman1Stat.setText("");
                }
                if (batsmenCount > 1) {
                    summaryViewHolder.batsman2Name.setText(model.data.batsmen.get(1).name);
                    summaryViewHolder.batsman2Stat.setText(model.data.batsmen.get(1).stat);
                } else {
                    summaryViewHolder.batsman2Name.setText("");
                    summaryViewHolder.batsman2Stat.setText("");
                }
                // bowlers is a single entry here, not a list, so one bowler row is shown.
                summaryViewHolder.bowlerName.setText(model.data.bowlers.name);
                summaryViewHolder.bowlerStat.setText(model.data.bowlers.stat);
                break;
            case 4:
                InnDetailViewHolder innDetailViewHolder = (InnDetailViewHolder) holder;
                // Reads the first two batsman entries and the first bowler entry by index, so an
                // inn_detail item needs at least two batsmen and one bowler, or get throws
                // IndexOutOfBoundsException.
                innDetailViewHolder.batsman1Name.setText(model.stat.batsman.get(0).name);
                innDetailViewHolder.batsman1Runs.setText(model.stat.batsman.get(0).Runs);
                innDetailViewHolder.batsman1Balls.setText(model.stat.batsman.get(0).Balls);
                innDetailViewHolder.batsman1Fours.setText(model.stat.batsman.get(0).Fours);
                innDetailViewHolder.batsman1Sixes.setText(model.stat.batsman.get(0).Sixes);
                innDetailViewHolder.batsman1Sr.setText(model.stat.batsman.get(0).SR);
                innDetailViewHolder.batsman2Name.setText(model.stat.batsman.get(1).name);
                innDetailViewHolder.batsman2Runs.setText(model.stat.batsman.get(1).Runs);
                innDetailViewHolder.batsman2Balls.setText(model.stat.batsman.get(1).Balls);
                innDetailViewHolder.batsman2Fours.setText(model.stat.batsman.get(1).Fours);
                innDetailViewHolder.batsman2Sixes.setText(model.stat.batsman.get(1).Sixes);
                innDetailViewHolder.batsman2Sr.setText(model.stat.batsman.get(1).SR);
                innDetailViewHolder.bowler1Name.setText(model.stat.bowler.get(0).name);
                innDetailViewHolder.bowler1Overs.setText(model.stat.bowler.get(0).Overs);
                innDetailViewHolder.bowler1Maidens.setText(model.stat.bowler.get(0).Maidens);
                innDetailViewHolder.bowler1Runs.setText(model.stat.bowler.get(0).Runs);
                innDetailViewHolder.bowler1Wickets.setText(model.stat.bowler.get(0).Wickets);
                innDetailViewHolder.bowler1Er.setText(model.stat.bowler.get(0).ER);
                break;
            case 5:
                OverSummaryViewHolder overSummaryViewHolder = (OverSummaryViewHolder) holder;
                // E.g. over "12.0" and runs 7 give "Ov 12.0" and "7 runs".
                overSummaryViewHolder.overText.setText("Ov " + model.over);
                overSummaryViewHolder.runsText.setText(model.runs + " runs");
                overSummaryViewHolder.playersText.setText(model.players);

                // The icon container is emptied in both branches because a recycled holder still
                // carries the previous item's icons. Without removeAllViews, icons would pile up
                // across binds.
                if (model.event == null || model.event.isEmpty()) {
                    overSummaryViewHolder.eventContainer.setVisibility(View.GONE);
                    overSummaryViewHolder.eventContainer.removeAllViews();
                } else {
                    overSummaryViewHolder.eventContainer.setVisibility(View.VISIBLE);
                    overSummaryViewHolder.eventContainer.removeAllViews();

                    // The 20 dp icon size is converted to pixels once per bind and used for both
                    // width and height.
                    int width = CommonUtils.dip2px(context, 20);

                    // One image per non-empty URL, each with a 10 dp right gap; e.g. ["a", "",
                    // "b"] adds two icons. If every URL is empty, the container stays visible but
                    // has no children.
                    for (String url : model.event) {
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        UnifyImageView imageView = new UnifyImageView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                        layoutParams.rightMargin = CommonUtils.dip2px(context, 10);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageURI(url);
                        overSummaryViewHolder.eventContainer.addView(imageView);
                    }
                }
                break;
            default:
                // Unknown modules show a fixed placeholder string rather than item data.
                TextViewHolder defaultHolder = (TextViewHolder) holder;
                defaultHolder.commentText.setText("text");
        }
    }

    @Override
    public int getItemViewType(int position) {
        MatchLiveListModel.MatchLiveModel model = liveItems.get(position);
        // equals is called on the literal, so a null module falls through to 0 instead of
        // throwing.
        if ("over".equals(model.module)) {
            return 1;
        } else if ("comment".equals(model.module)) {
            return 2;
        } else if ("summary".equals(model.module)) {
            return 3;
        } else if ("inn_detail".equals(model.module)) {
            return 4;
        } else if ("overs_summary".equals(model.module)) {
            return 5;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. The other methods index liveItems only for positions below
        // this count.
        return liveItems == null ? 0 : liveItems.size();
    }

    /**
     * Holds an over number, an HTML comment and an optional event icon.
     */
    static class OverViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView overText;
        TextView commentText;
        ImageView eventIcon;

        OverViewHolder(View view) {
            super(view);
            itemView = view;
            overText = view.findViewById(R.id.textView26);
            commentText = view.findViewById(R.id.textView27);
            eventIcon = view.findViewById(R.id.imageView);
        }
    }

    /**
     * Holds the views of the innings detail table, looked up by id once per holder so each bind
     * only sets text.
     */
    public static class InnDetailViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView headerTitle;
        public TextView headerRuns;
        public TextView headerBalls;
        public TextView headerFours;
        public TextView headerSixes;
        public TextView headerSr;

        public View headerDivider;

        public TextView batsman1Name;
        public TextView batsman1Sr;
        public TextView batsman1Sixes;
        public TextView batsman1Fours;
        public TextView batsman1Balls;
        public TextView batsman1Runs;

        public TextView batsman2Name;
        public TextView batsman2Sr;
        public TextView batsman2Sixes;
        public TextView batsman2Fours;
        public TextView batsman2Balls;
        public TextView batsman2Runs;

        public View batsman2Divider;

        public TextView bowler2Col1;
        public TextView bowler2Col2;
        public TextView bowler2Col3;
        public TextView bowler2Col4;
        public TextView bowler2Col5;
        public TextView bowler2Col6;

        public View bowler2Divider;

        public TextView bowler1Name;
        public TextView bowler1Er;
        public TextView bowler1Wickets;
        public TextView bowler1Runs;
        public TextView bowler1Maidens;
        public TextView bowler1Overs;

        public InnDetailViewHolder(View view) {
            super(view);
            itemView = view;
            headerTitle = view.findViewById(R.id.textView31);
            headerRuns = view.findViewById(R.id.textView28);
            headerBalls = view.findViewById(R.id.textView30);
            headerFours = view.findViewById(R.id.textView32);
            headerSixes = view.findViewById(R.id.textView33);
            headerSr = view.findViewById(R.id.textView34);
            headerDivider = view.findViewById(R.id.view2);

            // Each batsman column is tied to its id here, so moving a column in the layout means
            // changing only this mapping.
            batsman1Name = view.findViewById(R.id.textView_31);
            batsman1Sr = view.findViewById(R.id.textView_28);
            batsman1Sixes = view.findViewById(R.id.textView_30);
            batsman1Fours = view.findViewById(R.id.textView_32);
            batsman1Balls = view.findViewById(R.id.textView_33);
            batsman1Runs = view.findViewById(R.id.textView_34);


            batsman2Name = view.findViewById(R.id.textView_1);
            batsman2Sr = view.findViewById(R.id.textView_8);
            batsman2Sixes = view.findViewById(R.id.textView_0);
            batsman2Fours = view.findViewById(R.id.textView_2);
            batsman2Balls = view.findViewById(R.id.textView_3);
            batsman2Runs = view.findViewById(R.id.textView_4);
            batsman2Divider = view.findViewById(R.id.view_3);

            bowler2Col1 = view.findViewById(R.id.textView_bowler_31);
            bowler2Col2 = view.findViewById(R.id.textView_bowler_28);
            bowler2Col3 = view.findViewById(R.id.textView_bowler_30);
            bowler2Col4 = view.findViewById(R.id.textView_bowler_32);
            bowler2Col5 = view.findViewById(R.id.textView_bowler_33);
            bowler2Col6 = view.findViewById(R.id.textView_bowler_34);
            bowler2Divider = view.findViewById(R.id.view_bowler_2);

            bowler1Name = view.findViewById(R.id.textView_bowler__31);
            bowler1Er = view.findViewById(R.id.textView_bowler__28);
            bowler1Wickets = view.findViewById(R.id.textView_bowler__30);
            bowler1Runs = view.findViewById(R.id.textView_bowler__32);
            bowler1Maidens = view.findViewById(R.id.textView_bowler__33);
            bowler1Overs = view.findViewById(R.id.textView_bowler__34);
        }
    }

    /**
     * Holds an over label, runs text, players text and a LinearLayout that receives icon views
     * created during binding.
     */
    public static class OverSummaryViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView overText;
        public TextView playersText;
        public TextView runsText;
        public LinearLayout eventContainer;

        public OverSummaryViewHolder(View view) {
            super(view);
            itemView = view;
            overText = view.findViewById(R.id.textView26);
            playersText = view.findViewById(R.id.textView27);
            runsText = view.findViewById(R.id.textView29);
            eventContainer = view.findViewById(R.id.linearLayout);
        }
    }

    /**
     * Holds an over summary: the runs line, team name, two batsman name and stat pairs and one
     * bowler pair.
     */
    static class SummaryViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView overText;
        TextView runsText;

        View divider;

        TextView batsman1Name;
        TextView batsman1Stat;
        TextView batsman2Name;
        TextView batsman2Stat;
        TextView bowlerName;
        TextView bowlerStat;
        TextView teamName;
        TextView summaryTitle;


        SummaryViewHolder(View view) {
            super(view);
            itemView = view;
            overText = view.findViewById(R.id.textView17);
            runsText = view.findViewById(R.id.textView18);
            divider = view.findViewById(R.id.view);
            batsman1Name = view.findViewById(R.id.textView20);
            batsman2Name = view.findViewById(R.id.textView21);
            bowlerName = view.findViewById(R.id.textView22);
            teamName = view.findViewById(R.id.textView19);
            batsman1Stat = view.findViewById(R.id.textView23);
            batsman2Stat = view.findViewById(R.id.textView24);
            bowlerStat = view.findViewById(R.id.textView25);
            summaryTitle = view.findViewById(R.id.textView35);
        }
    }

    /**
     * Shared by comment rows and by the fallback for unknown modules.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView commentText;

        public TextViewHolder(View view) {
            super(view);
            itemView = view;
            commentText = itemView.findViewById(R.id.textview);
        }
    }
}
