/*
 * Lists match information rows from a caller-held list of MatchInfoModel, using each model's type
 * field directly as the view type: 0 builds a header row, 1 a squads title row and any other value
 * a key and value table row. onCreateViewHolder and onBindViewHolder switch on the same type
 * values, so each holder is cast back to the class created for it.
 */
package com.quaderel.news.match.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.match.model.MatchInfoModel;

import java.util.List;

public class MatchInfoAdapter extends RecyclerView.Adapter {

    private List<MatchInfoModel> matches;
    private Context context;

    public MatchInfoAdapter(Context context, List<MatchInfoModel> matches) {
        this.context = context;
        this.matches = matches;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 0 and 1 falls to the table layout, matching the default branch in
        // onBindViewHolder.
        switch (viewType) {
            case 0:
                return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_info_header, parent, false));
            case 1:
                return new SquadsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_info_squads, parent, false));
            default:
                return new TableViewHolder(LayoutInflater.from(context).inflate(R.layout.item_match_info_table, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and squads rows show only key; table rows show key and value.
        MatchInfoModel model = matches.get(position);
        switch (model.type) {
            case 0:
                HeaderViewHolder header = (HeaderViewHolder) holder;
                header.headerTitle.setText(model.key);
                break;
            case 1:
                SquadsViewHolder s = (SquadsViewHolder) holder;
                s.squadsTitle.setText(model.key);
                break;
            default:
                TableViewHolder t = (TableViewHolder) holder;
                t.keyView.setText(model.key);
                t.valueView.setText(model.value);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns model.type unchanged, so any int is accepted and every value besides 0 and 1
        // maps to the table row.
        MatchInfoModel matchInfoModel = matches.get(position);
        return matchInfoModel.type;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty. The other methods index the list without a null check, which
        // holds because RecyclerView asks only for positions below this count.
        return matches == null ? 0 : matches.size();
    }


    class TableViewHolder extends RecyclerView.ViewHolder {

        TextView keyView;
        TextView valueView;

        TableViewHolder(View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.key);
            valueView = itemView.findViewById(R.id.value);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView headerTitle;
        HeaderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headerTitle = itemView.findViewById(R.id.match_info_header);
        }
    }

    class SquadsViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView squadsTitle;
        SquadsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            squadsTitle = itemView.findViewById(R.id.match_info_squads);
        }
    }
}
