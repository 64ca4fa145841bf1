/*
 * Holds the RecyclerView view holders for a news feed. Most constructors look up child views by id
 * once from the inflated item view and keep them in public fields, which callers fill directly or
 * through a holder's bind method. Each bind writes one NewsGsonModel into those views and sets
 * every branch's visibility and colour again, so a recycled holder does not keep what the last
 * item showed. Several binds read a shared state: CommonUtils.getScreenWidth picks plain or
 * resized title text, and ReadNewsIdHelper greys items already read. The module header's close
 * button sends a tracking event and posts a removal event on the default EventBus.
 */
package com.quaderel.news.news.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.news.R;
import com.quaderel.news.news.view.AdsContainerView;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.ReadNewsIdHelper;
import com.quaderel.news.view.NewsGifGalleryView;
import com.quaderel.news.view.NewsHeadGalleryView;
import com.quaderel.news.view.NewsLableView;
import com.quaderel.news.view.NewsMenuView;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.event.FavouriteRemoveEvent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import de.greenrobot.event.EventBus;

/**
 * 容纳资讯相关的ViewHolder
 *
 * @see RecyclerView.ViewHolder
 */
public class NewsItemHolders {
    /**
     * 模块标题
     */
    public static class ModuleTitleHolder extends RecyclerView.ViewHolder {
        public UnifyImageView logo;
        public TextView title;
        public ImageView closeButton;
        public TextView subTitle;

        /**
         * Each lookup casts the result of findViewById, so the layout must give these ids the
         * matching view types or the constructor throws ClassCastException.
         */
        public ModuleTitleHolder(View itemView) {
            super(itemView);
            logo = (UnifyImageView) itemView.findViewById(R.id.logo);
            title = (TextView) itemView.findViewById(R.id.title);
            closeButton = (ImageView) itemView.findViewById(R.id.close);
            subTitle = (TextView) itemView.findViewById(R.id.sub_title);
        }

        /**
         * Binds the module header. A null model or a null modulesTitleModel hides the whole row;
         * the other branch sets it back to VISIBLE, so a recycled holder is shown again.
         */
        public void bind(Context context, final NewsGsonModel model, final int position) {
            if (model != null && model.modulesTitleModel != null) {
                itemView.setVisibility(View.VISIBLE);
                logo.setImageURI(model.modulesTitleModel.logo);
                title.setText(model.modulesTitleModel.text);
                // The title text is set plainly and then again through setScaledText with the same
                // string. The later call wins, using factor 0.5 when the width from getScreenWidth
                // is below 600 and 1.6 otherwise.
                if (CommonUtils.getScreenWidth(context) < 600) {
                    CommonUtils.setScaledText(title, model.modulesTitleModel.text, 0.5f);
                } else {
                    CommonUtils.setScaledText(title, model.modulesTitleModel.text, 1.6f);
                }
                // The close button shows only when can_be_close is exactly the string "1". A null
                // value or any other string hides it, and calling equals on the literal keeps a
                // null value from throwing.
                closeButton.setVisibility("1".equals(model.modulesTitleModel.can_be_close) ? View.VISIBLE : View.GONE);
                // A new listener replaces the old one on every bind, so it holds this bind's model
                // and position. If items move without a rebind, the posted position is the one
                // from the last bind.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Enter and Exit calls bracket the click body for the NetworkBench
                        // instrumentation, so Exit stays as the last statement.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The tracking event is built and sent through the application instance
                        // before the removal event is posted.
                        new EventTracker.EventBuilder()
                                .put("af_type", "af_fav_remove")
                                .setEventName("af_favourite_news")
                                .send(BaseApplication.getInstance());
                        // The event carries the team id, the header text, the adapter position and
                        // the module's item count for EventBus subscribers. The fields are read
                        // from model.modulesTitleModel when the click happens, not when the holder
                        // was bound.
                        EventBus.getDefault().post(
                                new FavouriteRemoveEvent(
                                        model.modulesTitleModel.home_team_id,
                                        model.modulesTitleModel.text,
                                        position,
                                        model.modulesTitleModel.itemCount
                                ));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // The sub-title is set on every bind, so a recycled header never keeps an old
                // sub-title. A null sub_text goes straight to setText.
                subTitle.setText(model.modulesTitleModel.sub_text);
            } else {
                // The row is only made GONE and stays in the adapter. The views inside keep their
                // old content until a later bind gets a title model.
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 带背景图和标签的标题ViewHolder
     */
    public static class LabelHolder extends RecyclerView.ViewHolder {
        public UnifyImageView bgImage;
        public LinearLayout labelLayout;
        public TextView titleView;
        public TextView commentCount;

        /**
         * LabelHolder has no bind, so the code that owns it sets the background, labels, title and
         * comment count itself.
         */
        public LabelHolder(View itemView) {
            super(itemView);
            bgImage = (UnifyImageView) itemView.findViewById(R.id.bg_uiv);
            labelLayout = (LinearLayout) itemView.findViewById(R.id.label_layout);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            commentCount = (TextView) itemView.findViewById(R.id.comment_item_count);
        }
    }

    /**
     * 模块的“更多”文字
     */
    public static class MoreHolder extends RecyclerView.ViewHolder {
        public TextView moreText;

        public MoreHolder(View itemView) {
            super(itemView);
            moreText = (TextView) itemView.findViewById(R.id.view_more);
        }

        /**
         * Shows "more" only when there is non-empty more_text. Otherwise the row is hidden, and
         * like the header it is made visible again on rebind.
         */
        public void bind(NewsGsonModel model) {
            // TextUtils.isEmpty treats null and "" alike, so either value hides the row.
            if (model != null && model.modulesTitleModel != null && !TextUtils.isEmpty(model.modulesTitleModel.more_text)) {
                itemView.setVisibility(View.VISIBLE);
                moreText.setText(model.modulesTitleModel.more_text);
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 热门文字
     */
    public static class HotHolder extends RecyclerView.ViewHolder {
        public TextView hotView;

        public HotHolder(View itemView) {
            super(itemView);
            hotView = (TextView) itemView.findViewById(R.id.hot);
        }
    }

    /**
     * 普通单条单图资讯
     */
    public static class ImageNewsHolder extends RecyclerView.ViewHolder {
        public UnifyImageView coverImage;
        public TextView titleView;
        public TextView descView;
        public View topLine;
        public View bottomLine;
        public NewsLableView labelLayout;

        public ImageNewsHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.news_item_title);
            coverImage = (UnifyImageView) itemView.findViewById(R.id.news_cover);
            descView = (TextView) itemView.findViewById(R.id.news_desc);
            topLine = itemView.findViewById(R.id.line1);
            bottomLine = itemView.findViewById(R.id.line2);
            labelLayout = (NewsLableView) itemView.findViewById(R.id.news_lable_layout);
        }

        public void bind(Context context, NewsGsonModel model) {
            // 更新样式
            if (model != null) {
                // Narrow screens (width below 600) get the raw title, and wider ones go through
                // setAdjustedText.
                if (CommonUtils.getScreenWidth(context) < 600) {
                    titleView.setText(model.title);
                } else {
                    CommonUtils.setAdjustedText(titleView, model.title);
                }
                // Both branches set the colours explicitly. This way a recycled holder whose last
                // item was read does not stay grey for an unread one, and the reverse. Here the
                // description is tinted along with the title.
                if (ReadNewsIdHelper.getInstance().isRead(model.id)) {
                    titleView.setTextColor(context.getResources().getColor(R.color.isread));
                    descView.setTextColor(context.getResources().getColor(R.color.isread));
                } else {
                    titleView.setTextColor(context.getResources().getColor(R.color.comments_text));
                    descView.setTextColor(context.getResources().getColor(R.color.news_item_sub_title));
                }
                // An empty or null description hides the view, so no blank line takes space. The
                // else branch must restore VISIBLE for reused holders.
                if (TextUtils.isEmpty(model.description)) {
                    descView.setVisibility(View.GONE);
                } else {
                    descView.setText(model.description);
                    descView.setVisibility(View.VISIBLE);
                }
                // The aspect ratio is set to 1.0 on every bind before the cover layout is decided.
                coverImage.setAspectRatio(1.0f);
                if (model.cover != null && model.cover.pic != null) {
                    coverImage.setImageURI(CommonUtils.toImageUri(model.cover.pic));
                    // The height is the screen width times 6/16 in integer arithmetic. For
                    // example, a width of 1080 gives 1080*6/16 = 405, and 1000 gives 375 after
                    // truncation. New params are made only in this branch, so a holder bound
                    // without a cover keeps whatever params it last had.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            CommonUtils.getScreenWidth(context) * 6 / 16);
                    coverImage.setLayoutParams(params);
                } else {
                    // With no cover or no pic, the empty-string URI is bound instead, so the
                    // previous item's image is replaced.
                    coverImage.setImageURI(CommonUtils.toImageUri(""));
                }

                // 新闻的Label相关展示
                labelLayout.setData(model, 1);
                // The top line shows when comments are shown and their count is above zero, or
                // when there are no labels (null or empty). Otherwise the bottom line shows. For
                // example, show_comments true, total 0 and one label gives false, so the bottom
                // line is used. Exactly one of the two lines is visible after this block.
                boolean showTop = (model.show_comments && model.getComments_total() > 0)
                        || (model.labels == null || model.labels.isEmpty());
                if (showTop) {
                    topLine.setVisibility(View.VISIBLE);
                    bottomLine.setVisibility(View.GONE);
                } else {
                    topLine.setVisibility(View.GONE);
                    bottomLine.setVisibility(View.VISIBLE);
                }
            } else {
                // A null model clears the title, description and cover. The lines and the label
                // view are left as they were.
                descView.setVisibility(View.GONE);
                titleView.setText("");
                coverImage.setImageURI(CommonUtils.toImageUri(""));
            }
        }
    }

    /**
     * 组图新闻
     */
    public static class AlbumHolder extends RecyclerView.ViewHolder {
        public UnifyImageView album1;
        public UnifyImageView album2;
        public UnifyImageView album3;
        public TextView titleView;
        public TextView albumCount;
        public NewsLableView labelLayout;

        public AlbumHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.news_item_title);
            album1 = (UnifyImageView) itemView.findViewById(R.id.news_album1);
            album2 = (UnifyImageView) itemView.findViewById(R.id.news_album2);
            album3 = (UnifyImageView) itemView.findViewById(R.id.news_album3);
            albumCount = (TextView) itemView.findViewById(R.id.album_count);
            labelLayout = (NewsLableView) itemView.findViewById(R.id.news_lable_layout);
        }

        public void bind(Context context, NewsGsonModel model) {
            if (model != null) {
                if (CommonUtils.getScreenWidth(context) < 600) {
                    titleView.setText(model.title);
                } else {
                    CommonUtils.setAdjustedText(titleView, model.title);
                }
                // Only the title is tinted here, since this layout has no description view.
                if (ReadNewsIdHelper.getInstance().isRead(model.id)) {
                    titleView.setTextColor(context.getResources().getColor(R.color.isread));
                } else {
                    titleView.setTextColor(context.getResources().getColor(R.color.comments_text));
                }
                if (model.album != null) {
                    // The count text is the album total joined with the ln_pic string, for example
                    // total 12 gives "12" followed by that string. When album is null, the count
                    // keeps its earlier text.
                    albumCount.setText(model.album.total + context.getString(R.string.ln_pic));
                }
                // 图片长宽比为4:3
                album1.setAspectRatio(1.33f);
                album2.setAspectRatio(1.33f);
                album3.setAspectRatio(1.33f);
                // Images are bound only when there are at least three pics. With fewer, the
                // thumbnails are cleared; extra pics beyond three are ignored.
                if (model.album != null && model.album.pics != null && model.album.pics.length >= 3) {
                    // Only indexes 0 to 2 are read, which the length check above guarantees exist.
                    album1.setImageURI(CommonUtils.toImageUri(model.album.pics[0]));
                    album2.setImageURI(CommonUtils.toImageUri(model.album.pics[1]));
                    album3.setImageURI(CommonUtils.toImageUri(model.album.pics[2]));
                } else {
                    album1.setImageURI(CommonUtils.toImageUri(""));
                    album2.setImageURI(CommonUtils.toImageUri(""));
                    album3.setImageURI(CommonUtils.toImageUri(""));
                }

                // 新闻的Label相关展示
                labelLayout.setData(model, 1);
            } else {
                // A null model blanks the count, the title and all three thumbnails. The label
                // view keeps its last data.
                albumCount.setText("");
                titleView.setText("");
                album1.setImageURI(CommonUtils.toImageUri(""));
                album2.setImageURI(CommonUtils.toImageUri(""));
                album3.setImageURI(CommonUtils.toImageUri(""));
            }
        }
    }

    /**
     * 广告ViewHolder
     */
    public static class AdsHolder extends RecyclerView.ViewHolder {
        public AdsContainerView adsContainer;

        public AdsHolder(View itemView) {
            super(itemView);
            // The item view itself is the ad container, not a child of it, so the adapter must
            // inflate or create an AdsContainerView as the root of this row.
            adsContainer = (AdsContainerView) itemView;
        }
    }

    /**
     * 资讯分类菜单ViewHolder
     */
    public static class MenuHolder extends RecyclerView.ViewHolder {
        public NewsMenuView menuView;

        public MenuHolder(View itemView) {
            super(itemView);
            // All filling of the menu is left to NewsMenuView through this field, since the holder
            // has no bind.
            menuView = (NewsMenuView) itemView.findViewById(R.id.menu_parent);
        }
    }

    /**
     * 资讯菜单栏
     */
    public static class MenuBarHolder extends RecyclerView.ViewHolder {
        public NewsMenuView menuView;

        public MenuBarHolder(View itemView) {
            super(itemView);
            // The lookup is the same as in MenuHolder, using the same menu_parent id and
            // NewsMenuView type.
            menuView = (NewsMenuView) itemView.findViewById(R.id.menu_parent);
        }
    }

    /**
     * 资讯图集
     */
    public static class HeadGalleryHolder extends RecyclerView.ViewHolder {
        public NewsHeadGalleryView headGallery;

        public HeadGalleryHolder(View itemView) {
            super(itemView);
            // The gallery view is found by id and has no bind here, so the caller feeds it.
            headGallery = (NewsHeadGalleryView) itemView.findViewById(R.id.gallery_parent);
        }
    }

    /**
     * GIF资讯
     */
    public static class GifGalleryHolder extends RecyclerView.ViewHolder {
        public NewsGifGalleryView gifGallery;

        public GifGalleryHolder(View itemView) {
            super(itemView);
            gifGallery = (NewsGifGalleryView) itemView.findViewById(R.id.view_gif_gallery);
        }

        public void bind(NewsGsonModel model, long column_id, int position) {
            // All binding is handed to NewsGifGalleryView.setData, along with the column id and
            // position. No null check on model is done at this level.
            gifGallery.setData(model, column_id, position);
        }
    }

    /**
     * 图标+文字
     */
    public static class IconCardHolder extends RecyclerView.ViewHolder {
        public UnifyImageView icon;
        public TextView subTitleView;
        public TextView titleView;
        public UnifyImageView shadowImage;

        /**
         * IconCardHolder has no bind, so the caller sets the icon, the titles and the shadow
         * image.
         */
        public IconCardHolder(View itemView) {
            super(itemView);
            icon = (UnifyImageView) itemView.findViewById(R.id.icon);
            subTitleView = (TextView) itemView.findViewById(R.id.sub_title);
            titleView = (TextView) itemView.findViewById(R.id.title);
            shadowImage = (UnifyImageView) itemView.findViewById(R.id.shadow);
        }
    }

    /**
     * 视频资讯
     */
    public static class VideoNewsHolder extends RecyclerView.ViewHolder {
        public UnifyImageView thumbnail;
        public ImageView videoIcon;
        public TextView titleView;
        public NewsLableView labelLayout;
        public TextView authorView;

        public VideoNewsHolder(View itemView) {
            super(itemView);
            thumbnail = (UnifyImageView) itemView.findViewById(R.id.news_item_thumbnails);
            videoIcon = (ImageView) itemView.findViewById(R.id.video_item_video_thumbnails);
            titleView = (TextView) itemView.findViewById(R.id.news_item_title);
            labelLayout = (NewsLableView) itemView.findViewById(R.id.news_lable_layout);
            authorView = (TextView) itemView.findViewById(R.id.news_feed_author);
        }

        public void bind(Context context, NewsGsonModel model) {
            if (model == null) {
                // For a null model the thumbnail, video badge and title are cleared. The label is
                // made INVISIBLE so it keeps its space, while the author line is made GONE.
                thumbnail.setImageURI(CommonUtils.toImageUri(""));
                videoIcon.setVisibility(View.GONE);
                titleView.setText("");
                labelLayout.setVisibility(View.INVISIBLE);
                authorView.setVisibility(View.GONE);
            } else {
                // model.thumb is passed straight to toImageUri, with no null check here.
                thumbnail.setImageURI(CommonUtils.toImageUri(model.thumb));
                // The play badge follows isVideo(), and is set on every bind so recycled rows
                // match the new item.
                if (model.isVideo()) {
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoIcon.setVisibility(View.GONE);
                }
                if (ReadNewsIdHelper.getInstance().isRead(model.id)) {
                    titleView.setTextColor(context.getResources().getColor(R.color.isread));
                } else {
                    titleView.setTextColor(context.getResources().getColor(R.color.comments_text));
                }
                // The title is written only when getTitle() is non-null. A null title leaves the
                // text from the previous bind in place, while the colour above is still updated.
                if (model.getTitle() != null) {
                    if (CommonUtils.getScreenWidth(context) < 600) {
                        titleView.setText(model.getTitle());
                    } else {
                        CommonUtils.setAdjustedText(titleView, model.getTitle());
                    }
                }
                // This holder passes 8 as the second argument to setData, where the single-image
                // and album holders pass 1.
                labelLayout.setData(model, 8);
            }
        }
    }

    /**
     * 视频卡片
     */
    public static class SocialVideoHolder extends RecyclerView.ViewHolder {
        public FrameLayout videoContainer;
        public TextView titleView;
        public UnifyImageView socialTypeIcon;
        public UnifyImageView socialAvatar;
        public TextView socialNameView;
        public TextView socialContentView;
        public ViewGroup socialLayout;
        public View bottomLine;
        public View topLine;
        public NewsLableView labelLayout;
        public NiceVideoPlayer player;
        public View placeholderView;

        public SocialVideoHolder(View itemView) {
            super(itemView);
            videoContainer = (FrameLayout) itemView.findViewById(R.id.video_container);
            titleView = (TextView) itemView.findViewById(R.id.news_item_title);
            // The player and social views are only looked up here, with no bind, so all playback
            // and content setup happens in the code that owns the holder.
            player = (NiceVideoPlayer) itemView.findViewById(R.id.player);
            socialNameView = (TextView) itemView.findViewById(R.id.social_name);
            socialContentView = (TextView) itemView.findViewById(R.id.social_content);
            socialTypeIcon = (UnifyImageView) itemView.findViewById(R.id.social_type);
            socialAvatar = (UnifyImageView) itemView.findViewById(R.id.social_avatar);
            socialLayout = (ViewGroup) itemView.findViewById(R.id.social_layout);
            labelLayout = (NewsLableView) itemView.findViewById(R.id.news_lable_layout);
            topLine = itemView.findViewById(R.id.line1);
            bottomLine = itemView.findViewById(R.id.line2);
        }
    }
}
