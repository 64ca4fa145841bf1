/*
 * Feeds a RecyclerView with news-feed posts plus a load-more footer handled by the
 * LoadMoreFooterAdapter base class. setData stores the list and refreshes it. onCreateViewHolder
 * inflates a post row or takes the base footer, attaching one shared click listener to both.
 * onBindViewHolder sends post rows to bindItemView, which fills author, text, time and reply count
 * and then calls bindAlbum. bindAlbum empties the holder's image container and rebuilds it by
 * picture count, using bindPicture to set each picture's media type and overlay mark. Sizes
 * derived from the screen width are computed once in the constructor and reused by every bind.
 */
package com.quaderel.news.news.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.adapter.LoadMoreFooterAdapter;
import com.quaderel.news.model.FeedAbumPicModel;
import com.quaderel.news.model.FeedAlbumModel;
import com.quaderel.news.model.FeedListModel;
import com.quaderel.news.news.R;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.HtmlTextUtils;
import com.quaderel.news.view.MediaSimpleDraweeView;
import com.quaderel.news.view.TextViewFixTouchConsume;
import com.quaderel.news.view.UnifyImageView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.List;

/**
 * View type 0 marks a post row and 100 the footer; getItemViewType, onCreateViewHolder and
 * onBindViewHolder must agree on these two values.
 */
public class FeedAdapter extends LoadMoreFooterAdapter {
    private Context context;
    private List<FeedListModel> feedList;
    private View.OnClickListener clickListener;
    /**
     * Read once in the constructor and never reassigned here, so imageHeight and contentWidth keep
     * the width seen at construction.
     */
    private int screenWidth;
    /**
     * 16:9 height for the screen width, used as the fallback video height in bindAlbum.
     */
    private int imageHeight;
    /**
     * Screen width less a 24 dp margin; the width given to a single video player.
     */
    private int contentWidth;
    /**
     * When true, a single video picture goes to the image branch of bindAlbum, where bindPicture
     * marks it with the play icon.
     */
    private boolean disableVideo = false;

    public FeedAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        clickListener = listener;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();

        // Multiplying before dividing keeps precision in integer math: for a 1080 px screen, 1080
        // * 9 = 9720, and 9720 / 16 = 607.
        imageHeight = screenWidth * 9 / 16;
        // If dip2px turns 24 dp into 72 px, a 1080 px screen gives 1008.
        contentWidth = screenWidth - CommonUtils.dip2px(context, 24);
    }

    /**
     * Stores the caller's list reference rather than a copy, then redraws every row.
     */
    public void setData(List<FeedListModel> list) {
        this.feedList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The base class decides which position is the footer; every other position is a post row.
        if (isFooterPosition(position)) {
            return 100;
        }
        return 0;
    }

    @Override
    public int getDataCount() {
        // A null list, before setData is called, counts as zero entries.
        return feedList == null ? 0 : feedList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public FeedListModel getItem(int position) {
        // Returns null for a missing list, a negative position or a position at or past the end.
        // For example, with 3 entries, position 3 fails 2 >= 3, so out-of-range lookups yield null
        // instead of throwing.
        if (feedList == null || !(feedList.size() - 1 >= position) || position < 0) {
            return null;
        }
        return feedList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_news_external, null);
                // Rows and the footer share one listener, which receives the clicked view.
                itemView.setOnClickListener(clickListener);
                return new ItemViewHolder(itemView);
            case 100:
                // The base class builds the footer holder; this cast relies on it being a
                // FooterViewHolder with a footer view.
                FooterViewHolder footerViewHolder = (FooterViewHolder) super.onCreateViewHolder(parent, viewType);
                footerViewHolder.footer.setOnClickListener(clickListener);
                return footerViewHolder;
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so it matches what onCreateViewHolder was
        // given for this holder.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                // The list is indexed directly because type 0 means the position is not the
                // footer. A null entry in the list reaches the reset branch of bindItemView.
                bindItemView((ItemViewHolder) holder, feedList.get(position));
                break;
            case 100:
                super.onBindViewHolder(holder, position);
                break;
            default:
                break;
        }

    }

    /**
     * Holders are recycled, so each bind writes every text, even as an empty string, to stop the
     * previous row's content from showing.
     */
    private void bindItemView(ItemViewHolder holder, final FeedListModel item) {
        // A null post hides the reply count, avatar and original text, clears the type icon with
        // an empty URI, blanks the texts and skips the album.
        if (item == null) {
            holder.replyCountText.setVisibility(View.GONE);
            holder.headImage.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.GONE);
            holder.typeImage.setImageURI(Uri.parse(""));

            holder.replyCountText.setText("");
            holder.nameText.setText("");
            holder.translationText.setText("");
            holder.timeText.setText("");
            return;
        }
        // The count shows only when it is above zero, but its text is set either way.
        holder.replyCountText.setVisibility(item.getComments_total() > 0 ? View.VISIBLE : View.GONE);
        holder.replyCountText.setText(String.valueOf(item.getComments_total()));

        if (!TextUtils.isEmpty(item.getAccount())) {
            holder.nameText.setText(item.getAccount());
        } else {
            holder.nameText.setText("");
        }
        holder.headImage.setImageURI(CommonUtils.toImageUri(item.getAvatar()));
        holder.typeImage.setImageURI(CommonUtils.toImageUri(item.getRelate_ico()));

        // With no translation, the original goes into translationText as HTML and contentText is
        // hidden. With a translation, the original is set as plain text in contentText and the
        // translation as HTML.
        if (TextUtils.isEmpty(item.getTranslation_text())) {
            HtmlTextUtils.setHtmlText(holder.translationText, item.getOriginal_text());
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setText(item.getOriginal_text());
            HtmlTextUtils.setHtmlText(holder.translationText, item.getTranslation_text());
            holder.contentText.setVisibility(View.VISIBLE);
        }
        // Installs the custom link movement method on the HTML view at each bind.
        holder.translationText.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        // The formatter runs only when there is a publish time.
        holder.timeText.setText(TextUtils.isEmpty(item.getPublished_at()) ? "" : DateFormatUtil.formatTime(context, item.getPublished_at()));
        bindAlbum(holder, item);
    }

    /**
     * Pictures decide the layout. One gives a full-width image or a video player, two give two
     * half-width cells, three give a taller image beside a container holding two, and four or more
     * fill two containers with two images each.
     */
    private void bindAlbum(ItemViewHolder holder, final FeedListModel item) {
        FeedAlbumModel albumModel = item.getAlbum();
        // A null album, null picture list or empty list hides the container without removing its
        // old children.
        if (albumModel == null || albumModel.getPics() == null || albumModel.getPics().isEmpty()) {
            holder.imageLayout.setVisibility(View.GONE);
            return;
        }
        // A recycled holder still holds the previous row's views; clearing first stops them from
        // piling up.
        holder.imageLayout.removeAllViews();
        holder.imageLayout.setVisibility(View.VISIBLE);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The same width as contentWidth, but read from the current DisplayMetrics at each bind;
        // for example, 1080 - 72 = 1008.
        int imageWidth = dm.widthPixels - CommonUtils.dip2px(context, 24);

        // One weight-1 params object is shared by both containers in the multi-picture cases, so
        // the two split the space equally.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.weight = 1f;

        // The empty case returned above, so the default branch sees only four or more pictures and
        // binds just the first four.
        switch (albumModel.getPics().size()) {
            case 1:
                FeedAbumPicModel model = (FeedAbumPicModel) albumModel.getPics().get(0);
                // Without a non-null model and non-zero sizes, nothing is added and the cleared
                // container stays visible but empty. These checks also guard the aspect-ratio
                // divisions below.
                if (model != null && model.getWidth() != 0 && model.getHeight() != 0) {
                    // The player is used only for the exact string "true" and only while
                    // disableVideo is false.
                    if (!TextUtils.isEmpty(model.getIs_video()) && model.getIs_video().equals("true") && !this.disableVideo) {
                        //article video
                        RelativeLayout videoPlayerLayout = (RelativeLayout) LayoutInflater.
                                from(context).inflate(R.layout.videoplayer, null);

                        // Each video bind inflates a new player and stores it on the holder,
                        // replacing any player from an earlier bind.
                        holder.videoPlayer = (NiceVideoPlayer) videoPlayerLayout.findViewById(R.id.player);
                        // The controller uses the picture URL as its cover image, turns full
                        // screen off and turns dialog mode on.
                        TxVideoPlayerController controller = new TxVideoPlayerController(context);
                        controller.setImage(model.getUrl());
                        controller.enableFullScreen(false);
                        controller.useDialog(true);
                        holder.videoPlayer.setController(controller);
                        holder.videoPlayer.setUp(model.getVideo_url(), null);
                        int videoHeight = imageHeight;
                        if (model.getWidth() > 0) {
                            // Scales the source height to contentWidth and keeps the aspect ratio:
                            // a 1920x1080 source at 1008 px wide gives 1080 * 1008 / 1920 = 567. A
                            // negative width keeps the 16:9 fallback.
                            videoHeight = model.getHeight() * contentWidth / model.getWidth();
                        }
                        RelativeLayout.LayoutParams param1
                                = new RelativeLayout.LayoutParams(contentWidth, videoHeight);
                        holder.videoPlayer.setLayoutParams(param1);
                        holder.imageLayout.addView(videoPlayerLayout);
                    } else {
                        LinearLayout imageHolderLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_news_exter_image, null);
                        final MediaSimpleDraweeView img1 = (MediaSimpleDraweeView) imageHolderLayout.findViewById(R.id.pic1);
                        ImageView markView = (ImageView) imageHolderLayout.findViewById(com.quaderel.news.R.id.mark1);
                        // The width is known to be non-zero from the check above, so this
                        // full-width image keeps the source aspect ratio.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageWidth, model.getHeight() * imageWidth / model.getWidth());
                        img1.setLayoutParams(lp);
                        bindPicture(img1, model, item.getScheme(), markView);
                        // Only the first cell of the template shows; the second cell and the
                        // divider are hidden.
                        imageHolderLayout.findViewById(R.id.layout1).setVisibility(View.VISIBLE);
                        imageHolderLayout.findViewById(R.id.layout2).setVisibility(View.GONE);
                        imageHolderLayout.findViewById(R.id.divider).setVisibility(View.GONE);
                        holder.imageLayout.addView(imageHolderLayout);
                    }
                }
                break;
            case 2:
                // Only the first entry is null-checked. A null second entry still builds both
                // cells, but bindPicture returns at once and leaves img2 without media.
                if (albumModel.getPics().get(0) == null) {
                    break;
                }
                // Half of a 16:9 height: 1008 * 9 / 16 = 567, and 567 / 2 = 283 px, with each
                // image 1008 / 2 = 504 px wide.
                int imageHeightTwoImage = imageWidth * 9 / 16 / 2;
                LinearLayout imageHolderLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_news_exter_image, null);
                FeedAbumPicModel abumPicModel = (FeedAbumPicModel) albumModel.getPics().get(0);
                final MediaSimpleDraweeView img1 = (MediaSimpleDraweeView) imageHolderLayout.findViewById(R.id.pic1);
                ImageView markView = (ImageView) imageHolderLayout.findViewById(com.quaderel.news.R.id.mark1);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(imageWidth / 2, imageHeightTwoImage);
                img1.setLayoutParams(lp1);
                bindPicture(img1, abumPicModel, item.getScheme(), markView);
                imageHolderLayout.findViewById(R.id.layout2).setVisibility(View.GONE);
                imageHolderLayout.findViewById(R.id.divider).setVisibility(View.GONE);

                LinearLayout imageHolderLayout2 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_news_exter_image, null);
                FeedAbumPicModel abumPicModel2 = (FeedAbumPicModel) albumModel.getPics().get(1);
                final MediaSimpleDraweeView img2 = (MediaSimpleDraweeView) imageHolderLayout2.findViewById(R.id.pic1);
                ImageView markView2 = (ImageView) imageHolderLayout2.findViewById(com.quaderel.news.R.id.mark1);
                // Both images share lp1, so the two are always the same size.
                img2.setLayoutParams(lp1);
                bindPicture(img2, abumPicModel2, item.getScheme(), markView2);
                img2.refresh();
                imageHolderLayout2.findViewById(R.id.layout2).setVisibility(View.GONE);
                imageHolderLayout2.findViewById(R.id.divider).setVisibility(View.GONE);
                View divider = new View(context);
                // A 6 dp spacer; the addView order below puts it between the two containers.
                divider.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 6), ViewGroup.LayoutParams.MATCH_PARENT));

                imageHolderLayout.setLayoutParams(param);
                imageHolderLayout2.setLayoutParams(param);
                holder.imageLayout.addView(imageHolderLayout);
                holder.imageLayout.addView(divider);
                holder.imageLayout.addView(imageHolderLayout2);
                break;
            case 3:
                int imageHeightThreeImage = imageWidth * 9 / 16 / 2;
                imageHolderLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_news_exter_image, null);
                abumPicModel = (FeedAbumPicModel) albumModel.getPics().get(0);
                final MediaSimpleDraweeView img11 = (MediaSimpleDraweeView) imageHolderLayout.findViewById(R.id.pic1);
                ImageView markView11 = (ImageView) imageHolderLayout.findViewById(com.quaderel.news.R.id.mark1);
                // The single image in the first container is taller: 1008 * 200 / 173 = 1165, and
                // 1165 / 2 = 582 px, against 283 px for each image in the second container.
                RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(imageWidth / 2, imageWidth * 200 / 173 / 2);
                img11.setLayoutParams(lp11);
                bindPicture(img11, abumPicModel, item.getScheme(), markView11);
                img11.refresh();
                imageHolderLayout.findViewById(R.id.layout1).setVisibility(View.VISIBLE);
                imageHolderLayout.findViewById(R.id.layout2).setVisibility(View.GONE);
                imageHolderLayout.findViewById(R.id.divider).setVisibility(View.GONE);

                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(imageWidth / 2, imageHeightThreeImage);
                LinearLayout imageHolderLayout3 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_news_exter_image, null);

                FeedAbumPicModel abumPicModel21 = (FeedAbumPicModel) albumModel.getPics().get(1);
                // In the second container, pic2 shows the second picture and pic1 the third.
                final MediaSimpleDraweeView img21 = (MediaSimpleDraweeView) imageHolderLayout3.findViewById(R.id.pic2);
                ImageView markView21 = (ImageView) imageHolderLayout3.findViewById(com.quaderel.news.R.id.mark2);
                img21.setLayoutParams(lp2);
                bindPicture(img21, abumPicModel21, item.getScheme(), markView21);
                final MediaSimpleDraweeView img22 = (MediaSimpleDraweeView) imageHolderLayout3.findViewById(R.id.pic1);
                ImageView markView22 = (ImageView) imageHolderLayout3.findViewById(com.quaderel.news.R.id.mark1);
                FeedAbumPicModel abumPicModel22 = (FeedAbumPicModel) albumModel.getPics().get(2);
                img22.setLayoutParams(lp2);
                bindPicture(img22, abumPicModel22, item.getScheme(), markView22);
                imageHolderLayout3.findViewById(R.id.layout1).setVisibility(View.VISIBLE);
                // Both cells of the second container are shown, while the first container hides
                // layout2.
                imageHolderLayout3.findViewById(R.id.layout2).setVisibility(View.VISIBLE);

                imageHolderLayout.setLayoutParams(param);
                imageHolderLayout3.setLayoutParams(param);

                View divider1 = new View(context);
                divider1.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 6), ViewGroup.LayoutParams.MATCH_PARENT));
                holder.imageLayout.addView(imageHolderLayout);
                holder.imageLayout.addView(divider1);
                holder.imageLayout.addView(imageHolderLayout3);
                break;
            default:
                // This is the same half-16:9 height as the two-picture case: 283 px for a 1008 px
                // width.
                int imageHeightFourImage = imageWidth * 9 / 16 / 2;
                imageHolderLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_news_exter_image, null);
                abumPicModel = (FeedAbumPicModel) albumModel.getPics().get(0);
                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(imageWidth / 2, imageHeightFourImage);
                final MediaSimpleDraweeView img31 = (MediaSimpleDraweeView) imageHolderLayout.findViewById(R.id.pic1);
                ImageView markView31 = (ImageView) imageHolderLayout.findViewById(com.quaderel.news.R.id.mark1);
                img31.setLayoutParams(lp3);
                bindPicture(img31, abumPicModel, item.getScheme(), markView31);
                // abumPicModel is reused for the second picture after the first has been bound.
                abumPicModel = (FeedAbumPicModel) albumModel.getPics().get(1);
                final MediaSimpleDraweeView img32 = (MediaSimpleDraweeView) imageHolderLayout.findViewById(R.id.pic2);
                ImageView markView32 = (ImageView) imageHolderLayout.findViewById(com.quaderel.news.R.id.mark2);
                img32.setLayoutParams(lp3);
                bindPicture(img32, abumPicModel, item.getScheme(), markView32);
                // Here the pic views themselves are made visible; the template's layout and
                // divider visibility stay as inflated.
                imageHolderLayout.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                imageHolderLayout.findViewById(R.id.pic2).setVisibility(View.VISIBLE);


                imageHolderLayout2 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_news_exter_image, null);
                abumPicModel2 = (FeedAbumPicModel) albumModel.getPics().get(2);
                final MediaSimpleDraweeView img2n1 = (MediaSimpleDraweeView) imageHolderLayout2.findViewById(R.id.pic1);
                ImageView markView2n1 = (ImageView) imageHolderLayout2.findViewById(com.quaderel.news.R.id.mark1);
                // A separate params object of the same size as lp3 for the second container.
                RelativeLayout.LayoutParams lp3a = new RelativeLayout.LayoutParams(imageWidth / 2, imageHeightFourImage);
                img2n1.setLayoutParams(lp3a);
                bindPicture(img2n1, abumPicModel2, item.getScheme(), markView2n1);
                abumPicModel2 = (FeedAbumPicModel) albumModel.getPics().get(3);
                final MediaSimpleDraweeView img2n2 = (MediaSimpleDraweeView) imageHolderLayout2.findViewById(R.id.pic2);
                ImageView markView2n2 = (ImageView) imageHolderLayout2.findViewById(com.quaderel.news.R.id.mark2);
                img2n2.setLayoutParams(lp3a);
                bindPicture(img2n2, abumPicModel2, item.getScheme(), markView2n2);
                imageHolderLayout2.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                imageHolderLayout2.findViewById(R.id.pic2).setVisibility(View.VISIBLE);

                imageHolderLayout.setLayoutParams(param);
                imageHolderLayout2.setLayoutParams(param);
                View divider2 = new View(context);
                divider2.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 6), ViewGroup.LayoutParams.MATCH_PARENT));
                holder.imageLayout.addView(imageHolderLayout);
                holder.imageLayout.addView(divider2);
                holder.imageLayout.addView(imageHolderLayout2);
                break;
        }
    }

    // media types: 1 image, 2 gif, 3 video
    private void bindPicture(MediaSimpleDraweeView imageView, FeedAbumPicModel item, String processingInfo, ImageView markView) {
        // A null picture leaves both the view and the mark untouched, so a recycled view keeps
        // what it showed before.
        if (item == null) {
            return;
        }
        int type = 1;
        // The video check comes first, so a video whose URL passes isGif still gets type 3 and the
        // play mark. TextUtils.equals treats a null is_video as not a video.
        if (TextUtils.equals("true", item.getIs_video())) {
            type = 3;
            markView.setBackgroundResource(com.quaderel.news.R.drawable.lib_mark_play_video);
            markView.setVisibility(View.VISIBLE);
        } else if (CommonUtils.isGif(item.getUrl())) {
            type = 2;
            markView.setBackgroundResource(com.quaderel.news.R.drawable.lib_mark_gif);
            markView.setVisibility(View.VISIBLE);
        } else {
            // Plain images hide the mark so that a gif or video mark from a recycled view does not
            // stay visible.
            markView.setVisibility(View.GONE);
        }
        imageView.setMediaModel(new MediaSimpleDraweeView.MediaModel(item.getUrl(), type));
    }

    /**
     * Looks up the row's views once per inflated row, so binds don't search the view tree again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView headImage;
        TextView nameText;
        TextView contentText;
        TextView translationText;
        TextView timeText;
        LinearLayout imageLayout;
        TextView replyCountText;
        UnifyImageView typeImage;
        /**
         * Set only by the video branch of bindAlbum, and public, so code outside the adapter can
         * reach the latest player.
         */
        public NiceVideoPlayer videoPlayer;

        ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headImage = (ImageView) itemView.findViewById(R.id.head);
            nameText = (TextView) itemView.findViewById(R.id.name);
            contentText = (TextView) itemView.findViewById(R.id.content);
            translationText = (TextView) itemView.findViewById(R.id.translation);
            timeText = (TextView) itemView.findViewById(R.id.time);
            replyCountText = (TextView) itemView.findViewById(R.id.reply_count);
            // The container that bindAlbum empties and rebuilds at each bind.
            imageLayout = (LinearLayout) itemView.findViewById(R.id.imageLayout);
            typeImage = (UnifyImageView) itemView.findViewById(R.id.typeImage);

        }
    }
}
