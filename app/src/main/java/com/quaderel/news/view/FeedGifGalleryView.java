/*
 * Shows a news item as a title, a label row and a horizontal RecyclerView of GIF entries. setData
 * copies the model's archive entries into a local list, appends the chatroom entry last when
 * present, passes the list to NewsGifAdapter and scrolls back to the start. A tap on the title
 * opens the first list entry. It records that entry's id as read, recolors the entry's description
 * if its view is laid out, and launches the news screen for it.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.adapter.NewsGifAdapter;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.NewsGifModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.util.ReadNewsIdHelper;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.alnodor.news.core.scheme.NewsSchemer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class FeedGifGalleryView extends LinearLayout {
    private RecyclerView mRecyclerView;
    public NewsLableView mNewsLableView;
    private TextView mNewsItemTitle;
    private NewsGsonModel mModel;
    private NewsGifAdapter adapter;
    private List<NewsGifModel.ArchivesEntity> list;
    private Context mContext;

    /**
     * Both shorter constructors chain to the three-argument one, so init runs once on every path.
     */
    public FeedGifGalleryView(Context context) {
        this(context, null);
    }

    public FeedGifGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FeedGifGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View.inflate(mContext, R.layout.item_news_gif_gallery_view, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mNewsItemTitle = (TextView) findViewById(R.id.tv_title);
        // mOnTitleClickListener is a field initializer, which Java runs before this constructor
        // body, so it is already set here.
        mNewsItemTitle.setOnClickListener(mOnTitleClickListener);
        mNewsLableView = (NewsLableView) findViewById(R.id.news_lable_layout);
        BaseLinearLayoutManager linearLayoutManager = new BaseLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        adapter = new NewsGifAdapter(mContext);
        mRecyclerView.setAdapter(adapter);
    }

    private View.OnClickListener mOnTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The first entry is the first archive, or the chatroom when there are no archives. A
            // null entry or an empty id makes the tap do nothing.
            if (!list.isEmpty() && list.get(0) != null && !TextUtils.isEmpty(list.get(0).id)) {
                ReadNewsIdHelper.getInstance().saveReadNewsId(mContext, list.get(0).id);
                // findViewByPosition returns null once position 0 is scrolled out, and then only
                // the saved read id records the change.
                View itemView = mRecyclerView.getLayoutManager().findViewByPosition(0);
                if (itemView != null) {
                    TextView title = (TextView) itemView.findViewById(R.id.tv_describe);
                    if (title != null) {
                        title.setTextColor(mContext.getResources().getColor(R.color.isread));
                    }
                }
                Intent intent = new NewsSchemer.Builder().setNewsId(list.get(0).id).build().buildIntent(mContext);
                mContext.startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public void setData(NewsGsonModel model) {
        mModel = model;
        list.clear();
        // A null model empties the gallery but leaves the title and label views as they were.
        if (mModel == null) {
            adapter.setData(list, null, 0, 0);
            return;
        } else {
            mNewsLableView.setData(mModel, 3);
            if (TextUtils.isEmpty(mModel.title)) {
                mNewsItemTitle.setVisibility(View.GONE);
            } else {
                mNewsItemTitle.setText(TextUtils.isEmpty(mModel.title) ? "" : mModel.title);
                mNewsItemTitle.setVisibility(View.VISIBLE);
            }
            if (mModel.sub_items != null) {
                if (mModel.sub_items.archives != null && !mModel.sub_items.archives.isEmpty()) {
                    for (int i = 0; i < mModel.sub_items.archives.size(); i++) {
                        list.add(mModel.sub_items.archives.get(i));
                    }
                }
                // isLast is set on the model's own chatroom object, which is always placed after
                // the archives.
                if (mModel.sub_items.chatroom != null) {
                    mModel.sub_items.chatroom.isLast = true;
                    list.add(mModel.sub_items.chatroom);
                }
            }
            adapter.setData(list, null, 0, 0);
            // The scroll is reset so a reused view starts at the first entry.
            mRecyclerView.scrollToPosition(0);
        }
    }
}
