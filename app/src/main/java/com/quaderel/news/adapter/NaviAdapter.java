/*
 * Shows a row of navigation tabs from a list of NaviModel entries and highlights the selected one
 * through the title color and the underline color. The constructor sets each tab's minimum width
 * once, as the screen width divided by the tab count. Tapping an unselected tab first reports its
 * position to the OnNaviSelectedListener. selectItem then clears every isSelect flag, marks the
 * tapped entry and rebinds all rows. Selection state lives in the NaviModel objects themselves, so
 * the caller's list is changed in place.
 */
package com.quaderel.news.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.NaviModel;
import com.quaderel.news.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class NaviAdapter extends RecyclerView.Adapter {
    OnNaviSelectedListener listener;
    Context context;
    List<NaviModel> navis;
    int itemWidth;

    public interface OnNaviSelectedListener {
        void onNaviSelected(int position);
    }

    public NaviAdapter(Context context, List<NaviModel> datas, OnNaviSelectedListener listener) {
        this.context = context;
        navis = datas;
        this.listener = listener;

        if (datas != null && datas.size() > 0) {
            // Integer division: a 1080-pixel screen with 4 tabs gives each tab at least 270
            // pixels. With no tabs itemWidth stays 0, which sets no real minimum.
            itemWidth = CommonUtils.getScreenWidth(context) / datas.size();
        }
    }

    class NaviViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View lineView;

        public NaviViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text);
            lineView = itemView.findViewById(R.id.line);
            // Reads itemWidth from the enclosing adapter, so it must be computed before the first
            // holder is created.
            titleView.setMinWidth(itemWidth);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.navi_item,
                parent, false);
        NaviViewHolder holder = new NaviViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final NaviViewHolder element = (NaviViewHolder) holder;
        // Positions outside the list hide the row instead of binding it.
        if (navis == null || position < 0 || position >= navis.size()) {
            element.itemView.setVisibility(View.GONE);
            return;
        }
        final NaviModel navi = navis.get(position);
        // A null entry shows an empty title and no underline, and its click listener does nothing.
        if (navi == null) {
            ((NaviViewHolder) holder).titleView.setText("");
            element.lineView.setVisibility(View.GONE);
        } else {
            ((NaviViewHolder) holder).titleView.setText(navi.text);

            // Both branches set both colors because holders are recycled between selected and
            // unselected tabs.
            if (navi.isSelect) {
                element.lineView.setBackgroundColor(0xff16b13a);
                element.titleView.setTextColor(0xff16b13a);
            } else {
                element.lineView.setBackgroundColor(0xffffffff);
                element.titleView.setTextColor(0xff555555);
            }
        }
        element.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Tapping the tab that is already selected does nothing, so the listener fires
                // only when the selection changes, and it fires before the flags are updated.
                if (navi != null && (!navi.isSelect)) {
                    listener.onNaviSelected(position);
                    selectItem(position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Clears every entry's flag before setting the chosen one, so at most one tab is selected. An
     * out-of-range position or a null entry leaves every flag cleared without calling
     * notifyDataSetChanged.
     */
    public void selectItem(int position) {
        if (navis == null || navis.size() == 0) {
            return;
        }
        for (NaviModel navi : navis) {
            if (navi != null) {
                navi.isSelect = false;
            }
        }
        if (position >= 0 && position < navis.size()) {
            if (navis.get(position) != null) {
                navis.get(position).isSelect = true;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return navis == null ? 0 : navis.size();
    }
}
