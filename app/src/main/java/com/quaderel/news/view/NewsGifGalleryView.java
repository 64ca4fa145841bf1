/*
 * A list item that shows a title, a label row and a horizontal strip of GIF entries. setData
 * rebuilds the entry list from the model's sub-items, with archives first and an optional chatroom
 * entry last. It then passes that list to the adapter together with the statistics type, tab id
 * and position. Tapping the title opens the first entry as a news article, marks it as read in
 * storage and on screen, and sends a tracking event using the tab id and position stored by
 * setData.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.adapter.NewsGifAdapter;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.NewsGifModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.ReadNewsIdHelper;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.alnodor.news.core.scheme.NewsSchemer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class NewsGifGalleryView extends LinearLayout {
    private Context mContext;
    private TextView mNewsItemTitle;
    private RecyclerView mRecyclerView;
    private NewsGifAdapter adapter;
    public NewsLableView mNewsLableView;
    /**
     * The same list object is reused on every bind: setData fills it and the title click handler
     * reads index 0.
     */
    private List<NewsGifModel.ArchivesEntity> list;
    private NewsGsonModel mModel;
    private long mTabId;
    private int mPosition;

    public NewsGifGalleryView(Context context) {
        this(context, null);
    }

    public NewsGifGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsGifGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflates into this view itself, so the findViewById calls below find the layout's
        // children directly.
        View.inflate(mContext, R.layout.item_news_gif_gallery_view, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mNewsItemTitle = (TextView) findViewById(R.id.tv_title);
        mNewsItemTitle.setOnClickListener(mOnTitleClickListener);
        mNewsLableView = (NewsLableView) findViewById(R.id.news_lable_layout);
        BaseLinearLayoutManager linearLayoutManager = new BaseLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setFocusable(false);
        list = new ArrayList<>();
        adapter = new NewsGifAdapter(mContext);
        mRecyclerView.setAdapter(adapter);
    }

    public void setData(NewsGsonModel model, long tagId, int position) {
        mModel = model;
        // Cleared before the null check, so a null model leaves the adapter with an empty list
        // instead of the previous item's entries.
        list.clear();
        if (mModel == null) {
            adapter.setData(list, null, 0, 0);
            return;
        }
        mTabId = tagId;
        mPosition = position;
        mNewsLableView.setData(mModel, 3);
        CommonUtils.setText(mNewsItemTitle, mModel.title);
        if (mModel.sub_items != null) {
            if (mModel.sub_items.archives != null && !mModel.sub_items.archives.isEmpty()) {
                for (int i = 0; i < mModel.sub_items.archives.size(); i++) {
                    list.add(mModel.sub_items.archives.get(i));
                }
            }
            // The chatroom entry is flagged as last and appended after all archives; for example,
            // 4 archives give 5 entries with the chatroom at index 4.
            if (mModel.sub_items.chatroom != null) {
                mModel.sub_items.chatroom.isLast = true;
                list.add(mModel.sub_items.chatroom);
            }
        }
        adapter.setData(list, model.statistics_type, tagId, mPosition);
        // Scrolls back to the start, since a reused item may still hold the scroll offset from an
        // earlier bind.
        mRecyclerView.scrollToPosition(0);
    }

    private OnClickListener mOnTitleClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // When the list is empty, the first entry is null or its id is empty, there is nothing
            // to open, so the handler closes the instrumentation block and returns.
            if (list.isEmpty() || list.get(0) == null || TextUtils.isEmpty(list.get(0).id)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            NewsGifModel.ArchivesEntity model = list.get(0);
            ReadNewsIdHelper.getInstance().saveReadNewsId(mContext, model.id);
            /*把第一条的标题改为已读颜色*/
            View viewTemp = mRecyclerView.getLayoutManager().findViewByPosition(0);
            // Only the first entry is recolored, and only while it is laid out; findViewByPosition
            // returns null once position 0 has been scrolled out of view.
            if (viewTemp != null) {
                TextView titleView = (TextView) viewTemp.findViewById(R.id.tv_describe);
                if (titleView != null) {
                    titleView.setTextColor(mContext.getResources().getColor(R.color.isread));
                }
            }
            Intent scheme = new NewsSchemer.Builder().setNewsId(model.id).build().buildIntent(mContext);
            mContext.startActivity(scheme);
            // tab_id and position come from the last setData call, while article_id is the first
            // entry's id.
            new EventTracker.EventBuilder()
                    .put("tab_id", String.valueOf(mTabId))
                    .put("position", String.valueOf(mPosition))
                    .put("statistics_type", mModel.statistics_type)
                    .put("article_id", model.id)
                    .setEventName("af_article_stat")
                    .send(BaseApplication.getInstance());
            NBSActionInstrumentation.onClickEventExit();
        }
    };

}
