/*
 * Feeds a RecyclerView with comments plus a header block, title rows, a top load-more row and a
 * footer inherited from LoadMoreFooterAdapter. getItemViewType maps each CommentEntity's type to a
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches to
 * bindComment, bindTitle or bindInfoHead. Click handling uses position tags on child views, which
 * the shared listeners read back. The class is abstract: subclasses supply onSortChanged, called
 * when the sort button flips the sortOrder field, and onLoadMore, called from the top load-more
 * row. setInfoModel should be called before the info head row is bound, since bindInfoHead passes
 * the stored model straight on.
 */
package com.quaderel.news.news.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.adapter.LoadMoreFooterAdapter;
import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.model.ExternalInfoModel;
import com.quaderel.news.news.R;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.HtmlTextUtils;
import com.quaderel.news.view.ExternalInfoHeadView;
import com.quaderel.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public abstract class CommentListAdapter2 extends LoadMoreFooterAdapter {
    /**
     * The list is shared with the caller and is not copied. Positions stored in view tags index
     * directly into it.
     */
    List<CommentEntity> comments;
    private View.OnClickListener replyListener;
    private View.OnClickListener agreeListener;
    private View.OnClickListener teamClickListener;
    private View.OnClickListener itemListener;
    /**
     * Passed to the info head view on its next bind. Setting it alone triggers no refresh.
     */
    private boolean showAll;
    Context context;
    private String sourceTag;
    /**
     * 0 shows the down arrow and 1 the up arrow. It starts at 0 and is toggled only by
     * sortClickListener.
     */
    private int sortOrder;
    /**
     * Passed to the header view on its next bind. Setting it alone triggers no refresh.
     */
    private ExternalInfoModel infoModel;

    public CommentListAdapter2(Context context, List<CommentEntity> comments, String sourceTag,
                               View.OnClickListener replyListener, View.OnClickListener agreeListener,
                               View.OnClickListener teamClickListener, View.OnClickListener itemListener) {
        super(context);
        this.context = context;
        this.comments = comments;
        this.sourceTag = sourceTag;
        this.teamClickListener = teamClickListener;
        this.replyListener = replyListener;
        this.agreeListener = agreeListener;
        this.itemListener = itemListener;
    }

    public List<CommentEntity> getComments() {
        return comments;
    }

    /**
     * Replaces the list without notifying the RecyclerView; refreshComments does both.
     */
    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
    }

    public void setShowAll(boolean show) {
        showAll = show;
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero data rows.
        return comments == null ? 0 : comments.size();
    }

    /**
     * Out-of-range positions are clamped instead of failing. With 5 comments, position 5 (the
     * footer) returns index 4 and position -1 returns index 0. The list must be non-null and
     * non-empty, or get throws.
     */
    public CommentEntity getComment(int position) {
        if (position < 0) {
            return comments.get(0);
        } else if (position > getDataCount() - 1) {
            return comments.get(getDataCount() - 1);
        } else {
            return comments.get(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(context).inflate(R.layout.social_comment_list_item,null);
                CommentItemViewHolder itemHolder = new CommentItemViewHolder(v);
                // Every plain comment row shares itemListener for taps on the whole row.
                v.setOnClickListener(itemListener);
                return itemHolder;
            case 1:
                v = LayoutInflater.from(context).inflate(R.layout.comment_title,null);
                return new CommentTitleViewHolder(v);
            case 2:
                //顶部加载更多 点击
                v = LayoutInflater.from(context).inflate(R.layout.item_top_load_more,null);
                // The top load-more row binds nothing; its only behaviour is this click listener,
                // which calls onLoadMore.
                v.setOnClickListener(loadMoreListener);
                return new LoadMoreViewHolder(v);
            case 3:
                ExternalInfoHeadView headView = (ExternalInfoHeadView) LayoutInflater.from(context).inflate(R.layout.item_extrenal_info_head, null);
                return new InfoHeadViewHolder(headView);

            case 100:
                //footer
                FooterViewHolder footerHolder = (FooterViewHolder) super.onCreateViewHolder(parent, viewType);
                footerHolder.footer.setOnClickListener(itemListener);
                return footerHolder;

        }
        // Types this adapter does not handle fall back to the superclass.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Because getComment clamps, the footer position still yields a comment. The footer is
        // therefore handled by the case 100 branch below, and this null check catches only null
        // entries in the list.
        CommentEntity entity = getComment(position);
        if (entity == null) {
            super.onBindViewHolder(holder, position);
            return;
        }

        // View type 2, the top load-more row, has no case here because it has nothing to bind.
        switch (getItemViewType(position)) {
            case 0:
                CommentItemViewHolder tmp = (CommentItemViewHolder) holder;
                bindComment(tmp, entity, position);
                break;
            case 1://评论的文字
                CommentTitleViewHolder tmp1 = (CommentTitleViewHolder) holder;
                bindTitle(tmp1, entity);
                break;
            case 100://footer
                super.onBindViewHolder(holder, position);
                break;
            case 3:
                InfoHeadViewHolder tmp3 = (InfoHeadViewHolder) holder;
                bindInfoHead(tmp3, entity);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, because getComment would otherwise return the last comment
        // for the footer position.
        if (isFooterPosition(position)) {
            return 100;
        }
        CommentEntity entity = getComment(position);
        int type = entity.type;
        // Types 1 and 3 share the title layout and differ only inside bindTitle. Type 4 maps to
        // the load-more row, 5 to the info head, and anything else to a plain comment.
        if (entity.type == 1 || entity.type == 3) {
            type = 1;
        } else if (entity.type == 4) {
            type = 2;
        } else if (entity.type == 5) {
            type = 3;
        } else{
            /** 普通的评论 **/
            type = 0;
        }
        return type;
    }


    /**
     * Must be set before the type 5 row is bound; otherwise the header receives null.
     */
    public void setInfoModel(ExternalInfoModel model) {
        this.infoModel = model;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void refreshComments(List<CommentEntity> entities) {
        this.comments = entities;
        notifyDataSetChanged();
    }

    private void bindTitle(CommentTitleViewHolder holder2, CommentEntity entity) {
        holder2.titleText.setText(entity.getContent());
        // Type 3 titles get a working sort button. The drawable is rebuilt from sortOrder so a
        // recycled row shows the current direction.
        if (entity.type == 3) {
            holder2.sortButton.setVisibility(View.VISIBLE);
            // The arrow is bounded to 6 by 12 dp, because setCompoundDrawables draws nothing
            // without explicit bounds.
            Drawable sortDrawable = context.getResources().getDrawable(sortOrder == 1 ? R.drawable.sort_up : R.drawable.sort_down);
            sortDrawable.setBounds(0, 0, CommonUtils.dip2px(context, 6), CommonUtils.dip2px(context, 12));
            holder2.sortButton.setCompoundDrawablePadding(10);
            holder2.sortButton.setCompoundDrawables(null, null, sortDrawable, null);
            holder2.sortButton.setOnClickListener(sortClickListener);
            holder2.titleIcon.setImageResource(R.drawable.icon_latest_comment);
        } else {
            holder2.titleIcon.setImageResource(R.drawable.icon_hot_comment);
            holder2.sortButton.setCompoundDrawables(null, null, null, null);
            holder2.sortButton.setOnClickListener(null);
            holder2.sortButton.setVisibility(View.GONE);
        }
    }

    private void bindComment(CommentItemViewHolder viewHolder, CommentEntity entity, int position) {
        // Nothing is bound for a comment without a user, so the holder keeps whatever it showed
        // before.
        if (entity.getUser() != null) {
            // The adapter position is stored as the tag so the shared reply, avatar and agree
            // listeners can look up the comment.
            viewHolder.replyLayout.setTag(position);
            viewHolder.replyLayout.setOnClickListener(this.replyListener);
            if (entity.isRecommend()) {
                viewHolder.agreeIcon.setBackgroundResource(R.drawable.agree);
            } else {
                viewHolder.agreeIcon.setBackgroundResource(R.drawable.agree_grey);
            }
            UserEntity entity2 = entity.getUser();
            // The team icon is shown and made clickable only when a team icon URL is present;
            // otherwise it is hidden.
            if (!TextUtils.isEmpty(entity2.getTeam_icon())) {
                viewHolder.teamIcon.setVisibility(View.VISIBLE);
                viewHolder.teamIcon.setImageURI(CommonUtils.getImageUri(entity2.getTeam_icon()));
                viewHolder.teamIcon.setOnClickListener(teamClickListener);
            } else {
                viewHolder.teamIcon.setVisibility(View.GONE);
            }

            viewHolder.avatar.setImageURI(CommonUtils.getImageUri(entity2.getAvatar()));
            viewHolder.avatar.setTag(position);
            viewHolder.avatar.setOnClickListener(itemTagClickListener);
            viewHolder.nameView.setText(entity2.getUsername());
            // 设置勋章
            CommonUtils.setMedal(context, viewHolder.nameView, 0, entity2.getMedal_id());
            if (entity.getContent() != null) {
                HtmlTextUtils.setHtmlText(context, viewHolder.contentView, entity.getContent());
            } else {
                viewHolder.contentView.setText("");
            }
            if (entity.getCreated_at().length() > 16) {
                // Only strings longer than 16 characters are cut, taking characters 5 to 15. A
                // value shaped like yyyy-MM-dd HH:mm:ss becomes MM-dd HH:mm. Shorter values leave
                // the previous text in place.
                String dateTmp = entity.getCreated_at().substring(5, 16);
                viewHolder.createdAtView.setText(dateTmp);
            }

            // A missing agree count is shown as "0".
            if (entity.getUp() != null) {
                viewHolder.agreeCountView.setText(entity.getUp());
            } else {
                viewHolder.agreeCountView.setText("0");
            }

            viewHolder.agreeIcon.setTag(position);
            viewHolder.agreeIcon.setOnClickListener(this.agreeListener);
            // The quote block needs the quoted comment to carry a user, because its name and medal
            // are read without a null check.
            if (entity.getQuote() != null) {
                viewHolder.quoteLayout.setVisibility(View.VISIBLE);
                viewHolder.quoteNameView.setText(entity.getQuote().getUser().getUsername());
                HtmlTextUtils.setHtmlText(context, viewHolder.quoteContentView, entity.getQuote().getContent());

                //设置勋章
                CommonUtils.setMedal(context, viewHolder.quoteNameView, 0, entity.getQuote().getUser().getMedal_id());

            } else {
                viewHolder.quoteLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 评论外部资讯头部
     *
     * @param holder
     * @param entity
     */
    private void bindInfoHead(InfoHeadViewHolder holder, CommentEntity entity) {
        // Passes the stored info model, the source tag and the current showAll flag to the header
        // view.
        holder.headView.setData(infoModel, this.sourceTag, showAll);
    }

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Every exit from this handler is paired with onClickEventExit.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Flips between 0 and 1, then redraws the arrow on the clicked view before telling the
            // subclass through onSortChanged.
            sortOrder = sortOrder == 0 ? 1 : 0;
            Drawable sortDrawable = context.getResources().getDrawable(sortOrder == 1 ? R.drawable.sort_up : R.drawable.sort_down);
            sortDrawable.setBounds(0, 0, CommonUtils.dip2px(context, 6), CommonUtils.dip2px(context, 12));
            TextView textView = (TextView) v;
            textView.setCompoundDrawables(null, null, sortDrawable, null);
            textView.setCompoundDrawablePadding(10);
            onSortChanged(sortOrder);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Called after each sort toggle with the new order, 0 or 1.
     */
    public abstract void onSortChanged(int sortOrder);


    private View.OnClickListener itemTagClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Views without an Integer tag are ignored; exit is still recorded before returning.
            if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The tag is the adapter position from bindComment and indexes comments directly, with
            // no clamping.
            CommentEntity entity = comments.get(((Integer) v.getTag()).intValue());
            CommonUtils.openCommentUser(context, entity);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private View.OnClickListener loadMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            onLoadMore();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Called when the top load-more row is tapped.
     */
    public abstract void onLoadMore();

    static class InfoHeadViewHolder extends RecyclerView.ViewHolder {
        public ExternalInfoHeadView headView;

        public InfoHeadViewHolder(View itemView) {
            super(itemView);
            headView = (ExternalInfoHeadView) itemView;
        }
    }

    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class CommentTitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView titleIcon;
        Button sortButton;

        public CommentTitleViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.text);
            titleIcon = (ImageView) v.findViewById(R.id.title_icon);
            sortButton = (Button) v.findViewById(R.id.sort);
        }

    }

    /**
     * Caches the child views of a plain comment row. Each field is filled once in the constructor.
     */
    private final class CommentItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private ImageView replyIcon;
        private View replyLayout;
        private TextView nameView;
        private TextView contentView;
        private TextView createdAtView;
        private TextView agreeCountView;
        private ImageView agreeIcon;
        private RelativeLayout quoteLayout;
        private TextView quoteContentView;
        private TextView quoteNameView;
        private RelativeLayout commentLayout;
        private UnifyImageView teamIcon;

        public CommentItemViewHolder(View v) {
            super(v);
            avatar = (ImageView) v.findViewById(R.id.comment_item_thumbnails);
            nameView = (TextView) v.findViewById(R.id.name);
            replyIcon = (ImageView) v.findViewById(R.id.reply);

            replyLayout = v.findViewById(R.id.reply_layout);
            createdAtView = (TextView) v.findViewById(R.id.comment_item_createAt);
            contentView = (TextView) v.findViewById(R.id.comment_item_content);
            agreeCountView = (TextView) v.findViewById(R.id.agree_num);
            quoteContentView = (TextView) v.findViewById(R.id.re_comment_item_content);
            quoteNameView = (TextView) v.findViewById(R.id.re_name);
            quoteLayout = (RelativeLayout) v.findViewById(R.id.review_comment);
            commentLayout = (RelativeLayout) v.findViewById(R.id.commentRelative);
            agreeIcon = (ImageView) v.findViewById(R.id.agree);
            teamIcon = (UnifyImageView) v.findViewById(R.id.iv_love_team);
        }

    }
}
