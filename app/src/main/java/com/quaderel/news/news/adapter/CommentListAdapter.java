/*
 * Renders a RecyclerView of mixed rows from one list of CommentEntity: comment rows, section
 * titles, a top "load more" row, wide dividers and a footer row supplied by the base adapter.
 * getItemViewType turns each entity's type into a view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills comment and title rows. A comment row shows its
 * author, the quoted comment, nested replies and an image strip. Shared click listeners passed to
 * the constructor find their comment through the row position stored as a view tag. Folding spans
 * toggle CommentEntity.openStatus and re-render text in place, and subclasses supply the sort and
 * load-more actions.
 */
package com.quaderel.news.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.adapter.LoadMoreFooterAdapter;
import com.quaderel.news.entity.AttachmentEntity;
import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.entity.OrnamentEntity;
import com.quaderel.news.entity.PendantEntity;
import com.quaderel.news.entity.SubCommentsEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.listener.RepositionListener;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.news.R;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.HtmlTextUtils;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.scheme.EncodedWebScheme;
import com.alnodor.news.core.scheme.ShowPicSchemer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CommentListAdapter extends LoadMoreFooterAdapter {

    /**
     * Backing list indexed directly by adapter position: getItemViewType and onBindViewHolder both
     * read element N for row N, so title, divider and load-more entries sit in the same list as
     * real comments.
     */
    List<CommentEntity> comments;
    /**
     * ARGB colour applied by updateDrawState in the expand spans and the attachment span, so fold
     * and preview links draw in one colour.
     */
    @ColorInt
    private final int themeColor = 0xFF16B13A;
    /**
     * Used for inflating, resources and starting activities. ImageClickListener and both preview
     * spans cast it to Activity to set the transition, so those clicks need an Activity context or
     * the cast throws.
     */
    Context context5;
    /**
     * Colour string handed to HtmlTextUtils when reply text is built, together with the username
     * and team icon.
     */
    private String linkColor = "#ff16b13a";
    /**
     * Attached to every comment row's commentLayout in bindCommentItem.
     */
    private View.OnTouchListener touchListener;

    private View.OnClickListener teamLogoClickListener;
    private View.OnClickListener replyClickListener;
    private View.OnClickListener agreeClickListener;
    private View.OnClickListener userClickListener;
    private View.OnClickListener subCommentClickListener;
    private View.OnClickListener itemClickListener;
    /**
     * Nested replies are drawn only when this equals "comment"; any other value, including null,
     * skips the sub-comment block.
     */
    private String commentType;

    /**
     * Only 0 or 1. sortClickListener flips it and passes it to onSortChanged. 0 draws sort_up and
     * 1 draws sort_down, both in the click handler and when a type 3 title is rebound.
     */
    private int sortOrder;
    /**
     * Asked to scroll to a comment's stored position when a folding span is clicked while that
     * comment's openStatus is 1. May be null, and every call checks it.
     */
    private RepositionListener repositionListener;
    /**
     * When its status is the string "true", bindOrnaments appends an extra ornament built from its
     * icon and url to every ornament strip it draws.
     */
    private PendantEntity pendant;
    /**
     * Called after the sort button flips sortOrder; receives the new value, 0 or 1.
     */
    public abstract void onSortChanged(int order);
    /**
     * Called when the top load-more row is tapped.
     */
    public abstract void onLoadMore();

    /**
     * Shared by the avatar and the name of every comment row. bindCommentItem tags both with the
     * row position, and a missing or non-Integer tag makes the click a no-op.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            CommentEntity tag = comments.get((int) v.getTag());
            CommonUtils.openCommentUser(context5, tag);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Flips sortOrder, redraws the arrow on the tapped view, then notifies the subclass. The view
     * must be a Button, which holds because bindCommentTitle attaches this listener only to
     * sortButton.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            sortOrder = sortOrder == 0 ? 1 : 0;
            Drawable arrow = context5.getResources().getDrawable(sortOrder == 0 ? R.drawable.sort_up : R.drawable.sort_down);
            // A 6 x 12 dp box, the same as in bindCommentTitle, so the arrow keeps its size when
            // the title row is rebound.
            arrow.setBounds(0, 0, CommonUtils.dip2px(context5,6), CommonUtils.dip2px(context5,12));
            Button Button = (Button) v;
            Button.setCompoundDrawables(null, null, arrow, null);
            Button.setCompoundDrawablePadding(10);
            onSortChanged(sortOrder);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Attached in onCreateViewHolder to the root view of each type 2 row, so tapping anywhere on
     * that row loads more.
     */
    private View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            onLoadMore();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Read once in the constructor from CommonUtils and passed to DateFormatUtil for each
     * timestamp; a later change of the setting needs a new adapter.
     */
    private boolean useRelativeTime = true;

    /**
     * Returns the live list, not a copy, so changes a caller makes show up on the next bind or
     * notify.
     */
    public List<CommentEntity> getComments() {
        return comments;
    }

    public void setPendant(PendantEntity pendant) {
        this.pendant = pendant;
    }

    /**
     * Swaps the list reference and redraws every row. The list is kept as given, so later changes
     * to it still need a notify call.
     */
    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * A null list counts as zero rows, so the adapter can be built before data arrives.
     */
    @Override
    public int getDataCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Stores the shared listeners and reads the relative-time setting. itemClickListener and
     * sortClickListener are not parameters: the first is only read here and the second is built in
     * the field initialiser.
     */
    public CommentListAdapter(Context context, List<CommentEntity> arrayList, final View.OnTouchListener touchListener,
                              View.OnClickListener _teamLogoClickListener, View.OnClickListener _replyClickListener, View
                                      .OnClickListener _agreeClickListener, View.OnClickListener _userClickListener,
                              RepositionListener repositionListener, View.OnClickListener subCommentClickListener, String commentType) {
        super(context);

        context5 = context;
        comments = arrayList;
        this.touchListener = touchListener;
        this.teamLogoClickListener = _teamLogoClickListener;
        this.replyClickListener = _replyClickListener;
        this.agreeClickListener = _agreeClickListener;
        this.userClickListener = _userClickListener;
        this.repositionListener = repositionListener;
        useRelativeTime = CommonUtils.isRelativeTimeEnabled(context);
        this.subCommentClickListener = subCommentClickListener;
        this.commentType = commentType;
    }

    /**
     * Holder for the type 2 row at the top; its click is wired in onCreateViewHolder and nothing
     * is bound per position.
     */
    class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        public LoadMoreViewHolder(View view) {
            super(view);
            title = (TextView)view.findViewById(R.id.title);
        }
    }

    /**
     * Holder for the type 3 wide divider, which has no per-position data.
     */
    class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for type 1 section titles; the sort button exists in every title layout but
     * bindCommentTitle shows it only for some title types.
     */
    class CommentTitleViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView titleIcon;
        Button sortButton;

        public CommentTitleViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.text);
            titleIcon = (ImageView) view.findViewById(R.id.title_icon);
            sortButton = (Button) view.findViewById(R.id.sort);
        }
    }

    /**
     * Clamps the index to the list bounds. With 5 comments, -2 returns element 0 and 7 returns
     * element 4. On an empty list the upper branch asks for index -1, so callers need at least one
     * entry.
     */
    public CommentEntity getComment(int index) {
        if (index < 0) {
            return comments.get(0);
        }

        if (index > getDataCount() - 1) {
            return comments.get(getDataCount() - 1);
        }

        return comments.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id follows the row slot and not the comment when the list
        // changes.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Footer rows come from the base adapter; only the click listener is added here.
        if (viewType == 100) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) super.onCreateViewHolder(parent, viewType);
            footerViewHolder.footer.setOnClickListener(itemClickListener);
            return footerViewHolder;
        }

        View view;
        switch (viewType) {
            case 0:
                // Inflated without a parent, so the root's XML layout attributes are not applied
                // and the RecyclerView gives the row default layout params.
                view = LayoutInflater.from(context5).inflate(R.layout.comment_list_item, null);

                return new CommentViewHolder(view);
            case 1:
                view = LayoutInflater.from(context5).inflate(R.layout.comment_title, null);

                return new CommentTitleViewHolder(view);
            case 2:
                view = LayoutInflater.from(context5).inflate(R.layout.item_top_load_more, null);
                LoadMoreViewHolder loadMoreViewHolder = new LoadMoreViewHolder(view);
                view.setOnClickListener(loadMoreClickListener);
                return loadMoreViewHolder;
            case 3:
                view = LayoutInflater.from(context5).inflate(R.layout.item_wide_divider, null);

                return new DividerViewHolder(view);
            default:
                break;
        }

        // Any view type not handled above is left to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        // The base adapter binds first; type 2 and 3 rows need nothing more, and footer positions
        // map to view type 100, which no case here matches.
        super.onBindViewHolder(_holder, position);

        switch (getItemViewType(position)) {
            case 0:
                bindCommentItem((CommentViewHolder) _holder, comments.get(position), position);
                break;
            case 1:
                bindCommentTitle((CommentTitleViewHolder) _holder, comments.get(position));
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Footer positions are settled before any list access, so getComment never sees an index
        // past the data.
        if (isFooterPosition(position)) {
            return 100;
        }

        // getComment clamps the position; a null entity is drawn as a plain comment row.
        CommentEntity comment = getComment(position);
        if (comment == null) {
            return 0;
        }
        int type = comment.type;

        if (type == 0) {
            return 0;
        }

        // Entity type to view type: 0 gives 0 (comment), 100 gives 3 (divider), 4 gives 2 (load
        // more), and any other value, such as 1 or 3, gives 1 (title).
        switch (type) {
            case 100:
                return 3;
            case 4:
                return 2;
            default:
                return 1;
        }
    }

    private void bindCommentTitle(CommentTitleViewHolder holder, CommentEntity data) {
        if (data == null) {
            return;
        }

        holder.title.setText(data.getContent());
        // Type 1 titles hide the sort button and use the hot icon; every other title type shows
        // the button and uses the latest icon.
        holder.sortButton.setVisibility(data.type == 1 ? View.GONE : View.VISIBLE);
        holder.titleIcon.setImageResource(data.type == 1 ? R.drawable.icon_hot_comment :
                R.drawable.icon_latest_comment);

        // Only a type 3 title gets the arrow and the sort click listener; the arrow reflects the
        // current sortOrder, so it survives recycling.
        if (data.type == 3) {
            Drawable arrow = context5.getResources().getDrawable(sortOrder == 0 ? R.drawable.sort_up : R.drawable.sort_down);
            arrow.setBounds(0, 0, CommonUtils.dip2px(context5,6), CommonUtils.dip2px(context5,12));
            holder.sortButton.setCompoundDrawablePadding(10);
            holder.sortButton.setCompoundDrawables(null, null, arrow, null);
            holder.sortButton.setOnClickListener(sortClickListener);
        }
    }

    /**
     * Fills one comment row: author block, body, quoted comment, nested replies and image strip,
     * in that order. Each part sets visibility in every branch so a recycled holder shows nothing
     * from its previous comment.
     */
    private void bindCommentItem(CommentViewHolder holder, final CommentEntity entity, final int position) {
        if (entity == null) {
            return;
        }
        // Writing the position into the entity lets spans created later find the row to scroll to
        // through comment.position.
        entity.position = position;
        // The reply listener reads this tag to know which comment was tapped; agreeLayout,
        // replyCountLayout and commentLayout use the same tag scheme.
        holder.replyButton.setTag(position);
        holder.replyButton.setOnClickListener(replyClickListener);

        // The whole author block, including like count, team icon, own reply and ornaments,
        // depends on a user; the body, quote, replies and images below are bound either way.
        if (entity.getUser() != null) {
            holder.userInfo.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(context5, entity.getUser().getAvatar(), holder.thumbnail,true, null);
            holder.thumbnail.setTag(position);
            holder.thumbnail.setOnClickListener(avatarClickListener);
            holder.name.setTag(position);
            holder.name.setOnClickListener(avatarClickListener);
            holder.name.setText(entity.getUser().getUsername());
            // Only the exact strings "male" and "female" show a gender icon; empty or other values
            // hide it.
            if (!TextUtils.isEmpty(entity.getUser().getGender())) {
                if ("male".equals(entity.getUser().getGender())) {
                    holder.genderIcon.setVisibility(View.VISIBLE);
                    holder.genderIcon.setImageDrawable(context5.getResources().getDrawable(R.drawable.icon_gender_male));
                } else if ("female".equals(entity.getUser().getGender())) {
                    holder.genderIcon.setVisibility(View.VISIBLE);
                    holder.genderIcon.setImageDrawable(context5.getResources().getDrawable(R.drawable.icon_gender_female));
                } else {
                    holder.genderIcon.setVisibility(View.GONE);
                }
            } else {
                holder.genderIcon.setVisibility(View.GONE);
            }

            CommonUtils.setMedal(context5,holder.name, 0, entity.getUser().getMedal_id());

            // Only timestamps longer than 16 characters are formatted; a shorter string leaves
            // createdAt untouched.
            if (entity.getCreated_at().length() > 16)
                holder.createdAt.setText(DateFormatUtil.formatElapsedTime(context5,entity.getCreated_at(),
                    useRelativeTime));
            // Recommended comments get the agree icon and a separate text colour; the others get
            // the agree_grey icon and grey text.
            if (entity.isRecommend()) {
                holder.agreeNum.setTextColor(Color.parseColor("#ff7901"));
                holder.agreeIcon.setImageResource(R.drawable.agree);
            } else {
                holder.agreeNum.setTextColor(Color.parseColor("#ff8c939a"));
                holder.agreeIcon.setImageResource(R.drawable.agree_grey);
            }
            // A new listener per bind captures this entity and holder. It sets has_up on the
            // entity before the shared agreeClickListener runs, and passes agreeLayout so that
            // listener can read the position tag set below.
            holder.agreeLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    entity.setHas_up(true);
                    agreeClickListener.onClick(holder.agreeLayout);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // A missing like count is shown as "0".
            if (entity.getUp() != null) {
                holder.agreeNum.setText(entity.getUp());
            } else {

                holder.agreeNum.setText("0");
            }
            holder.agreeLayout.setTag(position);

            if (!TextUtils.isEmpty(entity.getUser().getTeam_icon())) {
                holder.loveTeamIcon.setVisibility(View.VISIBLE);
                holder.loveTeamIcon.setImageURI(CommonUtils.getImageUri(entity.getUser().getTeam_icon()));
                holder.loveTeamIcon.setOnClickListener(teamLogoClickListener);
            } else {
                holder.loveTeamIcon.setVisibility(View.GONE);
            }

            // The user's own reply is drawn through bindReply with the entity itself as the
            // fold-state owner, and the reply-count block is made visible to hold it.
            if (!TextUtils.isEmpty(entity.myComment)) {
                bindReply(entity, holder.myCommentText, entity.myUser, entity.myAttachments, entity.myComment, position);
                holder.myCommentText.setVisibility(View.VISIBLE);
                holder.replyCountLayout.setVisibility(View.VISIBLE);
            } else {
                holder.myCommentText.setVisibility(View.GONE);
            }

            // bindOrnaments reorders the user's ornament list in place, so the entity's data
            // changes order on the first bind.
            bindOrnaments(entity.getUser().getUser_icons(), holder.ornamentsLayout);
        } else {
            holder.userInfo.setVisibility(View.GONE);
        }

        // HTML body when present; otherwise the text is cleared as well as hidden so recycled
        // views keep no old content.
        if (!TextUtils.isEmpty(entity.getContent())) {
            HtmlTextUtils.setHtmlText(context5, holder.content, entity.getContent());
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setText("");
            holder.content.setVisibility(View.GONE);
        }

        // Quoted comment block. Its fold state is read from the outer entity's openStatus, which
        // bindReply also uses for the entity's own reply, so both folds share one flag.
        CommentEntity quoteComment = entity.getQuote();
        if (quoteComment != null) {
            holder.reviewLayout.setVisibility(View.VISIBLE);
            UserEntity quoteUser = quoteComment.getUser();
            if (quoteUser != null)
            {
                holder.reNameLayout.setVisibility(View.VISIBLE);
                holder.reName.setText(quoteUser.getUsername());
                if (!TextUtils.isEmpty(quoteUser.getGender())) {
                    if ("male".equals(quoteUser.getGender())) {
                        holder.reGenderIcon.setVisibility(View.VISIBLE);
                        holder.reGenderIcon.setImageDrawable(context5.getResources().getDrawable(R.drawable.icon_gender_male));
                    } else if ("female".equals(quoteUser.getGender())) {
                        holder.reGenderIcon.setVisibility(View.VISIBLE);
                        holder.reGenderIcon.setImageDrawable(context5.getResources().getDrawable(R.drawable.icon_gender_female));
                    } else {
                        holder.reGenderIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.reGenderIcon.setVisibility(View.GONE);
                }

                CommonUtils.setMedal(context5,holder.reName, 0, quoteUser.getMedal_id());

                // The reAuthor marker appears only when the quoted comment has is_root set.
                if (quoteComment.is_root) {
                    holder.reAuthor.setVisibility(View.VISIBLE);
                } else {
                    holder.reAuthor.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(quoteUser.getTeam_icon())) {
                    holder.reAuthorLoveTeamIcon.setVisibility(View.VISIBLE);
                    holder.reAuthorLoveTeamIcon.setImageURI(CommonUtils.getImageUri(quoteUser.getTeam_icon()));
                    holder.reAuthorLoveTeamIcon.setOnClickListener(teamLogoClickListener);
                } else {
                    holder.reAuthorLoveTeamIcon.setVisibility(View.GONE);
                }

                bindOrnaments(quoteUser.getUser_icons(), holder.reOrnamentsLayout);
            } else {
                holder.reNameLayout.setVisibility(View.GONE);
            }

            // Exactly one attachment uses the reply_picture string; any other case, including a
            // null list, formats reply_photo with getAttachments_total(). A total of 3 gives
            // reply_photo with "3".
            String labelStr = context5.getResources().getString(R.string.reply_photo);
            String[] lables = new String[1];
            if (entity.getQuote().getAttachments() != null && entity.getQuote().getAttachments().size() ==
                    1) {
                lables[0] = context5.getString(R.string.reply_picture);
            } else {
                lables[0] = String.format(labelStr, String.valueOf(entity.getQuote().getAttachments_total
                        ()));
            }
            // One label and one span: the label text becomes a link that opens the quoted images
            // through ImagePreviewSpan.
            ClickableSpan[] spans = new ClickableSpan[1];
            spans[0] = new ImagePreviewSpan(quoteComment.getAttachments());
            // Quotes with images get QuoteExpandSpan and the image label; plain quotes get
            // QuoteRepositionSpan. Both fold at the same 250 limit passed to HtmlTextUtils.
            if (quoteComment.getAttachments() !=
                    null && quoteComment.getAttachments().size() > 0) {
                HtmlTextUtils.setFoldableTextWithImages(context5, holder.reContent, entity.getQuote().getContent(),
                        (250), new QuoteExpandSpan(context5, entity, holder.reContent, lables, spans), entity
                                .openStatus, lables,
                        spans);
            } else {
                HtmlTextUtils.setFoldableText(context5, holder.reContent, entity.getQuote().getContent(),
                        (250), new QuoteRepositionSpan(context5, holder.reContent, entity), entity.openStatus);
            }
        } else {
            holder.reviewLayout.setVisibility(View.GONE);
        }

        // Sub-comments appear only on "comment" lists with a positive total; the strings take the
        // total as an argument, singular for 1 and plural otherwise.
        SubCommentsEntity subs = entity.sub_comments;
        if ("comment".equals(commentType) && subs != null && subs.total > 0) {
            //设置回复总数
            if (subs.total == 1) {
                holder.replyCountText.setText(context5.getResources().getString(R.string
                        .see_all_comment, subs.total));
            } else {
                holder.replyCountText.setText(context5.getResources().getString(R.string
                        .see_all_comments, subs.total));
            }

            // subCommentClickListener reads this tag to know which comment's replies to open.
            holder.replyCountLayout.setTag(position);
            holder.replyCountLayout.setVisibility(View.VISIBLE);
            holder.replyCountLayout.setOnClickListener(subCommentClickListener);

            // The reply list is rebuilt on every bind: old views are removed and one TextView is
            // inflated per non-null reply. Its width is the screen width less 44 dp.
            if (subs.data != null && subs.data.size() > 0) {
                //显示最新回复列表
                holder.replyList.removeAllViews();
                ((LinearLayout.LayoutParams) holder.replyList.getLayoutParams()).width = CommonUtils.getScreenWidth(context5)
                        - CommonUtils.dip2px(context5,44);
                CommentEntity comment;
                for (int i = 0, length = subs.data.size(); i < length; i++) {
                    comment = subs.data.get(i);
                    if (comment == null) {
                        continue;
                    }

                    // Each reply gets the parent row's position, so a fold span on a reply scrolls
                    // back to the parent comment.
                    comment.position = position;
                    TextView replyView = (TextView) LayoutInflater.from(context5).inflate(R.layout.comment_reply, null);
                    // The first reply loses its padding so it sits flush with the top of the list.
                    if (i == 0) {
                        replyView.setPadding(0, 0, 0, 0);
                    }
                    bindReply(comment, replyView, comment.getUser(), comment.attachments, comment.getContent(), position);
                    holder.replyList.addView(replyView);
                }
                holder.replyList.setVisibility(View.VISIBLE);
                // With more replies than shown, for example a total of 5 and 2 shown, the see-all
                // text appears and divider2 hides; when all are shown the reverse holds.
                if (subs.total > subs.data.size()) {
                    holder.replyCountText.setVisibility(View.VISIBLE);
                    holder.divider2.setVisibility(View.GONE);
                } else {
                    holder.replyCountText.setVisibility(View.GONE);
                    holder.divider2.setVisibility(View.VISIBLE);
                }
                holder.commentDivider.setVisibility(View.VISIBLE);
            } else {
                // A positive total with no reply data shows only the see-all text, with both
                // dividers hidden.
                holder.replyList.setVisibility(View.GONE);
                holder.replyCountText.setVisibility(View.VISIBLE);
                holder.commentDivider.setVisibility(View.GONE);
                holder.divider2.setVisibility(View.GONE);
            }
        } else if (TextUtils.isEmpty(entity.myComment)) {
            holder.replyCountLayout.setVisibility(View.GONE);
        } else {
            holder.replyList.setVisibility(View.GONE);
            holder.replyCountText.setVisibility(View.GONE);
        }

        // Whole-row tag and listeners, with the same position tag scheme as the buttons.
        holder.commentLayout.setTag(position);
        holder.commentLayout.setOnClickListener(itemClickListener);
        holder.commentLayout.setOnTouchListener(touchListener);

        if (entity.getAttachments() != null && entity.getAttachments().size() > 0) {
            int count = entity.getAttachments().size();
            // Full and thumbnail URLs per attachment, in list order. A null attachment gets empty
            // strings so the indices stay aligned with the image views.
            String[] thumbs = new String[count];
            String[] large = new String[count];

            for (int i = 0; i < count; i++) {
                if (entity.getAttachments().get(i) != null) {
                    thumbs[i] = entity.getAttachments().get(i).getThumb();
                    large[i] = entity.getAttachments().get(i).getUrl();
                } else {
                    thumbs[i] = large[i] = "";
                }
            }

            holder.imageList.removeAllViews();
            // A single image reserves 94 dp of margin and several images reserve 18 dp.
            int maxWidth = context5.getResources().getDisplayMetrics().widthPixels - CommonUtils.dip2px(context5,
                    count == 1 ? 94 : 18);
            int width, calculateHeight, height;
            boolean isKnownDimension; //图片服务器返回的高宽
            boolean isLongImage = false;
            // At most four images are drawn, but the width still divides by the full count.
            // Example: maxWidth 1000 px, count 3 and 5 dp = 10 px gives (1000 - 30) / 3 = 323 px
            // per cell.
            for (int i = 0; i < count && i < 4; i++) {
                width = (maxWidth - CommonUtils.dip2px(context5,5) * count) / count;
                height = width;
                isKnownDimension = true;
                // A single image with a known width is scaled to its aspect ratio. Example: width
                // 600 and a 400 x 1000 image give 1500. That exceeds 1140 (1.9 x), so it is long,
                // and exceeds 810 (1.35 x), so the height is clamped to 810 and isKnownDimension
                // becomes false.
                if (count == 1 && entity.getAttachments().get(i).getWidth() > 0) {
                    calculateHeight = (width * entity.getAttachments().get(i).getHeight()) / entity
                            .getAttachments().get(i).getWidth();
                    if (calculateHeight > width * 1.9) {
                        isLongImage = true;
                    } else {
                        isLongImage = false;
                    }
                    if (calculateHeight > width * 1.35) {
                        height = (int) Math.round(width * 1.35);
                        isKnownDimension = false;
                    } else {
                        height = calculateHeight;
                    }
                }

                // Each image cell is inflated without a parent; its size comes from the
                // LinearLayout params set below.
                final View view = LayoutInflater.from(context5).inflate(R.layout.comslist_image, null);

                final AttachmentEntity attach = (AttachmentEntity) entity.getAttachments().get(i);
                if (attach != null) {
                    final UnifyImageView imageView = (UnifyImageView) view.findViewById(R.id.img1);
                    final ImageView gifMark = (ImageView) view.findViewById(R.id.img_mark1);
                    TextView longTv = (TextView) view.findViewById(R.id.long_pic);
                    if (isLongImage) {
                        imageView.setImageURI(CommonUtils.getImageUri("" + attach.getThumb()));
                    } else {
                        imageView.setImageURI(CommonUtils.getImageUri("" + attach.getThumb()));
                    }

                    FrameLayout layout = (FrameLayout) view.findViewById(R.id.img1_layout);
                    // Every cell except the one at index count - 1 gets a 5 dp right margin as the
                    // gap between images.
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    if (i != count - 1) {
                        ((LinearLayout.LayoutParams) params).setMargins(0, 0, CommonUtils.dip2px(context5,5), 0);
                    }
                    layout.setLayoutParams(params);

                    // The GIF mark always shows for GIFs, but the animated load in bindGifMark
                    // runs only when the image was not height-clamped.
                    if (CommonUtils.isGif(attach)) {
                        gifMark.setVisibility(View.VISIBLE);
                        //没确定的高宽的图片不显示GIF图片
                        if (isKnownDimension) {
                            bindGifMark(count, attach, imageView, gifMark);
                        }
                    } else {
                        gifMark.setVisibility(View.GONE);
                    }

                    if (isLongImage) {
                        longTv.setVisibility(View.VISIBLE);
                    } else {
                        longTv.setVisibility(View.GONE);
                    }

                    holder.imageList.addView(view);
                    // The arrays are passed as (large, thumbs) into parameters named (thumbs,
                    // large), and onClick swaps them again, so the viewer gets full URLs as urls
                    // and thumbnails as thumbs, opening at image i.
                    view.setOnClickListener(new ImageClickListener(context5, large, thumbs, i));
                }
            }
            holder.imageLayout.setVisibility(View.VISIBLE);
        } else {
            holder.imageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Renders a reply as name, team icon and folding content inside replyView. Without a user or
     * username it returns early and leaves the view as it was. The fold state lives in
     * comment.openStatus with a limit of 150.
     */
    private void bindReply(CommentEntity comment, TextView replyView, UserEntity user, List<AttachmentEntity>
            attachments, String content, int position) {
        if (user == null || TextUtils.isEmpty(user.getUsername())) {
            return;
        }

        String labelPic;
        // One attachment uses reply_picture and more use reply_photo with the count; a null list
        // leaves the label null.
        if (attachments != null) {
            labelPic = attachments.size() == 1 ? context5.getString(R.string.reply_picture) :
                    String.format(context5.getResources().getString(R.string.reply_photo), "" + attachments.size());
        } else {
            labelPic = null;
        }
        String[] lables = new String[]{labelPic};
        ClickableSpan[] spans = new ClickableSpan[1];
        spans[0] = new AttachmentPreviewSpan(attachments);
        String name = user.getUsername();
        String teamIcon = user.getTeam_icon();
        // With attachments the image-label variant and ReplyExpandSpan are used; otherwise
        // ContentExpandSpan. Both add a ReplyClickSpan that opens the sub-comments of the row at
        // position.
        if (attachments != null && attachments.size() > 0) {
            HtmlTextUtils.setReplyTextWithImages(context5, replyView, name, linkColor, teamIcon, content,
                    150, new ReplyExpandSpan(context5, comment, content, replyView, lables, spans, name, linkColor, teamIcon, position), comment.openStatus, lables,
                    spans, new ReplyClickSpan(position));
        } else {
            HtmlTextUtils.setReplyText(context5, replyView, name, linkColor, teamIcon, content,
                    150, new ContentExpandSpan(context5, replyView, comment, content, name, linkColor, teamIcon, position), comment.openStatus, new ReplyClickSpan(position));
        }
    }

    /**
     * This reorders the caller's ornament list in place. Entries with big == "1" are taken out and
     * then appended again, and they render after the optional pendant, so big ornaments always render last.
     */
    private void bindOrnaments(List<OrnamentEntity> data, LinearLayout view) {
        // Cleared first so a recycled row does not keep the previous user's ornaments; a null or
        // empty list leaves the strip empty.
        view.removeAllViews();

        if (data != null && data.size() > 0) {
            List<OrnamentEntity> bigOrnaments = new ArrayList<>();
            Iterator<OrnamentEntity> iterator = data.iterator();
            while (iterator.hasNext()) {
                OrnamentEntity entity = iterator.next();
                if (entity != null) {
                    if (!TextUtils.isEmpty(entity.big) && entity.big.equals("1")) {
                        bigOrnaments.add(entity);
                        iterator.remove();
                    }
                }
            }

            // Snapshot of the remaining normal ornaments; the pendant and then the big ones are
            // appended after it.
            List<OrnamentEntity> shown = new ArrayList<>(data);
            //添加挂件
            if (pendant != null && !TextUtils.isEmpty(pendant.status) && pendant.status.equals("true")) {
                OrnamentEntity ornament = new OrnamentEntity();
                ornament.icon = pendant.icon;
                ornament.scheme = pendant.url;
                shown.add(ornament);
            }

            if (bigOrnaments.size() > 0) {
                // Putting the big entries back at the end of the caller's list keeps its contents,
                // and repeated binds find the same order.
                data.addAll(bigOrnaments);
                shown.addAll(bigOrnaments);
            }

            // Entries that are null or have no icon are skipped; the pendant ornament has no big
            // flag, so it renders as a normal ornament.
            for (final OrnamentEntity entity : shown) {
                if (entity != null && !TextUtils.isEmpty(entity.icon)) {
                    if (!TextUtils.isEmpty(entity.big) && entity.big.equals("1")) {
                        final ImageView ornamentView = (ImageView) LayoutInflater.from(context5).inflate(R.layout
                                .view_big_pendant, null);
                        // Big ornaments load as drawables and are sized on arrival: height 15 dp
                        // and width by the bitmap ratio. With 15 dp = 45 px, a 90 x 30 bitmap gets
                        // 135 x 45. The drawable is cast to BitmapDrawable.
                        ImageLoader2.getInstance().loadDrawable(context5, entity.icon, new ImageLoader2.ImageLoadCallback() {

                            @Override
                            public void onSuccess(Drawable resource, boolean success) {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                if (bitmap != null && bitmap.getHeight() != 0) {
                                    int height = CommonUtils.dip2px(context5,15);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            height * bitmap.getWidth() / bitmap.getHeight(), height);
                                    ornamentView.setLayoutParams(params);
                                    ornamentView.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                        view.addView(ornamentView);
                    } else {
                        View ornamentView = LayoutInflater.from(context5).inflate(R.layout.view_ornaments, null);
                        final UnifyImageView unifyImageView = (UnifyImageView) ornamentView.findViewById(R.id
                                .ornaments);
                        unifyImageView.setImageURI(CommonUtils.getImageUri(entity.icon));

                        // Only ornaments with a scheme are clickable. The dispatcher's intent is
                        // used when it returns one; otherwise the scheme is opened as a web URL
                        // through EncodedWebScheme.
                        if (!TextUtils.isEmpty(entity.scheme)) {
                            unifyImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    Intent intent = SchemeDispatcher.dealScheme(context5, entity.scheme, null, true);
                                    if (intent != null) {
                                        context5.startActivity(intent);
                                    } else {
                                        intent = new EncodedWebScheme.EncodedWebSchemeBuilder()
                                                .setUrl(entity.scheme).build().toIntent(context5);
                                        context5.startActivity(intent);
                                    }
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }

                        view.addView(ornamentView);
                    }
                }
            }
        }
    }

    /**
     * Chooses the GIF mark by image count: 1 uses the large icon and loads the animation, which
     * sets the mark's final visibility; 2 uses the large icon; 3 or more use btn_gif_small.
     */
    private void bindGifMark(int count, AttachmentEntity attach, final UnifyImageView imageView, final ImageView
            gifMark) {
        if (count == 1) {
            gifMark.setImageResource(R.drawable.btn_gif);
            loadGif(imageView, attach.getUrl(), gifMark);
        } else if (count == 2) {
            gifMark.setImageResource(R.drawable.btn_gif);
            gifMark.setVisibility(View.VISIBLE);
        } else {
            gifMark.setImageResource(R.drawable.btn_gif_small);
            gifMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the full GIF as a drawable. On success the result is cast to GifDrawable and the mark
     * becomes a play button; on failure the mark hides.
     */
    private void loadGif(final UnifyImageView imageView, String url, final ImageView gifMark) {
        ImageLoader2.getInstance().loadDrawable(context5, url, new ImageLoader2.ImageLoadCallback() {

            @Override
            public void onSuccess(Drawable resource, boolean success) {
                super.onSuccess(resource, success);
                if (success) {
                    final com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable =
                            (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
                    gifMark.setVisibility(View.VISIBLE);
                    gifMark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Tapping the mark starts the animation, puts it in place of the
                            // static thumbnail and hides the mark.
                            gifDrawable.start();
                            imageView.setImageDrawable(gifDrawable);
                            gifMark.setVisibility(View.GONE);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    gifMark.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Looks up each child view of a comment row once when the holder is created, so binds reuse
     * the references.
     */
    private final class CommentViewHolder extends RecyclerView.ViewHolder {

        private UnifyImageView thumbnail;
        private TextView name;
        private ImageView genderIcon;
        private TextView author;
        private UnifyImageView loveTeamIcon;
        private LinearLayout ornamentsLayout;
        private UnifyImageView reAuthorLoveTeamIcon;
        private TextView createdAt;
        private TextView content;
        private TextView agreeNum;
        private TextView reContent;
        private TextView reName;
        private ImageView reGenderIcon;
        private TextView reAuthor;
        private LinearLayout reOrnamentsLayout;
        private RelativeLayout reviewLayout;
        private RelativeLayout commentLayout;
        private ImageView agreeIcon;
        private View replyButton;
        private LinearLayout imageList;
        private LinearLayout imageLayout;
        private ViewGroup userInfo;
        private ViewGroup reNameLayout;
        private View agreeLayout;
        private LinearLayout replyCountLayout;
        private TextView replyCountText;
        private TextView myCommentText;
        private View commentDivider;
        private LinearLayout replyList;
        private View divider2;

        public CommentViewHolder(View view) {
            super(view);
            thumbnail = (UnifyImageView) view.findViewById(R.id.comment_item_thumbnails);
            name = (TextView) view.findViewById(R.id.name);
            genderIcon = (ImageView) view.findViewById(R.id.iv_gender);
            author = (TextView) view.findViewById(R.id.author);
            loveTeamIcon = (UnifyImageView) view.findViewById(R.id.iv_love_team);
            ornamentsLayout = (LinearLayout) view.findViewById(R.id.ornaments_layout);
            reAuthorLoveTeamIcon = (UnifyImageView) view.findViewById(R.id.re_author_love_team);
            createdAt = (TextView) view.findViewById(R.id.comment_item_createAt);
            content = (TextView) view.findViewById(R.id.comment_item_content);
            agreeNum = (TextView) view.findViewById(R.id.agree_num);
            reContent = (TextView) view.findViewById(R.id.re_comment_item_content);
            reName = (TextView) view.findViewById(R.id.re_name);
            reGenderIcon = (ImageView) view.findViewById(R.id.iv_re_gender);
            reAuthor = (TextView) view.findViewById(R.id.re_author);
            reOrnamentsLayout = (LinearLayout) view.findViewById(R.id.re_ornaments_layout);
            reviewLayout = (RelativeLayout) view.findViewById(R.id.review_comment);
            commentLayout = (RelativeLayout) view.findViewById(R.id.commentRelative);
            agreeIcon = (ImageView) view.findViewById(R.id.agree);
            replyButton = view.findViewById(R.id.reply);
            imageList = (LinearLayout) view.findViewById(R.id.imageList);
            imageLayout = (LinearLayout) view.findViewById(R.id.imageLayout);
            userInfo = (ViewGroup) view.findViewById(R.id.userinfo);
            reNameLayout = (ViewGroup) view.findViewById(R.id.re_name_layout);
            agreeLayout = view.findViewById(R.id.agree_layout);
            replyCountLayout = (LinearLayout) view.findViewById(R.id.reply_count_layout);
            replyCountText = (TextView) view.findViewById(R.id.tv_reply);
            myCommentText = (TextView) view.findViewById(R.id.my_comment_tv);
            commentDivider = view.findViewById(R.id.comment_divider);
            replyList = (LinearLayout) view.findViewById(R.id.comment_reply_ll);
            divider2 = view.findViewById(R.id.divider2);
        }
    }

    @NBSInstrumented
    class ImageClickListener implements View.OnClickListener {

        /**
         * After the swap at the call site, thumbs holds the full URLs and large holds the
         * thumbnails; onClick reads them that way.
         */
        String[] thumbs, large;
        int index;
        Context context;

        public ImageClickListener(Context context, String[] thumbs, String[] large, int index) {
            this.thumbs = thumbs;
            this.large = large;
            this.index = index;
            this.context = context;
        }
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            ArrayList<String> strings = new ArrayList<String>();
            ArrayList<String> thumbStr = new ArrayList<String>();
            for (String url : thumbs) {
                strings.add(url);
            }
            for (String url : large) {
                thumbStr.add(url);
            }
            // The viewer opens at the tapped index; the Activity cast for the transition needs an
            // Activity context.
            Intent intent = new ShowPicSchemer.Builder().setUrls(strings).setThumbs(thumbStr).setIndex(index).build().buildIntent
                    (context);
            if (intent != null) {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.show_picture_anim_in, 0);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * 回复评论文字可点击事件
     */
    @NBSInstrumented
    class ReplyClickSpan extends ClickableSpan implements View.OnClickListener {

        /**
         * Adapter position of the row whose sub-comments open on click.
         */
        public int position;

        public ReplyClickSpan(int position) {
            this.position = position;
        }

        /**
         * Tags the clicked widget with the position so subCommentClickListener reads the same tag
         * it gets from replyCountLayout.
         */
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            v.setTag(position);
            subCommentClickListener.onClick(v);
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Keeps the link colour but removes the underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Fold link for replies with images. A click flips comment.openStatus and re-renders with a
     * fresh span built from the same arguments, so each render owns its own link.
     */
    @NBSInstrumented
    class ReplyExpandSpan extends ClickableSpan implements View.OnClickListener {
        Context context;
        String[] labels;
        ClickableSpan[] spans;
        CommentEntity comment;
        TextView textView;
        String username;
        String teamIcon;
        String linkColor;
        String content;
        int position;

        public ReplyExpandSpan(Context context, CommentEntity comment, String content, TextView
                textView, String[] labels, ClickableSpan[] spans, String username, String
                linkColor, String
                teamIcon, int position) {
            this
                    .context = context;
            this.labels = labels;
            this.spans = spans;
            this.comment = comment;
            this.textView = textView;
            this.username = username;
            this.linkColor = linkColor;
            this.teamIcon = teamIcon;
            this.content = content;
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            // The flag is flipped before re-rendering, so the text is redrawn in the new state; no
            // scroll happens here.
            comment.openStatus = comment.openStatus == 0 ? 1 : 0;
            HtmlTextUtils.setReplyTextWithImages(context, textView, username, linkColor, teamIcon, content,
                    (150), new ReplyExpandSpan(context, comment, content,
                            textView, labels, spans, username,
                            linkColor, teamIcon, position), comment.openStatus, labels, spans,
                    new ReplyClickSpan(position));
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Link drawn in themeColor, keeping the default underline.
            ds.setColor(themeColor);
        }
    }

    /**
     * Fold link for replies without images; unlike ReplyExpandSpan it renders first, may scroll,
     * then flips the flag.
     */
    @NBSInstrumented
    class ContentExpandSpan extends ClickableSpan implements View.OnClickListener {
        Context context;
        CommentEntity comment;
        TextView textView;
        String username;
        String teamIcon;
        String linkColor;
        String content;
        int position;

        public ContentExpandSpan(Context context, TextView textView, CommentEntity comment,
                                 String content,
                                 String username, String linkColor, String teamIcon, int position) {
            this.comment = comment;
            this.context = context;
            this.textView = textView;
            this.username = username;
            this.linkColor = linkColor;
            this.teamIcon = teamIcon;
            this.content = content;
            this.position = position;
        }

        /**
         * This re-renders with the inverted state and flips the stored state afterwards.
         * When the state was 1, the list is asked to scroll back to the owning comment row.
         */
        @Override
        public void onClick(View widget) {
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            HtmlTextUtils.setReplyText(context, textView, username, linkColor, teamIcon, content,
                    (150), new ContentExpandSpan(context, textView, comment, content,
                            username, linkColor, teamIcon, position), comment.openStatus == 0 ? 1 : 0, new
                            ReplyClickSpan(position));
            switch (comment.openStatus) {
                case 1:
                    if (repositionListener != null)
                        repositionListener.reposition(comment.position);
                    break;
                default:
                    break;
            }
            comment.openStatus = comment.openStatus == 0 ? 1 : 0;
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Same link colour as the other fold spans.
            ds.setColor(themeColor);
        }
    }

    /**
     * Opens every image of a quoted comment in the viewer, starting at the first; without an
     * updateDrawState override it keeps the default ClickableSpan link style.
     */
    @NBSInstrumented
    class ImagePreviewSpan extends ClickableSpan implements View.OnClickListener {

        List<AttachmentEntity> attachments;

        public ImagePreviewSpan(List<AttachmentEntity> atts) {
            attachments = atts;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            ArrayList<String> strings = new ArrayList<>();
            ArrayList<String> thumbStrs = new ArrayList<>();
            for (int i = 0; i < attachments.size(); i++) {
                strings.add(attachments.get(i).getUrl());
            }

            for (int i = 0; i < attachments.size(); i++) {
                // Preview URL per image: a GIF uses its large URL, otherwise the thumbnail, or the
                // full URL when the thumbnail is empty. A GIF attachment with a large URL thus
                // previews through that URL.
                thumbStrs.add(CommonUtils.isGifUrl(attachments.get(i).getUrl()) ? attachments.get(i).getLarge() :
                        (TextUtils.isEmpty(attachments.get(i).getThumb()) ? attachments.get(i).getUrl() : attachments.get(i).getThumb()));
            }

            int[] heights = new int[attachments.size()], widths = new int[attachments.size()];
            for (int i = 0; i < attachments.size(); i++) {
                heights[i] = attachments.get(i).getHeight();
                widths[i] = attachments.get(i).getWidth();
            }
            // Always opens at index 0, because the label stands for the whole set.
            Intent intent = new ShowPicSchemer.Builder().setUrls(strings).setThumbs(thumbStrs).setIndex(0).build().buildIntent
                    (context5);
            if (intent != null) {
                context5.startActivity(intent);
                ((Activity) context5).overridePendingTransition(R.anim
                        .show_picture_anim_in, 0);
            }
            NBSActionInstrumentation.onClickEventExit();

        }

    }

    /**
     * Like ImagePreviewSpan but used for reply labels, and drawn in themeColor without an
     * underline.
     */
    @NBSInstrumented
    class AttachmentPreviewSpan extends ClickableSpan implements View.OnClickListener {
        List<AttachmentEntity> attachments;

        public AttachmentPreviewSpan(List<AttachmentEntity> atts) {
            attachments = atts;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            ArrayList<String> strings = new ArrayList<String>();
            ArrayList<String> thumbStrs = new ArrayList<String>();
            for (int i = 0; i < attachments.size(); i++) {
                strings.add(attachments.get(i).getUrl());
            }

            for (int i = 0; i < attachments.size(); i++) {
                // Same thumbnail choice as ImagePreviewSpan: large for GIFs, else the thumbnail,
                // else the full URL.
                thumbStrs.add(CommonUtils.isGifUrl(attachments.get(i).getUrl()) ? attachments.get(i).getLarge() :
                        (TextUtils.isEmpty(attachments.get(i).getThumb()) ? attachments.get(i).getUrl() : attachments.get(i).getThumb()));
            }

            int[] heights = new int[attachments.size()], widths = new int[attachments.size()];
            for (int i = 0; i < attachments.size(); i++) {
                heights[i] = attachments.get(i).getHeight();
                widths[i] = attachments.get(i).getWidth();
            }
            Intent intent = new ShowPicSchemer.Builder().setUrls(strings).setThumbs(thumbStrs).setIndex(0).build().buildIntent
                    (context5);
            if (intent != null) {
                context5.startActivity(intent);
                ((Activity) context5).overridePendingTransition(R.anim
                        .show_picture_anim_in, 0);
            }
            NBSActionInstrumentation.onClickEventExit();

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(themeColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Fold link for quotes without images. It passes itself as the span for the new render,
     * because its fields do not depend on the fold state.
     */
    @NBSInstrumented
    class QuoteRepositionSpan extends ClickableSpan implements View.OnClickListener {
        CommentEntity comment;
        Context context;
        TextView textView;

        public QuoteRepositionSpan(Context context, TextView textView, CommentEntity comment) {
            this.comment = comment;
            this.context = context;
            this.textView = textView;
        }

        @Override
        public void onClick(View widget) {
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            // Renders the inverted state first; the stored flag is still the old value while the
            // scroll check below runs.
            HtmlTextUtils.setFoldableText(context, textView, comment.getQuote().getContent(),
                    (250), this, comment.openStatus == 0 ? 1 : 0);

            switch (comment.openStatus) {
                case 1:
                    if (repositionListener != null)
                        repositionListener.reposition(comment.position);
                    break;
                default:
                    break;
            }
            // Flipped last, so the next click starts from the state now shown.
            comment.openStatus = comment.openStatus == 0 ? 1 : 0;
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Fold link for quotes with images. It flips entity.openStatus, then re-renders with a new
     * span of the same kind at the 250 limit; it never asks the list to scroll.
     */
    @NBSInstrumented
    class QuoteExpandSpan extends ClickableSpan implements View.OnClickListener {
        Context context;
        String[] labels;
        ClickableSpan[] spans;
        CommentEntity comment;
        TextView textView;

        public QuoteExpandSpan(Context context, CommentEntity comment, TextView
                textView, String[] labels, ClickableSpan[] spans) {
            this.context = context;
            this.labels = labels;
            this.spans = spans;
            this.comment = comment;
            this.textView = textView;
        }

        @Override
        public void onClick(View widget) {
            NBSActionInstrumentation.onClickEventEnter(widget, this);
            // The same flag drives the entity's own reply text, so its next bind reflects this
            // toggle too.
            comment.openStatus = comment.openStatus == 0 ? 1 : 0;
            HtmlTextUtils.setFoldableTextWithImages(context, textView, comment.getQuote().getContent(),
                    (250), new QuoteExpandSpan(context, comment, textView, labels, spans),
                    comment.openStatus, labels, spans);
            NBSActionInstrumentation.onClickEventExit();
        }

    }
}
