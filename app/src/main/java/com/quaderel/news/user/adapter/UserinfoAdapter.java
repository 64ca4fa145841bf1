/*
 * Lists CommentEntity rows for a user and routes taps on each row, with the agree counter shown or
 * hidden according to the function string. The constructor builds six click listeners once and
 * shares them across all rows. getView recycles rows through a CommentViewHolder tag, and
 * setChildViewData stores the row position as an Integer tag on the title and comment areas. A
 * listener reads that tag back to find its CommentEntity in listCommentDatas, so a null tag makes
 * a tap do nothing. Which listener each area gets depends on the comment's jump value and on its
 * article's jump value.
 */
package com.quaderel.news.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.entity.ArticleEntity;
import com.quaderel.news.entity.CommentEntity;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.HtmlTextUtils;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.scheme.ExternalScheme;
import com.alnodor.news.core.scheme.NewsSchemer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class UserinfoAdapter extends BaseAdapter {
    private View.OnClickListener commentClick;
    Context context;
    /**
     * Selects the agree counter mode: mentions hides it, up_comments and quote_comments show it
     * with different icons, and any other value hides it.
     */
    private String function;
    /**
     * Positions stored in view tags index into this list, so replacing or reordering it without
     * rebinding makes those tags point at different entities.
     */
    List<CommentEntity> listCommentDatas;
    private View.OnClickListener externalClick;
    private View.OnClickListener externalTitleClick;

    private final class CommentViewHolder {
        private TextView agreeNum;
        private ImageView agreeIcon;
        private TextView articleTitle;
        private TextView content;
        private RelativeLayout commentLayout;
        private TextView name;
        private TextView createdAt;
        private RelativeLayout quoteLayout;
        private TextView replyName;
        private TextView replyContent;
        private LinearLayout titleLayout;
        private UnifyImageView thumbnails;

        private CommentViewHolder() {
        }
    }


    private View.OnClickListener titleClick;
    private View.OnClickListener topicClick;
    private View.OnClickListener topicInfoClick;


    /**
     * The listeners are assigned before the fields they read, which works because they only run on
     * taps, after construction has finished.
     */
    public UserinfoAdapter(Context context, List<CommentEntity> listCommentDatas, String function) {
        // Opens an external post screen for the comment's article and passes the comment id as the
        // relocate id; a null intent from toIntent is skipped.
        this.externalClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (v.getTag() != null && (v.getTag() instanceof Integer)) {
                    CommentEntity entity = (CommentEntity) UserinfoAdapter.this.listCommentDatas.get(((Integer) v.getTag()).intValue());
                    Intent intent = new ExternalScheme.Builder().setType(entity.getArticle().getJump()).setFeedId(entity.getArticle().getId()).setRelocateId(entity.getId()).build().toIntent(UserinfoAdapter.this.context);
                    if (intent != null) {
                        UserinfoAdapter.this.context.startActivity(intent);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // Like externalClick, but the intent is built without the comment id as a relocate id.
        this.externalTitleClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (v.getTag() != null && (v.getTag() instanceof Integer)) {
                    CommentEntity entity = (CommentEntity) UserinfoAdapter.this.listCommentDatas.get(((Integer) v.getTag()).intValue());
                    UserinfoAdapter.this.context.startActivity(new ExternalScheme.Builder().setType(entity.getArticle().getJump()).setFeedId(entity.getArticle().getId()).build().toIntent(UserinfoAdapter.this.context));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // Opens the commented article: a non-empty entity scheme is resolved through
        // SchemeDispatcher, otherwise a news intent is built from the article id and title with
        // headline set.
        this.titleClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (v.getTag() != null && (v.getTag() instanceof Integer)) {
                    Intent intent;
                    CommentEntity entity = (CommentEntity) UserinfoAdapter.this.listCommentDatas.get(((Integer) v.getTag()).intValue());
                    if (entity == null || entity.getArticle() == null) {
                        // Exit is called before the early return so the enter hook stays paired
                        // with an exit.
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (!TextUtils.isEmpty(entity.scheme)) {
                        intent = SchemeDispatcher.dealScheme(UserinfoAdapter.this.context, entity.scheme, null, true);
                    } else {
                        // Worked case: with an empty scheme and an article id and title present,
                        // this gives a headline news intent; a null result from either path starts
                        // nothing.
                        intent = new NewsSchemer.Builder().setNewsId(entity.getArticle().getId()).setTitle(entity.getArticle().getTitle()).setHeadline(true).build().buildIntent(UserinfoAdapter.this.context);
                    }
                    if (intent != null) {
                        UserinfoAdapter.this.context.startActivity(intent);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // Opens only the comment's comment_scheme; an entity without one ignores the tap.
        this.commentClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (v.getTag() != null && (v.getTag() instanceof Integer)) {
                    CommentEntity entity = (CommentEntity) UserinfoAdapter.this.listCommentDatas.get(((Integer) v.getTag()).intValue());
                    if (entity != null && !TextUtils.isEmpty(entity.comment_scheme)) {
                        Intent intent = SchemeDispatcher.dealScheme(UserinfoAdapter.this.context, entity.comment_scheme, null, true);
                        if (intent != null) {
                            UserinfoAdapter.this.context.startActivity(intent);
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // Both topic listeners only run the NBSActionInstrumentation enter and exit hooks and
        // start nothing.
        this.topicClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        this.topicInfoClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        this.context = context;
        this.listCommentDatas = listCommentDatas;
        this.function = function;
    }

    @Override
    public int getCount() {
        return this.listCommentDatas.size();
    }

    @Override
    public CommentEntity getItem(int position) {
        return this.listCommentDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        View rowView;
        if (convertView == null) {
            viewHolder = new CommentViewHolder();
            rowView = LayoutInflater.from(this.context).inflate(R.layout.user_info_comment_item, null);
            setupChildViews(rowView, viewHolder);
            rowView.setTag(viewHolder);
        } else {
            // A recycled row's tag is taken as a CommentViewHolder, since every inflated row gets
            // one before it is returned.
            viewHolder = (CommentViewHolder) convertView.getTag();
            rowView = convertView;
        }
        setChildViewData(viewHolder, this.listCommentDatas.get(position), position);
        return rowView;
    }

    /**
     * Child views are looked up once per inflated row and cached in the holder.
     */
    private void setupChildViews(View rowView, CommentViewHolder vh) {
        vh.thumbnails = (UnifyImageView) rowView.findViewById(R.id.comment_item_thumbnails);
        vh.name = (TextView) rowView.findViewById(R.id.name);
        vh.createdAt = (TextView) rowView.findViewById(R.id.comment_item_createAt);
        vh.content = (TextView) rowView.findViewById(R.id.comment_item_content);
        vh.agreeNum = (TextView) rowView.findViewById(R.id.agree_num);
        vh.replyContent = (TextView) rowView.findViewById(R.id.re_comment_item_content);
        vh.replyName = (TextView) rowView.findViewById(R.id.re_name);
        vh.quoteLayout = (RelativeLayout) rowView.findViewById(R.id.review_comment);
        vh.commentLayout = (RelativeLayout) rowView.findViewById(R.id.commentRelative);
        vh.agreeIcon = (ImageView) rowView.findViewById(R.id.agree);
        vh.articleTitle = (TextView) rowView.findViewById(R.id.text);
        vh.titleLayout = (LinearLayout) rowView.findViewById(R.id.comment_title);
    }

    private void setChildViewData(CommentViewHolder vh, CommentEntity item, int position) {
        // Rows whose comment has neither a user nor a sender are returned without rebinding, so
        // they keep the recycled row's content.
        if (item.getUser() != null || item.getSender() != null) {
            // A missing article or article id makes the title read article_non_exist, and an empty
            // ArticleEntity is created on the item if needed; clearing both tags turns later taps
            // on this row into no-ops.
            if (item.getArticle() == null || item.getArticle().getId() == null) {
                if (item.getArticle() == null) {
                    item.setArticle(new ArticleEntity());
                }
                item.getArticle().setTitle(this.context.getString(R.string.article_non_exist));
                vh.titleLayout.setTag(null);
                vh.commentLayout.setTag(null);
            } else {
                // Both areas are re-tagged on every bind, so a recycled row never points at its
                // old position.
                vh.titleLayout.setTag(Integer.valueOf(position));
                vh.commentLayout.setTag(Integer.valueOf(position));
            }
            // With no item jump, the title opens the article and the comment area opens the
            // comment scheme.
            if (TextUtils.isEmpty(item.getJump())) {
                vh.titleLayout.setOnClickListener(this.titleClick);
                vh.commentLayout.setOnClickListener(this.commentClick);
            } else {
                // The comment area is chosen by the item's jump in this order: comment, then the
                // external types read from the article's jump, then article, then topic or reply.
                // Any other value leaves the listener from the row's previous bind, and
                // getArticle() is non-null here because the block above created one.
                if (item.getJump().equals("comment")) {
                    vh.commentLayout.setOnClickListener(this.commentClick);
                } else if ("weibo".equals(item.getArticle().getJump()) || "twitter".equals(item.getArticle().getJump()) || "instagram".equals(item.getArticle().getJump())) {
                    vh.commentLayout.setOnClickListener(this.externalClick);
                } else if (item.getJump().equals("article")) {
                    vh.commentLayout.setOnClickListener(this.titleClick);
                } else if (item.getJump().equals("topic") || item.getJump().equals("reply")) {
                    vh.commentLayout.setOnClickListener(this.topicClick);
                }
                // The title area follows the article's own jump value; an unmatched or null value
                // keeps the earlier listener.
                if (item.getArticle() != null && item.getArticle().getJump() != null) {
                    if (item.getArticle().getJump().equals("comment")) {
                        vh.titleLayout.setOnClickListener(this.commentClick);
                    } else if (item.getArticle().getJump().equals("article")) {
                        vh.titleLayout.setOnClickListener(this.titleClick);
                    } else if (item.getArticle().getJump().equals("topic")) {
                        vh.titleLayout.setOnClickListener(this.topicInfoClick);
                    } else if ("weibo".equals(item.getArticle().getJump()) || "twitter".equals(item.getArticle().getJump()) || "instagram".equals(item.getArticle().getJump())) {
                        vh.titleLayout.setOnClickListener(this.externalTitleClick);
                    }
                }
            }
            // The user's avatar takes precedence over the sender's; if neither has one the
            // previous image stays.
            if (!(item.getUser() == null || item.getUser().getAvatar() == null)) {
                vh.thumbnails.setImageURI(Uri.parse("" + item.getUser().getAvatar()));
            } else if (!(item.getSender() == null || item.getSender().getAvatar() == null)) {
                vh.thumbnails.setImageURI(Uri.parse("" + item.getSender().getAvatar()));
            }
            // The title falls back to empty text so a recycled row shows no old title; for missing
            // articles it already reads article_non_exist.
            if (item.getArticle() == null || item.getArticle().getTitle() == null) {
                vh.articleTitle.setText("");
            } else {
                vh.articleTitle.setText(item.getArticle().getTitle());
            }
            // Users show their mask, senders their username.
            if (item.getUser() != null) {
                vh.name.setText(item.getUser().getMask());
            } else if (item.getSender() != null) {
                vh.name.setText(item.getSender().getUsername());
            }
            if (item.getContent() != null) {
                // Content is rendered as HTML; a null content leaves the recycled text.
                HtmlTextUtils.setHtmlText(vh.content, item.getContent());
            }
            // Only created_at strings longer than 16 characters are formatted, in the default
            // zone; shorter ones leave the old text.
            if (item.getCreated_at().length() > 16) {
                vh.createdAt.setText(DateFormatUtil.formatDateDefaultZone(item.getCreated_at(), true, true, true));
            }
            // Worked example: function "up_comments" with a null getUp() shows the agree icon and
            // "0", while "quote_comments" shows the grey icon instead.
            if (this.function.equals("mentions")) {
                vh.agreeNum.setVisibility(View.GONE);
                vh.agreeIcon.setVisibility(View.GONE);
            } else if (this.function.equals("up_comments")) {
                vh.agreeNum.setVisibility(View.VISIBLE);
                vh.agreeIcon.setVisibility(View.VISIBLE);
                if (item.getUp() != null) {
                    vh.agreeNum.setText(item.getUp());
                } else {
                    vh.agreeNum.setText("0");
                }
                vh.agreeIcon.setBackgroundResource(R.drawable.agree);
            } else if (this.function.equals("quote_comments")) {
                vh.agreeNum.setVisibility(View.VISIBLE);
                vh.agreeIcon.setVisibility(View.VISIBLE);
                if (item.getUp() != null) {
                    vh.agreeNum.setText(item.getUp());
                } else {
                    vh.agreeNum.setText("0");
                }
                vh.agreeIcon.setBackgroundResource(R.drawable.agree_grey);
            } else {
                vh.agreeNum.setVisibility(View.GONE);
                vh.agreeIcon.setVisibility(View.GONE);
            }
            // A quote requires a non-null user. Its content is set as HTML.
            if (item.getQuote() != null) {
                // The early return skips the hide below; without a quote the reply block is hidden
                // so recycled rows show no old quote.
                vh.quoteLayout.setVisibility(View.VISIBLE);
                vh.replyName.setText(item.getQuote().getUser().getUsername());
                HtmlTextUtils.setHtmlText(vh.replyContent, item.getQuote().getContent());
                // The medal icon is drawn next to the reply name from the quoted user's medal id.
                CommonUtils.showMedalIcon(this.context, vh.replyName, 1, item.getQuote().getUser().getMedal_id());
                return;
            }
            vh.quoteLayout.setVisibility(View.GONE);
        }
    }
}
