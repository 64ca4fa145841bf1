/*
 * Shows a cricket match scorecard as an expandable list: each innings in inningsList is a group
 * row, and its children are typed rows for batsmen, bowlers, fall of wickets, extras, the total,
 * and section header rows. For each child the base adapter asks getChildType, which returns
 * ChildModel.getType(). createChildViewHolder turns that number into a layout and holder class,
 * and bindChildViewHolder casts both holder and model by the same number, so the two switches must
 * stay in step. Group headers are painted by bindGroupViewHolder on bind and by
 * InningsTitleViewHolder.onExpandStatusChanged on toggle, using the same two palettes. An innings
 * flagged expand is handed to setGroup once, half a second after its first bind.
 */
package com.quaderel.news.match.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.match.model.MatchScoreCardListModel;
import com.quaderel.news.view.recyclerview.ex.BaseCheckableExpandableRecyclerViewAdapter;
import com.quaderel.news.view.recyclerview.ex.BaseExpandableRecyclerViewAdapter;

import java.util.List;

public class MatchScoreCardAdapter extends BaseCheckableExpandableRecyclerViewAdapter {
    private Context context;
    /**
     * May be null, in which case getGroupCount reports no groups. The list is kept by reference,
     * so changes made to it by the caller appear after a notify call.
     */
    private List<MatchScoreCardListModel.InningsModel> inningsList;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the adapter. That thread must have a Looper, and since the posted work touches views it
     * should be the main thread.
     */
    private Handler handler = new Handler();

    public MatchScoreCardAdapter(Context context, List<MatchScoreCardListModel.InningsModel> list) {
        super(10);
        this.context = context;
        this.inningsList = list;
    }

    @Override
    public int getGroupCount() {
        return inningsList == null ? 0 : inningsList.size();
    }

    public MatchScoreCardListModel.InningsModel getInnings(int position) {
        // There is no bounds check here, so the base adapter must pass a position below
        // getGroupCount.
        return inningsList.get(position);
    }

    @Override
    public BaseExpandableRecyclerViewAdapter.BaseGroupBean getGroupItem(int position) {
        // The InningsModel itself is the group bean, so the same object comes back as groupData in
        // the bind calls and can be cast back there.
        return this.getInnings(position);
    }

    @Override
    public BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return this.createTitleViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return this.createChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindGroupViewHolder(BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder holder, BaseExpandableRecyclerViewAdapter.BaseGroupBean groupData, boolean isExpand) {
        // Each base class declares its own bind signature, and both overloads route to the same
        // helper, so the row looks the same whichever one the base calls. The casts hold because
        // this adapter creates every holder and every group is an InningsModel.
        this.bindGroupViewHolder((InningsTitleViewHolder) holder, (MatchScoreCardListModel.InningsModel) groupData, isExpand);
    }

    @Override
    public void onBindGroupViewHolder(BaseCheckableExpandableRecyclerViewAdapter.BaseCheckableGroupViewHolder holder, BaseCheckableExpandableRecyclerViewAdapter.CheckableGroupItem groupData, boolean isExpand) {
        this.bindGroupViewHolder((InningsTitleViewHolder) holder, (MatchScoreCardListModel.InningsModel) groupData, isExpand);

    }

    @Override
    public void onBindChildViewHolder(BaseCheckableExpandableRecyclerViewAdapter.BaseCheckableChildViewHolder holder, BaseCheckableExpandableRecyclerViewAdapter.CheckableGroupItem groupData, Object childData) {
        // The holder cast matches the model because getChildType picked the holder class from this
        // same child's type.
        this.bindChildViewHolder((ChildViewHolder) holder, (MatchScoreCardListModel.InningsModel) groupData, (MatchScoreCardListModel.ChildModel) childData);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder vh, BaseExpandableRecyclerViewAdapter.BaseGroupBean groupData, Object childData) {
        this.bindChildViewHolder((ChildViewHolder) vh, (MatchScoreCardListModel.InningsModel) groupData, (MatchScoreCardListModel.ChildModel) childData);
    }

    public InningsTitleViewHolder createTitleViewHolder(ViewGroup parent, int viewType) {
        return new InningsTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_score_card_title, parent, false));
    }

    /**
     * Maps the number from ChildModel.getType to a layout. Types 5, 6 and 7 become plain
     * ChildViewHolder rows that are shown with nothing bound, while 0 to 4 get holders with
     * fields. Any other number returns null, so every type the model produces must appear both
     * here and in bindChildViewHolder.
     */
    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 5:
                return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_live_inn_score_detail_title, parent, false));
            case 6:
                return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_score_card_bowler_title, parent, false));
            case 7:
                return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_score_card_fallof_title, parent, false));
            case 0:
                return new BatsmanViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_live_inn_score_detail, parent, false));
            case 2:
                return new BowlerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_score_card_bowler, parent, false));
            case 3:
                return new FallOfWicketsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_score_card_fallof, parent, false));
            case 1:
                return new ExtrasViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_score_card_extras, parent, false));
            case 4:
                return new TotalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_score_card_total, parent, false));
            default:
                return null;
        }
    }

    /**
     * Sets the two header texts and paints the row for its expand state. onExpandStatusChanged
     * uses the same two palettes, so a change to one must be copied to the other or a toggled row
     * will differ from a rebound one.
     */
    public void bindGroupViewHolder(final InningsTitleViewHolder holder, final MatchScoreCardListModel.InningsModel item, boolean isExpand) {
        holder.totalText.setText(item.title);
        holder.titleText.setText(item.title_total);
        if (isExpand) {
            holder.titleText.setTextColor(Color.parseColor("#ffffff"));
            holder.totalText.setTextColor(Color.parseColor("#ffffff"));
            holder.rootView.setBackgroundColor(Color.parseColor("#16B13A"));
            holder.arrowImage.setBackgroundResource(R.drawable.ic_arrow_down_gray);
        } else {
            holder.titleText.setTextColor(Color.parseColor("#2D2F32"));
            holder.totalText.setTextColor(Color.parseColor("#2D2F32"));
            holder.rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.arrowImage.setBackgroundResource(R.drawable.icon_arrow_down_pk);
        }
        // The flag is cleared before posting, so later rebinds of the same innings do not post
        // again. After 500 ms the holder and item are handed to the inherited setGroup.
        if (item.expand) {
            item.expand = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setGroup(holder, item);
                }
            }, 500);
        }
    }

    @Override
    protected int getChildType(BaseExpandableRecyclerViewAdapter.BaseGroupBean groupData, Object childData) {
        // Delegates to getChildViewType, which a subclass can override; its result must still be
        // one of the numbers createChildViewHolder handles.
        return this.getChildViewType((MatchScoreCardListModel.InningsModel) groupData, (MatchScoreCardListModel.ChildModel) childData);
    }

    protected int getChildViewType(MatchScoreCardListModel.InningsModel item, MatchScoreCardListModel.ChildModel child) {
        return child.getType();
    }

    public void bindChildViewHolder(ChildViewHolder viewHolder, MatchScoreCardListModel.InningsModel item, MatchScoreCardListModel.ChildModel child) {
        // Runs the inherited child binding before the type-specific fields are filled in.
        super.onBindChildViewHolder(viewHolder, item, child);
        switch (child.getType()) {
            // Types 5, 6 and 7 are header rows with nothing to bind.
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 0:
                BatsmanViewHolder batsmanViewHolder = (BatsmanViewHolder) viewHolder;
                MatchScoreCardListModel.BatsmenModel batsmenModel = (MatchScoreCardListModel.BatsmenModel) child;
                batsmanViewHolder.nameText.setText(batsmenModel.name);
                batsmanViewHolder.howOutText.setText(batsmenModel.howout.text);
                // Color.parseColor throws IllegalArgumentException if howout.color is not a colour
                // string it accepts, such as "#RRGGBB".
                batsmanViewHolder.howOutText.setTextColor(Color.parseColor(batsmenModel.howout.color));
                batsmanViewHolder.runsText.setText(batsmenModel.Runs);
                batsmanViewHolder.ballsText.setText(batsmenModel.Balls);
                batsmanViewHolder.foursText.setText(batsmenModel.Fours);
                batsmanViewHolder.sixesText.setText(batsmenModel.Sixes);
                batsmanViewHolder.strikeRateText.setText(batsmenModel.Strikerate);
                break;
            case 2:
                BowlerViewHolder bowlerViewHolder = (BowlerViewHolder) viewHolder;
                MatchScoreCardListModel.BowlerModel bowlerModel = (MatchScoreCardListModel.BowlerModel) child;
                bowlerViewHolder.nameText.setText(bowlerModel.name);
                bowlerViewHolder.economyText.setText(bowlerModel.ER);
                bowlerViewHolder.wicketsText.setText(bowlerModel.Wickets);
                bowlerViewHolder.runsText.setText(bowlerModel.Runs);
                bowlerViewHolder.maidensText.setText(bowlerModel.Maidens);
                bowlerViewHolder.oversText.setText(bowlerModel.Overs);
                break;
            case 3:
                FallOfWicketsViewHolder fallOfWicketsViewHolder = (FallOfWicketsViewHolder) viewHolder;
                MatchScoreCardListModel.FallofwicketsModel fallofwicketsModel = (MatchScoreCardListModel.FallofwicketsModel) child;
                fallOfWicketsViewHolder.nameText.setText(fallofwicketsModel.name);
                fallOfWicketsViewHolder.scoreText.setText(fallofwicketsModel.score);
                fallOfWicketsViewHolder.overText.setText(fallofwicketsModel.over);
                break;
            case 1:
                ExtrasViewHolder extrasViewHolder = (ExtrasViewHolder) viewHolder;
                MatchScoreCardListModel.ExtrasModel extrasModel = (MatchScoreCardListModel.ExtrasModel) child;
                extrasViewHolder.totalText.setText(String.valueOf(extrasModel.total));
                extrasViewHolder.detailText.setText(extrasModel.detail);
                break;
            case 4:
                TotalViewHolder totalViewHolder = (TotalViewHolder) viewHolder;
                // The total row's model is the nested InningsModel.TotalModel, which the list
                // marks with type 4.
                MatchScoreCardListModel.InningsModel.TotalModel totalModel = (MatchScoreCardListModel.InningsModel.TotalModel) child;
                totalViewHolder.scoreText.setText(totalModel.score);
                break;
        }
    }

    /**
     * Holds the innings header views; rootView is the whole item so its background can be
     * repainted.
     */
    public static class InningsTitleViewHolder extends BaseCheckableExpandableRecyclerViewAdapter.BaseCheckableGroupViewHolder {
        public View rootView;
        public TextView titleText;
        public ImageView arrowImage;
        public TextView totalText;

        public InningsTitleViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.textView36);
            arrowImage = (ImageView) itemView.findViewById(R.id.imageView3);
            totalText = (TextView) itemView.findViewById(R.id.textView1);
        }

        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding) {
            if (isExpanding) {
                titleText.setTextColor(Color.parseColor("#ffffff"));
                totalText.setTextColor(Color.parseColor("#ffffff"));
                rootView.setBackgroundColor(Color.parseColor("#16B13A"));
                arrowImage.setBackgroundResource(R.drawable.ic_arrow_down_gray);
            } else {
                titleText.setTextColor(Color.parseColor("#2D2F32"));
                totalText.setTextColor(Color.parseColor("#2D2F32"));
                rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                arrowImage.setBackgroundResource(R.drawable.icon_arrow_down_pk);
            }
        }

        @Override
        public View getCheckableRegion() {
            return null;
        }

        @Override
        public void setCheckMode(int checkMode) {

        }
    }

    /**
     * The base for every child row. It is used directly for the type 5, 6 and 7 header rows, which
     * need no fields.
     */
    public static class ChildViewHolder extends BaseCheckableExpandableRecyclerViewAdapter.BaseCheckableChildViewHolder {
        public ChildViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getCheckableRegion() {
            return null;
        }

        @Override
        public void setCheckMode(int checkMode) {

        }
    }

    /**
     * The same view ids are reused across the scorecard layouts with different meanings, such as
     * textView31 holding a batsman's name here and a label in the extras row. Each holder reads
     * only the layout inflated for its own type.
     */
    public static class BatsmanViewHolder extends ChildViewHolder {
        public TextView nameText;
        public TextView howOutText;
        public TextView runsText;
        public TextView ballsText;
        public TextView foursText;
        public TextView sixesText;
        public View rootView;
        public TextView strikeRateText;

        public BatsmanViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.textView31);
            howOutText = (TextView) itemView.findViewById(R.id.textView35);
            runsText = (TextView) itemView.findViewById(R.id.textView28);
            ballsText = (TextView) itemView.findViewById(R.id.textView30);
            foursText = (TextView) itemView.findViewById(R.id.textView32);
            sixesText = (TextView) itemView.findViewById(R.id.textView33);
            strikeRateText = (TextView) itemView.findViewById(R.id.textView34);
        }
    }

    public static class ExtrasViewHolder extends ChildViewHolder {
        public TextView labelText;
        public TextView totalText;
        public TextView detailText;
        public View rootView;

        public ExtrasViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            labelText = (TextView) itemView.findViewById(R.id.textView31);
            totalText = (TextView) itemView.findViewById(R.id.textView35);
            detailText = (TextView) itemView.findViewById(R.id.textView28);
        }
    }

    public static class TotalViewHolder extends ChildViewHolder {
        public TextView labelText;
        public TextView scoreText;
        public View rootView;

        public TotalViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            labelText = (TextView) itemView.findViewById(R.id.textView31);
            scoreText = (TextView) itemView.findViewById(R.id.textView28);
        }
    }

    public static class BowlerViewHolder extends ChildViewHolder {
        public TextView nameText;
        public TextView oversText;
        public TextView maidensText;
        public TextView runsText;
        public TextView wicketsText;
        public TextView economyText;
        public View rootView;

        public BowlerViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.textView35);
            oversText = (TextView) itemView.findViewById(R.id.textView28);
            maidensText = (TextView) itemView.findViewById(R.id.textView30);
            runsText = (TextView) itemView.findViewById(R.id.textView32);
            wicketsText = (TextView) itemView.findViewById(R.id.textView33);
            economyText = (TextView) itemView.findViewById(R.id.textView34);
        }
    }

    public static class FallOfWicketsViewHolder extends ChildViewHolder {
        public TextView nameText;
        public TextView scoreText;
        public TextView overText;

        public FallOfWicketsViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.textView31);
            scoreText = (TextView) itemView.findViewById(R.id.textView30);
            overText = (TextView) itemView.findViewById(R.id.textView28);
        }
    }
}
