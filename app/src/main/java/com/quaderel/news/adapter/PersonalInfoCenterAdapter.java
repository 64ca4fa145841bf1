/*
 * Shows a user's profile timeline. Each TimeLineListEntity becomes a topic, article, reply or
 * comment row, and LoadMoreFooterAdapter adds the load-more footer after the last row.
 * getItemViewType maps the entity's type string to view types 0 to 3, onCreateViewHolder inflates
 * the matching layout and attaches the caller's row click listener, and bindTimeLine fills the
 * fields for that type plus the name, avatar and time line taken from the ProfileUser. Comment
 * rows are tagged with their position, so commentClickListener can open the commented article or
 * social feed.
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

import com.quaderel.news.R;
import com.quaderel.news.entity.AttachmentEntity;
import com.quaderel.news.entity.ProfileUser;
import com.quaderel.news.entity.TimeLineEntity;
import com.quaderel.news.entity.TimeLineGroupEntity;
import com.quaderel.news.entity.TimeLineListEntity;
import com.quaderel.news.entity.TimeLineReplyEntity;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.HtmlTextUtils;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.scheme.ExternalScheme;
import com.alnodor.news.core.scheme.NewsSchemer;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class PersonalInfoCenterAdapter extends LoadMoreFooterAdapter {

    private LayoutInflater inflater;
    private ProfileUser user;
    /**
     * Same context as the base class's field; every method in this class uses this copy.
     */
    private Context context2;
    /**
     * Held by reference, so entries the caller adds show up after the adapter is notified.
     */
    private List<TimeLineListEntity> entities;
    /**
     * Opens what a comment row refers to, using the row position that bindTimeLine stored as the
     * view's tag. Article comments open the article's scheme through the dispatcher when there is
     * one, and otherwise a news intent built from the article id. Weibo, twitter and instagram
     * comments open an external feed intent built from the type and the feed id.
     */
    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Views without an Integer tag are ignored.
            if (view.getTag() == null || !(view.getTag() instanceof Integer)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            int position = (int) view.getTag();
            TimeLineListEntity listEntity = entities.get(position);
            TimeLineGroupEntity group = null;
            if (listEntity.comment != null) {
                TimeLineEntity entity = listEntity.comment;
                // The article branch returns on its own, so the external-scheme path below handles
                // only the three feed types.
                if ("article".equals(entity.type) && entity.article != null) {
                    group = entity.article;
                    if (group == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    Intent intent = null;

                    if (!TextUtils.isEmpty(group.scheme)) {
                        intent = SchemeDispatcher.dealScheme(context2, group.scheme, null, true);
                    } else {
                        intent = new NewsSchemer.Builder()
                                .setNewsId(group.id)
                                .build()
                                .buildIntent(context2);
                    }

                    if (intent != null) {
                        context2.startActivity(intent);
                    }

                    NBSActionInstrumentation.onClickEventExit();
                    return;
                } else if ("weibo".equals(entity.type)) {
                    group = entity.weibo;
                } else if ("twitter".equals(entity.type)) {
                    group = entity.twitter;
                } else if ("instagram".equals(entity.type)) {
                    group = entity.instagram;
                }
                // group is still null for unknown types or a missing feed object, so no activity
                // starts.
                if (group != null) {
                    Intent intent = new ExternalScheme.Builder()
                            .setType(entity.type)
                            .setFeedId(group.id)
                            .build()
                            .toIntent(context2);
                    context2.startActivity(intent);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    /**
     * Like commentClickListener, ignores views without an Integer tag; bindTimeLine clears the tag
     * when the replied topic has no group.
     */
    private View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (view.getTag() == null || !(view.getTag() instanceof Integer)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            int position = (int) view.getTag();
            TimeLineListEntity listEntity = entities.get(position);
            TimeLineReplyEntity target = null;
            if (listEntity.reply != null) {
                TimeLineEntity entity = listEntity.reply;
                if (entity.topic != null) {
                    target = entity.topic;
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    /**
     * The caller's listener, attached to the root view of every non-footer row.
     */
    private View.OnClickListener clickListener;

    /**
     * Rebinds all rows because each row shows the user's name, medal and avatar.
     */
    public void setUser(ProfileUser user) {
        this.user = user;
        notifyDataSetChanged();
    }

    public PersonalInfoCenterAdapter(Context context, List<TimeLineListEntity> entities, ProfileUser user, View.OnClickListener clickListener) {
        super(context);
        context2 = context;
        inflater = LayoutInflater.from(context);
        this.user = user;
        this.entities = entities;
        this.clickListener = clickListener;
    }

    /**
     * Returns null outside the data range; getItemViewType uses this to find the footer slot.
     */
    public TimeLineListEntity getEntity(int position) {
        if (position >= 0 && position < entities.size()) {
            return entities.get(position);
        }

        return null;
    }

    /**
     * Looks up every field whatever the layout; findViewById returns null for ids a layout lacks,
     * so which fields are set depends on the inflated layout.
     */
    private TimeLineViewHolder createHolder(View view) {
        TimeLineViewHolder holder = new TimeLineViewHolder(view);
        holder.agreeText = (TextView) view.findViewById(R.id.agree);
        holder.contentText = (TextView) view.findViewById(R.id.content);

        holder.createTimeText = (TextView) view.findViewById(R.id.create_time);
        holder.image = (UnifyImageView) view.findViewById(R.id.head);
        holder.nameText = (TextView) view.findViewById(R.id.name);
        holder.replyText = (TextView) view.findViewById(R.id.reply);
        holder.typeText = (TextView) view.findViewById(R.id.type);
        holder.titleText = (TextView) view.findViewById(R.id.title);
        holder.replyContentText = (TextView) view.findViewById(R.id.reply_content);
        holder.replyContentText = (TextView) view.findViewById(R.id.reply_content);
        holder.imageLayout = (LinearLayout) view.findViewById(R.id.image_layout);

        // Also stores the holder as the view's tag, so code that has only the row view can get it
        // back.
        view.setTag(holder);
        return holder;
    }

    /**
     * Fills a row according to the entity's type string. Each branch sets only its own fields, and
     * then every row gets the time line, user name, medal and avatar, which requires user to be
     * non-null.
     */
    private void bindTimeLine(TimeLineViewHolder holder, int position) {
        TimeLineListEntity entity = entities.get(position);
        if ("topic".equals(entity.type)) {
            TimeLineEntity timeLine = entity.topic;
            if (timeLine != null) {
                // A topic whose group is missing shows the article_non_exist string instead of the
                // group title.
                if (timeLine.group == null) {
                    holder.typeText.setText(context2.getString(R.string.article_non_exist));
                } else {
                    holder.typeText.setText(timeLine.group.title);
                }
                // Topic content is rendered as HTML.
                HtmlTextUtils.setHtmlText(context2, holder.contentText, timeLine.content);
                holder.agreeText.setText(String.valueOf(timeLine.up));

                holder.replyText.setText(String.valueOf(timeLine.total_replies));

            }
        } else if ("article".equals(entity.type)) {
            TimeLineEntity timeLine = entity.article;
            if (timeLine != null) {
                holder.titleText.setText(timeLine.title);
                holder.replyText.setText(String.valueOf(timeLine.comments_total));
                holder.typeText.setText(timeLine.channel);
            }
        } else if ("reply".equals(entity.type)) {
            TimeLineEntity timeLine = entity.reply;
            if (timeLine != null) {
                // Reply rows show the topic being replied to. The position tag is cleared when
                // that topic has no group, so replyClickListener ignores taps on it.
                if (timeLine.topic != null) {
                    if (timeLine.topic.group == null) {
                        holder.replyContentText.setTag(null);
                        holder.typeText.setText(context2.getString(R.string.article_non_exist));
                    } else {
                        holder.typeText.setText(timeLine.topic.group.title);
                        holder.replyContentText.setTag(position);
                    }
                    holder.replyContentText.setText(timeLine.topic.content);
                    holder.replyContentText.setOnClickListener(replyClickListener);
                }
                HtmlTextUtils.setHtmlText(context2, holder.contentText, timeLine.content);
                holder.agreeText.setText(String.valueOf(timeLine.up));
            }
        } else if ("comment".equals(entity.type)) {
            TimeLineEntity timeLine = entity.comment;
            // A comment row without data hides its image strip and content and blanks its labels.
            if (timeLine == null) {
                holder.imageLayout.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                holder.typeText.setText("");
                holder.replyContentText.setText("");
            } else {
                TimeLineGroupEntity group = null;

                // The comment's own type picks which target object supplies the channel and the
                // title, the same choice commentClickListener makes.
                if ("article".equals(timeLine.type)) {
                    group = timeLine.article;
                } else if ("weibo".equals(timeLine.type)) {
                    group = timeLine.weibo;
                } else if ("twitter".equals(timeLine.type)) {
                    group = timeLine.twitter;
                } else if ("instagram".equals(timeLine.type)) {
                    group = timeLine.instagram;
                }


                // Empty content hides the text view; the other branch sets VISIBLE explicitly
                // because holders are recycled.
                if (TextUtils.isEmpty(timeLine.content)) {
                    holder.contentText.setVisibility(View.GONE);
                } else {
                    holder.contentText.setVisibility(View.VISIBLE);
                    HtmlTextUtils.setHtmlText(context2, holder.contentText, timeLine.content);
                }
                holder.agreeText.setText(String.valueOf(timeLine.up));

                if (group != null) {
                    holder.typeText.setText(group.channel);
                    holder.replyContentText.setText(group.title);
                } else {
                    holder.typeText.setText("");
                    holder.replyContentText.setText("");
                }
                // Comment rows always get the position tag, so a tap reaches commentClickListener,
                // which still checks for a target.
                holder.replyContentText.setTag(position);
                holder.replyContentText.setOnClickListener(commentClickListener);

                // Rebuilds the image strip on each bind, clearing old children first because the
                // holder may be reused.
                if (timeLine.attachments != null && timeLine.attachments.size() > 0) {
                    holder.imageLayout.removeAllViews();
                    holder.imageLayout.setVisibility(View.VISIBLE);

                    //-94是个估算值
                    int maxImageWidth = context2.getResources().getDisplayMetrics().widthPixels - CommonUtils.dpToPx(context2, 94.0f);
                    // width is maxImageWidth minus 2 dp per image, shared equally: with
                    // maxImageWidth 800 and dpToPx(2) of 6, three images give (800 - 18) / 3 =
                    // 260.
                    for (AttachmentEntity attachment : timeLine.attachments) {
                        final int width = (maxImageWidth - timeLine.attachments.size() * CommonUtils.dpToPx(context2, 2.0f)) / timeLine.attachments.size();

                        if (timeLine.attachments.size() == 1 && attachment.getWidth() > 0) {
                            double height = (float) (attachment.getHeight() * width / attachment.getWidth());

                            if (height > width * 1.35) {
                                height = (int) Math.round(width * 1.35);
                            }
                        }

                        if (attachment == null) {
                            continue;
                        }

                        // Inflated without a parent, so the item's own layout params are dropped
                        // and addView supplies default ones.
                        View view = LayoutInflater.from(context2).inflate(R.layout.user_comslist_image, null);

                        UnifyImageView img = (UnifyImageView) view.findViewById(R.id.img1);

                        ImageView imageFlag = (ImageView) view.findViewById(R.id.img_mark1);
                        ImageView longImage = (ImageView) view.findViewById(R.id.long_pic);

                        img.setImageURI(CommonUtils.getImageUri("" + attachment.getThumb()));

                        // A marker flags GIF attachments; the long-image marker is always hidden.
                        if (CommonUtils.isGifAttachment(attachment)) {
                            imageFlag.setVisibility(View.VISIBLE);
                        } else {
                            imageFlag.setVisibility(View.GONE);
                        }

                        longImage.setVisibility(View.GONE);
                        holder.imageLayout.addView(view);
                    }
                } else {
                    holder.imageLayout.removeAllViews();
                    holder.imageLayout.setVisibility(View.GONE);
                }
            }
        }

        // Every row ends with the relative creation time, a bullet and the event label.
        holder.createTimeText.setText(DateFormatUtil.formatTimeAgoWithDate(context2, entity.created_at) + " • " + entity.event);

        holder.nameText.setText(user.username);
        CommonUtils.setMedalIcon(context2, holder.nameText, 0, user.getMedal_id());
        ImageLoader2.getInstance().display(context2, user.avatar, holder.image, true, null);
    }

    /**
     * Entities of type topic, article, reply and comment map to 0 to 3. A position without an
     * entity that is the last slot becomes footer type 100; anything else gets -1. With 4 entities
     * and hasMore set, the count is 5 and position 4 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        TimeLineListEntity entity = getEntity(position);
        if (entity == null) {
            if (position == getItemCount() - 1) {
                return 100;
            }
            return -1;
        }
        if ("topic".equals(entity.type)) {
            return 0;
        } else if ("article".equals(entity.type)) {
            return 1;
        } else if ("reply".equals(entity.type)) {
            return 2;
        } else if ("comment".equals(entity.type)) {
            return 3;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The footer type goes to the base class, which builds the XListViewFooter holder.
        if (100 == viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // All four types share createHolder and the row click listener and differ only in layout.
        // Inflating with a null parent drops each root's layout params.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_personal_info_center_topic, null);
                view.setOnClickListener(clickListener);
                return createHolder(view);
            case 1:
                view = inflater.inflate(R.layout.item_personal_info_center_report, null);
                view.setOnClickListener(clickListener);
                return createHolder(view);
            case 2:
                view = inflater.inflate(R.layout.item_personal_info_center_reply, null);
                view.setOnClickListener(clickListener);
                return createHolder(view);
            case 3:
                view = inflater.inflate(R.layout.item_personal_info_center_comment, null);
                view.setOnClickListener(clickListener);
                return createHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders get their state from the base bind; every other holder is a
        // TimeLineViewHolder.
        if (holder instanceof FooterViewHolder) {
            super.onBindViewHolder(holder, position);
            return;
        }
        bindTimeLine((TimeLineViewHolder) holder, position);
    }

    /**
     * Ids equal positions, so they identify rows only while the list order stays the same.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null entity list counts as empty, so the base class adds no footer.
     */
    @Override
    public int getDataCount() {
        if (entities == null) {
            return 0;
        }
        return entities.size();
    }

    /**
     * Fields are filled by createHolder, not by the constructor.
     */
    public static final class TimeLineViewHolder extends RecyclerView.ViewHolder {

        UnifyImageView image;
        TextView nameText;
        TextView createTimeText;

        TextView titleText;
        TextView contentText;
        TextView typeText;
        TextView agreeText;
        TextView replyText;
        TextView replyContentText;
        LinearLayout imageLayout;

        public TimeLineViewHolder(View itemView) {
            super(itemView);
        }
    }
}
