/*
 * Shows coins records grouped by date in a load-more list. Each CoinsRecordListModel becomes one
 * row, and that row's container gets one inflated line per CoinsRecordModel detail. Positions past
 * the end of the records fall back to LoadMoreFooterAdapter for view type, creation and binding,
 * and getDataCount tells the parent how many data rows exist. setRecords replaces the list by
 * reference and addRecords appends to it; neither one notifies the adapter.
 */
package com.quaderel.news.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.adapter.LoadMoreFooterAdapter;
import com.quaderel.news.model.CoinsRecordListModel;
import com.quaderel.news.model.CoinsRecordModel;

import java.util.ArrayList;
import java.util.List;

public class CoinsRecordAdapter extends LoadMoreFooterAdapter {

    /**
     * Used to inflate the detail lines; onCreateViewHolder inflates through the context field
     * inherited from the parent instead.
     */
    private Context context8;

    private List<CoinsRecordListModel> records;

    public void setRecords(List<CoinsRecordListModel> entitys) {
        this.records = entitys;
    }

    /**
     * Creates the list when none is set, so appending works before any setRecords call.
     */
    public void addRecords(List<CoinsRecordListModel> entitys) {
        if (this.records == null) {
            records = new ArrayList<>();
        }
        this.records.addAll(entitys);
    }

    @Override
    public int getDataCount() {
        return records == null ? 0 : records.size();
    }

    public CoinsRecordAdapter(Context context) {
        super(context);
        this.context8 = context;
    }

    /**
     * Returns null for any index outside the records list. That null is how getItemViewType and
     * onBindViewHolder recognise footer positions.
     */
    private Object getItem(int index) {
        if (index >= 0 && index < records.size()) {
            return records.get(index);
        }

        return null;
    }


    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        if (object == null) {
            return super.getItemViewType(position);
        }
        // Type 1 marks a record row. Every in-range position holds a CoinsRecordListModel, so each
        // one gets 1; out-of-range positions go to the parent above.
        int type = 0;
        if (object instanceof CoinsRecordListModel) {
            type = 1;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewtype) {
            case 1:
                // Inflated with a null parent, so layout params set on the item_coins_record root
                // are not applied.
                View coinsLogsView = LayoutInflater.from(context).inflate(R.layout.item_coins_record, null);
                CoinsRecordHolder coinsRecordHolder = new CoinsRecordHolder(coinsLogsView);

                coinsLogsView.setTag(coinsRecordHolder);
                viewHolder = coinsRecordHolder;
                break;
            // Code 100 is delegated to LoadMoreFooterAdapter; any other code leaves the holder
            // null.
            case 100:

                viewHolder = super.onCreateViewHolder(viewGroup, viewtype);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = getItem(position);

        // No record at this position means this is the footer row, which the parent binds.
        if (object == null) {

            super.onBindViewHolder(holder, position);
            return;
        }

        int itemViewType = getItemViewType(position);
        switch (itemViewType) {

            case 1:
                CoinsRecordListModel model = (CoinsRecordListModel) object;
                bindDetails((CoinsRecordHolder) holder, position, model);
                break;
            case 100:

                super.onBindViewHolder(holder, position);
                break;
            default:
                break;
        }
    }

    private void bindDetails(CoinsRecordHolder holder, int position, CoinsRecordListModel model) {
        // Rows with no details return before anything is set, so a recycled holder keeps the
        // previous row's date and lines.
        if (model == null||model.getDetails()==null||model.getDetails().size()==0) {
            return;
        }
        List<CoinsRecordModel> records=model.getDetails();
        // An empty date leaves whatever text the holder already shows.
        if (!TextUtils.isEmpty(model.getDate())) {
            holder.dateText.setText(model.getDate());
        }
        // Removes the lines from the holder's previous binding before adding this row's lines.
        holder.container.removeAllViews();
        for (int i = 0; i < records.size(); i++) {
            CoinsRecordModel recordModel=records.get(i);
            if(recordModel==null){
                continue;
            }
            String title = recordModel.getTitle();
            String coins = recordModel.getCoin();
            String color = recordModel.getColor();
            View view = LayoutInflater.from(context8).inflate(R.layout.item_coins_record_view, null);
            TextView titleText = (TextView) view.findViewById(R.id.title);
            TextView coinText =(TextView) view.findViewById(R.id.coin);
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            if (!TextUtils.isEmpty(coins)) {
                coinText.setText(coins);
            }
            if (!TextUtils.isEmpty(color)) {
                // Color.parseColor accepts forms such as #RRGGBB and throws
                // IllegalArgumentException on text it cannot parse.
                coinText.setTextColor(Color.parseColor(color));
            }
            holder.container.addView(view);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when records are added in front.
        return position;
    }

    public class CoinsRecordHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        LinearLayout container;

        public CoinsRecordHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            container=(LinearLayout) itemView.findViewById(R.id.container);
        }
    }
}
