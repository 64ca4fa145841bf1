/*
 * List adapter that binds each message's title and content into a reused row layout. A null list
 * shows no rows. The item id is simply the position.
 */
package com.quaderel.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.gson.MsgnotifyGsonModel;

import java.util.List;

/**
 * Rows of the community messages list; each row shows the message's title and content, and a tap
 * opens its link.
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
        View row = convertView;
        // The row layout is inflated only when the list offers no recycled view. A recycled row
        // keeps its layout and just gets new text.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.item_msg_notify, parent, false);
        }
        ((TextView) row.findViewById(R.id.title)).setText(getItem(position).title);
        ((TextView) row.findViewById(R.id.content)).setText(getItem(position).content);
        return row;
    }
}
