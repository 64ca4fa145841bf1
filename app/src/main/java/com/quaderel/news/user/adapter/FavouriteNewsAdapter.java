/*
 * Shows a user's saved items in a list and leaves deletion to a subclass. getView reuses or
 * inflates item_news_common_layout, keeps its child views in a FavouriteViewHolder tag, and binds
 * each FavouriteEntity as a topic row when channelType is 5 or as an article row otherwise. When
 * FavouriteListActivity.delFlag is set at bind time, each row shows a delete icon. Its
 * FavouriteClickListener passes the item's article or topic id and its position to
 * requestDeleteFavourite, which the concrete subclass implements.
 */
package com.quaderel.news.user.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.FavouriteEntity;
import com.quaderel.news.user.activity.FavouriteListActivity;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public abstract class FavouriteNewsAdapter extends BaseAdapter {
    boolean deleteFlag;
    /**
     * Chooses how rows are bound: 5 binds from the entity's topic, 3 adds the video overlay to an
     * article row, and any other value gives a plain article row.
     */
    int channelType;
    Context context;
    List<FavouriteEntity> objs;
    boolean special;
    private Resources r;

    private final class FavouriteViewHolder {
        private TextView favouriteTime;
        private RelativeLayout contentLayout;
        private TextView title;
        private UnifyImageView thumbnails;
        private ImageView videoThumbnails;
        private ImageView deleteView;

        private FavouriteViewHolder() {
        }
    }

    /**
     * A new listener is created on each bind that shows the delete icon, so the id and position it
     * carries match the item last bound to that row.
     */
    @NBSInstrumented
    class FavouriteClickListener implements View.OnClickListener {
        String itemId;
        int position;

        public FavouriteClickListener(String itemId, int postion) {
            this.itemId = itemId;
            this.position = postion;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            FavouriteNewsAdapter.this.requestDeleteFavourite(this.itemId, this.position);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Receives the item's id and its list position when a delete icon is tapped; the subclass
     * supplies the removal.
     */
    public abstract void requestDeleteFavourite(String str, int i);

    public FavouriteNewsAdapter(Context context, List<FavouriteEntity> objs, int channelType, boolean special) {
        this.deleteFlag = false;
        this.context = context;
        this.r = context.getResources();
        this.objs = objs;
        this.special = special;
        this.channelType = channelType;
    }

    /**
     * notifyDataSetChanged makes every visible row rebind, and the rebind re-reads the delete icon
     * state.
     */
    public void setDeleteFalg(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.objs.size();
    }

    @Override
    public FavouriteEntity getItem(final int position) {
        return (FavouriteEntity) this.objs.get(position);
    }

    public void setObjs(List<FavouriteEntity> objs) {
        this.objs = objs;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        FavouriteViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FavouriteViewHolder();
            rowView = LayoutInflater.from(this.context).inflate(R.layout.item_news_common_layout, null);
            setupChildViews(rowView, viewHolder);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (FavouriteViewHolder) convertView.getTag();
            rowView = convertView;
        }
        Object obj = this.objs.get(position);
        // instanceof is false for a null entry, so such a position returns the row without
        // rebinding its views.
        if (obj instanceof FavouriteEntity) {
            FavouriteEntity favouriteEntity = (FavouriteEntity) obj;
            if (this.channelType == 5) {
                setThreadChildViewData(viewHolder, position, favouriteEntity);
            } else {
                setChildViewData(viewHolder, position, favouriteEntity);
            }
        }
        return rowView;
    }

    private void setupChildViews(View rowView, FavouriteViewHolder vh) {
        vh.thumbnails = (UnifyImageView) rowView.findViewById(R.id.news_item_thumbnails);
        vh.title = (TextView) rowView.findViewById(R.id.news_item_title);
        vh.videoThumbnails = (ImageView) rowView.findViewById(R.id.video_item_video_thumbnails);
        vh.favouriteTime = (TextView) rowView.findViewById(R.id.favourite_time);
        vh.deleteView = (ImageView) rowView.findViewById(R.id.del_faourite);
        vh.contentLayout = (RelativeLayout) rowView.findViewById(R.id.view_relativelayout);
    }

    private void setChildViewData(FavouriteViewHolder vh, final int position, FavouriteEntity item) {
        String thumb=item.getArticle().getThumb();
        // Relative thumbnail paths get the API host prepended; a value already starting with http,
        // or null, is passed on unchanged.
        if(thumb!=null&&!thumb.startsWith("http")){
            thumb= ApiUrls.apiHost+thumb;
        }
        vh.thumbnails.setImageURI(CommonUtils.toImageUri("" + thumb));
        if (this.channelType == 3) {
            vh.videoThumbnails.setVisibility(View.VISIBLE);
        } else {
            vh.videoThumbnails.setVisibility(View.GONE);
        }
        vh.favouriteTime.setVisibility(View.VISIBLE);
        vh.favouriteTime.setText(DateFormatUtil.formatDayMonthTime(item.getCreated_at()));
        vh.title.setText(item.getArticle().getTitle());
        // The static activity flag, read at bind time, decides the delete icon; the early return
        // skips the hiding step below.
        if (FavouriteListActivity.delFlag) {
            vh.deleteView.setVisibility(View.VISIBLE);
            vh.deleteView.setOnClickListener(new FavouriteClickListener(getItem(position).getArticle().getId(), position));
            return;
        }
        vh.deleteView.setVisibility(View.GONE);
    }

    private void setThreadChildViewData(FavouriteViewHolder vh, final int position, FavouriteEntity item) {
        // The avatar is set only when the whole topic, author and avatar chain is present and the
        // avatar is non-empty; otherwise the thumbnail keeps the image it had.
        if (!(item.getTopic() == null || item.getTopic().getAuthor() == null || item.getTopic().getAuthor().getAvatar() == null || item.getTopic().getAuthor().getAvatar().equals(""))) {
            vh.thumbnails.setImageURI(com.quaderel.news.util.CommonUtils.toImageUri(item.getTopic().getAuthor().getAvatar()));
        }
        // Topic rows force a square 48 dp thumbnail, converted to pixels for the screen density,
        // replacing the layout's own size on every bind.
        int width = com.quaderel.news.util.CommonUtils.dip2px(this.context, 48.0f);
        int height = width;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        vh.thumbnails.setLayoutParams(layoutParams);
        if (!(item.getTopic() == null || item.getTopic() == null || item.getTopic().getContent() == null)) {
            vh.title.setText(item.getTopic().getContent());
        }
        // A null saved time leaves the previous text, but the time view is still made visible
        // below.
        if (item.getCreated_at() != null) {
            vh.favouriteTime.setText(DateFormatUtil.formatDayMonthTime(item.getCreated_at()));
        }
        vh.videoThumbnails.setVisibility(View.GONE);
        vh.favouriteTime.setVisibility(View.VISIBLE);
        if (FavouriteListActivity.delFlag) {
            vh.deleteView.setVisibility(View.VISIBLE);
            // Topic favourites are deleted by topic id, while article rows pass the article id.
            vh.deleteView.setOnClickListener(new FavouriteClickListener(getItem(position).getTopic().getId(), position));
            return;
        }
        vh.deleteView.setVisibility(View.GONE);
    }
}
