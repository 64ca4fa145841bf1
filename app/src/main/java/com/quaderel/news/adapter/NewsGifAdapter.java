/*
 * Lists GIF news archives as cards; an entry flagged isLast is drawn with a separate chat-room
 * layout instead. setData supplies the list together with a tab id, a position and a statistics
 * type, which are used only in the tracking event sent when an entry is opened. Both card kinds
 * end in openArchive. It records the entry id as read, builds an intent from the entry url for
 * isLast entries or from the news id otherwise, and, when an intent results, sends the tracking
 * event and starts the activity.
 */
package com.quaderel.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.model.NewsGifModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.ReadNewsIdHelper;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.scheme.NewsSchemer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class NewsGifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<NewsGifModel.ArchivesEntity> items;
    //统计
    private String statisticsType;
    /**
     * tabId and position come from setData and are only sent with the tracking event. position is
     * the caller's value, not a row index in this list.
     */
    private long tabId;
    private long position;

    public NewsGifAdapter(Context context) {
        this.context = context;
    }

    /**
     * Type 2 selects the chat layout for isLast entries. Null entries fall back to type 1, so they
     * get a GIF card bound as empty.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) != null) {
            if (items.get(position).isLast) {
                return 2;
            } else {
                return 1;
            }
        }
        return 1;
    }

    /**
     * Replaces the list reference and redraws everything. The list is stored without copying, so
     * later changes made by the caller appear on the next bind.
     */
    public void setData(List<NewsGifModel.ArchivesEntity> archive, String statisticsType, long tabId, int pos) {
        this.statisticsType = statisticsType;
        this.tabId = tabId;
        this.position = pos;
        items = archive;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the GIF card and type 2 the chat card, matching the values from
        // getItemViewType.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_gif_gallery_child, parent, false);
            GifViewHolder holder = new GifViewHolder(view);
            return holder;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_gif_gallery_child_chat, parent, false);
            ChatViewHolder holder = new ChatViewHolder(view);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Binds only when the holder class and the entry's current type agree.
        if (holder instanceof GifViewHolder && getItemViewType(position) == 1) {
            final NewsGifModel.ArchivesEntity data = items.get(position);
            // Fills the card. A time of 0 shows nothing; any other value gets a trailing
            // apostrophe, so 45 shows as 45'.
            if (data != null) {
                ((GifViewHolder) holder).icon.setImageURI(CommonUtils.getImageUri(data.thumb));
                ((GifViewHolder) holder).eventImage.setImageURI(CommonUtils.getImageUri(data.event_img));
                ((GifViewHolder) holder).timeText.setText(data.time == 0 ? "" : data.time + "\'");
                ((GifViewHolder) holder).commentsText.setText(context.getResources().getString(R.string.news_comment_count, data.comments_total));
                ((GifViewHolder) holder).gifImage.setVisibility(View.VISIBLE);
                ((GifViewHolder) holder).titleText.setText(TextUtils.isEmpty(data.title)?"":data.title);
                // Entries already marked as read get the read title color. Both branches set a
                // color because recycled holders keep the old one.
                if (ReadNewsIdHelper.getInstance().isRead(data.id)) {
                    ((GifViewHolder) holder).titleText.setTextColor(context.getResources().getColor(R.color.isread));
                }else{
                    ((GifViewHolder) holder).titleText.setTextColor(context.getResources().getColor(R.color.itemtitle_news));
                }

                ((GifViewHolder) holder).gifLayout.setTag(data);
                ((GifViewHolder) holder).gifLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title turns to the read color at once, before openArchive stores the
                        // id, so the card changes without a rebind.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((GifViewHolder) holder).titleText.setTextColor(context.getResources().getColor(R.color.isread));
                        openArchive(data);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                ((GifViewHolder) holder).icon.setImageURI(CommonUtils.getImageUri(""));
                ((GifViewHolder) holder).timeText.setText("");
                ((GifViewHolder) holder).commentsText.setText("");
                ((GifViewHolder) holder).titleText.setText("");
                ((GifViewHolder) holder).gifLayout.setOnClickListener(null);
                ((GifViewHolder) holder).gifImage.setVisibility(View.GONE);
                ((GifViewHolder) holder).eventImage.setImageURI(CommonUtils.getImageUri(""));
            }
        } else if (holder instanceof ChatViewHolder && getItemViewType(position) == 2) {
            // Chat rows store their entry as the view tag and share one listener, which reads the
            // tag back on click.
            if (items.get(position) != null) {
                NewsGifModel.ArchivesEntity entity = items.get(position);
                ((ChatViewHolder) holder).roomLayout.setTag(entity);
                ((ChatViewHolder) holder).roomLayout.setOnClickListener(itemClickListener);
            } else {
                ((ChatViewHolder) holder).roomLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * Shared by all chat rows; a view with no entry tag is ignored.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            NewsGifModel.ArchivesEntity entity = (NewsGifModel.ArchivesEntity) v.getTag();
            if (entity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            openArchive(entity);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Entries without an id are not saved as read. isLast entries open through the scheme
     * dispatcher only when they carry a url; other entries build a news intent from their id.
     */
    private void openArchive(NewsGifModel.ArchivesEntity entity) {
        if (!TextUtils.isEmpty(entity.id)) {
            ReadNewsIdHelper.getInstance().saveReadNewsId(context, entity.id);
        }
        Intent intent = null;
        if (entity.isLast) {
            if (!TextUtils.isEmpty(entity.url)) {
                intent = SchemeDispatcher.dealScheme(context, entity.url, null, false);
            }
        } else {
            intent = new NewsSchemer.Builder().setNewsId(entity.id).build().buildIntent(context);
        }

        // The tracking event and the activity start happen only when an intent was produced, so an
        // isLast entry without a url gets only the read mark.
        if (intent != null) {
            new EventTracker.EventBuilder().put("tab_id", String.valueOf(tabId))
                    .put("position", String.valueOf(position))
                    .put("statistics_type", statisticsType)
                    .put("article_id", entity.id)
                    .setEventName("af_article_stat")
                    .send(BaseApplication.getInstance());
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setData supplies a list.
        return items == null ? 0 : items.size();
    }

    /**
     * Holds the GIF card views, looked up once when the holder is created.
     */
    public static class GifViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout gifLayout;
        public UnifyImageView icon;
        public ImageView gifImage;
        public UnifyImageView eventImage;
        public TextView timeText;
        public TextView commentsText;
        public TextView titleText;

        public GifViewHolder(View itemView) {
            super(itemView);
            icon = (UnifyImageView) itemView.findViewById(R.id.iv_icon);
            eventImage = (UnifyImageView) itemView.findViewById(R.id.event_image);
            gifImage = (ImageView) itemView.findViewById(R.id.image);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            commentsText = (TextView) itemView.findViewById(R.id.tv_comments);
            titleText = (TextView) itemView.findViewById(R.id.tv_describe);
            gifLayout = (LinearLayout) itemView.findViewById(R.id.layout_gif);
        }
    }

    /**
     * Chat-room card; only its layout_room view is bound, and it uses the shared
     * itemClickListener.
     */
    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        public View roomLayout;

        public ChatViewHolder(View itemView) {
            super(itemView);
            roomLayout = itemView.findViewById(R.id.layout_room);
        }
    }

}
