/*
 * Lays out a titled grid of channel tiles, three per row. setData rebuilds the container by
 * walking channel_list. It opens a horizontal row when none is open, adds a FeedAddItemView with
 * weight 1, and closes the row after every third tile. A partial last row is padded with empty
 * views so its tiles still take a third of the width each. Tiles in the first row get extra
 * margins around their icon.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.FeedDataInfoModel;
import com.quaderel.news.model.FeedDataListModel;
import com.quaderel.news.util.CommonUtils;

public class FeedAddCompetitionItemView extends LinearLayout {
    private TextView mTitle;
    private View mTitleLayout;
    private LinearLayout mContainer;
    private Context mContext;

    public FeedAddCompetitionItemView(Context context) {
        super(context);
        init(context);
    }

    public FeedAddCompetitionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FeedAddCompetitionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(getContext(), R.layout.item_feed_competition, this);
        mContext = context;
        mContainer = (LinearLayout) findViewById(R.id.container);
        mTitle = (TextView) findViewById(R.id.title);
        mTitleLayout = findViewById(R.id.title_layout);
        this.setOrientation(VERTICAL);
    }

    /**
     * setData sets the title visibility again from the data, so a call made here before setData is
     * overridden.
     */
    public void showTitle(boolean isShow) {
        if(isShow) {
            mTitleLayout.setVisibility(VISIBLE);
        }else {
            mTitleLayout.setVisibility(GONE);
        }
    }

    public void setData(FeedDataInfoModel data, FeedAddItemView.OnFeedClickListener onFeedClickListener) {
        if (data != null && !TextUtils.isEmpty(data.title)) {
            mTitle.setText(data.title);
            mTitleLayout.setVisibility(View.VISIBLE);
        } else {
            mTitle.setText("");
            mTitleLayout.setVisibility(View.GONE);
        }
        mContainer.removeAllViews();
        // The title is settled before this check, so null or empty data still clears both the
        // title and the grid.
        if (data == null || data.channel_list == null || data.channel_list.isEmpty()) {
            return;
        }

        LinearLayout layout = null;
        int i = 0;
        // One LayoutParams instance with weight 1 is shared by every tile and filler, giving each
        // an equal share of its row.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        for (FeedDataListModel model : data.channel_list) {
            if (layout == null) {
                layout = new LinearLayout(getContext());
                layout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
            }
            layout.addView(getFeedAddView(model, onFeedClickListener, i), layoutParams);
            // i % 3 == 2 closes rows at i = 2, 5, 8 and so on. With seven channels, rows hold 0-2
            // and 3-5, and channel 6 is left in an open row.
            if (i % 3 == 2) {
                mContainer.addView(layout);
                layout = null;
            }
            i++;
        }
        if (layout != null) {
            // In that seven-channel case one tile is present, so 3 - 1 = 2 empty fillers are
            // added.
            int count = 3 - layout.getChildCount();
            for (int j = 0; j < count; j++) {
                layout.addView(new View(getContext()), layoutParams);
            }
            mContainer.addView(layout);
        }
    }

    private FeedAddItemView getFeedAddView(FeedDataListModel model, FeedAddItemView.OnFeedClickListener onFeedClickListener, int position) {
        FeedAddItemView feedAddItemView = new FeedAddItemView(mContext);
        feedAddItemView.setData(model);
        feedAddItemView.setOnFeedClickListener(onFeedClickListener);
        // position counts tiles across all rows, so only tiles 0, 1 and 2 (the first row) get 15dp
        // side margins and a 20dp top margin on their icon layout.
        if (position < 3) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feedAddItemView.findViewById(R.id.icon_layout).getLayoutParams();
            params.setMargins(CommonUtils.dip2px(mContext, 15), CommonUtils.dip2px(mContext, 20), CommonUtils.dip2px(mContext, 15), 0);
        }
        return feedAddItemView;
    }
}
