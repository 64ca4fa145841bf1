package com.quaderel.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaderel.news.model.gson.MsgnotifyGsonModel;

import java.util.List;

/**
 * Rows of the community messages list; each row shows the message's link, which a tap opens.
 */
public class UserinfoNotifyAdapter extends BaseAdapter {
    private final Context context;
    private final List<MsgnotifyGsonModel> list;

    public UserinfoNotifyAdapter(Context context, List<MsgnotifyGsonModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MsgnotifyGsonModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(0xFF333333);
        }
        row.setText(getItem(position).url);
        return row;
    }
}
