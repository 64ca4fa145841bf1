/*
 * Feeds a RecyclerView with news entries followed by the footer that LoadMoreFooterAdapter
 * manages. Positions inside the entity list use view type 1 and bind through bindItem; any other
 * position is left to the superclass in both getItemViewType and onBindViewHolder. Each item row
 * is inflated with explicit layout params, gets its child views cached by bindViews, and shares
 * one click listener supplied by the caller. Rows turn grey once ReadNewsIdHelper reports their id
 * as read, and the title takes one or two lines depending on whether a summary is shown.
 */
package com.quaderel.news.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.news.adapter.LoadMoreFooterAdapter;
import com.quaderel.news.entity.NewsEntity;
import com.quaderel.news.news.R;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.ReadNewsIdHelper;
import com.quaderel.news.view.UnifyImageView;

import java.util.List;

public class NewsListAdapter extends LoadMoreFooterAdapter {

    Context context;
    /**
     * The list passed to the constructor or setEntities is kept as is. getEntity uses it to decide
     * which positions are data rows.
     */
    List<NewsEntity> entities;
    private Resources resources;
    private View.OnClickListener clickListener;
    public NewsListAdapter(Context context, List<NewsEntity> entities, String Nid,
                           View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.resources = context.getResources();
        this.entities = entities;
        this.clickListener = clickListener;
    }

    public void setEntities(List<NewsEntity> entities){
        this.entities=entities;
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        // Null and empty lists both count as zero data rows.
        return entities == null || entities.size() == 0 ? 0 : entities.size();
    }

    public NewsEntity getEntity( int position) {
        // Returns null for any position outside the list, which marks footer positions for the two
        // methods below. With 3 entries, position 3 gives null.
        if (position<0||position>entities.size()-1) {
            return null;
        }
        return entities.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Null means a non-data position, so its type comes from the superclass; every data row is
        // type 1.
        if (getEntity(position) == null) {
            return super.getItemViewType(position);
        }
        int type = 1;
        return type;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // The params are needed because a view inflated with a null parent gets no layout params.
        RecyclerView.LayoutParams params= new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(context).inflate(R.layout.item_news_common_layout,null);
                NewsItemViewHolder holder = new NewsItemViewHolder(v);
                // The holder is also stored as the view tag, so the shared click listener can
                // reach it from the clicked view.
                v.setTag(holder);
                v.setLayoutParams(params);
                // Child views are looked up once here, not on every bind.
                bindViews(v, holder);
                // One listener serves every item row.
                v.setOnClickListener(clickListener);
                return holder;
            case 100:
                return super.onCreateViewHolder(parent, viewType);
        }
        // Only types 1 and 100 produce a holder; any other type returns null.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsEntity entity2 = getEntity(position);

        // Footer and other non-data positions are bound by the superclass.
        if (entity2 == null) {
            super.onBindViewHolder(holder, position);
            return;
        }

        switch (getItemViewType(position)) {
            case 1:
                NewsItemViewHolder newsItemViewHolder = (NewsItemViewHolder) holder;
                NewsEntity tmp = entity2;
                bindItem(newsItemViewHolder, position, tmp);
                break;
            case 100:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    private void bindViews(View view, NewsItemViewHolder holder) {
        holder.thumbnail = (UnifyImageView) view.findViewById(R.id.news_item_thumbnails);
        holder.titleView = (TextView) view.findViewById(R.id.news_item_title);
        holder.summaryView = (TextView) view.findViewById(R.id.news_item_summary);
        holder.videoThumbnail = (ImageView) view.findViewById(R.id.video_item_video_thumbnails);
        holder.commentCountView = (TextView) view.findViewById(R.id.comment_item_count);
        holder.commentLayout = view.findViewById(R.id.comment_layout);
    }

    private void bindItem(NewsItemViewHolder holder, int position, NewsEntity entity) {
        //load thumbnail
        holder.thumbnail.setImageURI(CommonUtils.getImageUri(entity.getLitpic()));
        if (!TextUtils.isEmpty(entity.getNid())) {
            // The video marker appears only when the nid is exactly "flash". Empty or other values
            // hide it, so recycled rows do not keep it.
            if (entity.getNid().equals("flash")) {
                holder.videoThumbnail.setVisibility(View.VISIBLE);
            } else {
                holder.videoThumbnail.setVisibility(View.GONE);
            }
        } else {
            holder.videoThumbnail.setVisibility(View.GONE);
        }

        // 已读新闻 title、summary变灰色
        if (ReadNewsIdHelper.getInstance().isRead(entity.getAid())) {
            // Both branches set the colours, because a recycled row may carry the other state's
            // colours.
            holder.titleView.setTextColor(resources.getColor(R.color.isread));
            holder.summaryView.setTextColor(resources.getColor(R.color.isread));
        } else {
            // 未读新闻 title、summary使用默认颜色
            holder.titleView.setTextColor(resources.getColor(R.color.itemtitle_news));
            holder.summaryView.setTextColor(resources.getColor(R.color.news_item_sub_title));
        }

        if (entity.getTitle() != null) {
            holder.titleView.setText(entity.getTitle());
        } else {
            // A null title clears the old text instead of keeping it.
            holder.titleView.setText("");
        }

        if (!TextUtils.isEmpty(entity.getDescription())) {
            // With a summary, the title is held to one line and the summary is passed to
            // setLimitedText with a limit of 40.
            holder.titleView.setSingleLine(true);
            CommonUtils.setLimitedText(context, holder.summaryView, entity.getDescription(), 40);
        } else {
            // Without a summary, the title may use up to two lines.
            holder.summaryView.setText("");
            holder.titleView.setSingleLine(false);
            holder.titleView.setMaxLines(2);
        }

        if (entity.getComments_total() > 0) {
            // The count row appears only for a positive total; otherwise it is hidden and its text
            // cleared.
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.commentCountView.setText(entity.getComments_total() + "");
        } else {
            holder.commentLayout.setVisibility(View.GONE);
            holder.commentCountView.setText("");
        }
    }

    static class NewsItemViewHolder extends RecyclerView.ViewHolder {
        private UnifyImageView thumbnail;
        private TextView titleView;
        private TextView summaryView;
        private TextView commentCountView;
        private View commentLayout;
        private ImageView videoThumbnail;

        NewsItemViewHolder(View v) {
            super(v);
        }
    }

}
