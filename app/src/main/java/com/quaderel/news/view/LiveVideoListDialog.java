/*
 * A dialog listing live streams that highlights the entry at the given index. Tapping an entry
 * closes the dialog and reports it to the subclass's onItemClicked. An inline adapter reads the
 * shared data field, so setData swaps the list and refreshes the rows. onCreate sets the window to
 * four fifths of the screen width, capped at 800 pixels. It also limits the list to half the
 * screen height when there are many entries. The cancel button and a tap outside the dialog both
 * close it.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.MatchLiveModel;
import com.quaderel.news.view.wheel.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public abstract class LiveVideoListDialog extends BaseDialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    ListView listview;
    private List<MatchLiveModel> data;
    private int index;
    /**
     * Each getView call inflates a fresh row and ignores convertView, so scrolling creates a new
     * view per row shown.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public MatchLiveModel getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MatchLiveModel model = getItem(position);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_live_video_list, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            View text = view.findViewById(R.id.img);
            title.setText(model.getTitle());
            // The selected row gets the title color and a visible marker. Every other row gets
            // dark gray text (0xff333333) and a hidden marker.
            if (index == position) {
                title.setTextColor(getContext().getResources().getColor(R.color.title));
                text.setVisibility(View.VISIBLE);
            } else {
                title.setTextColor(0xff333333);
                text.setVisibility(View.GONE);
            }
            return view;
        }
    };

    public LiveVideoListDialog(Context context, List<MatchLiveModel> data, int index) {
        super(context);
        // A tap outside the window cancels the dialog, which also reaches the cancel listener set
        // in onCreate.
        setCanceledOnTouchOutside(true);
        this.index = index;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_video_list);
        listview = (ListView) findViewById(R.id.listview);
        findViewById(R.id.cancel).setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, a 1080-pixel-wide screen gives 864, which is capped to 800. A 720-pixel
        // screen gives 576.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        lp.width = lp.width > 800 ? 800 : lp.width;
        window.setAttributes(lp);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(onItemClickListener);

        // The list is limited to half the screen height when there are more than 3 entries in
        // landscape or more than 5 otherwise. For example, a 1920-pixel-tall screen gives a
        // 960-pixel list. data must be non-null here.
        if ((getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && data.size() > 3) ||
                (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && data.size() > 5)) {
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) listview.getLayoutParams();
            ll.height = getContext().getResources().getDisplayMetrics().heightPixels / 2;
            listview.setLayoutParams(ll);
        }
        // The class is abstract and declares OnCancelListener without defining onCancel, so each
        // subclass supplies it.
        setOnCancelListener(this);
        resetWidth();
    }

    /**
     * index is not changed, so the highlight stays on the same position in the new list.
     */
    public void setData(List<MatchLiveModel> data) {
        this.data = data;
        adapter.notifyDataSetChanged();
    }


    public abstract void onItemClicked(View itemView, MatchLiveModel matchLiveModel, int index);

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, pos, this);
            // The dialog closes before the subclass callback runs. The callback receives the row
            // view, its model and its position.
            cancel();
            onItemClicked(view, data.get(pos), pos);
            NBSActionInstrumentation.onItemClickExit();
        }
    };


    /**
     * Only the cancel button is registered with this handler, so any click here closes the dialog.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        cancel();
        NBSActionInstrumentation.onClickEventExit();
    }
}
