/*
 * Shows one attachment of a post as a tile that keeps the attachment's aspect ratio. setupView
 * stores the entity and index and always starts from the still image, with the mark visible only
 * for GIFs. A first tap on a GIF sets gifPlaying, hides the mark, loads the full url through
 * ImageLoader2 and then reports onGifPlaying; any other tap reports onViewClicked. stopGifPlay
 * returns a playing tile to its still state, so the owner can keep one GIF running at a time.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaderel.news.R;
import com.quaderel.news.entity.AttachmentEntity;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.util.CommonUtils;

/**
 * Picture tile of a post header. A GIF shows its still frame with a "GIF" mark: the first tap
 * plays it (and tells the listener, so other tiles can stop theirs), later taps open the picture
 * like any other tile.
 */
public class ThreadHeadImageView extends FrameLayout implements View.OnClickListener {
    private final UnifyImageView imageView;
    private final TextView gifMark;
    private AttachmentEntity entity;
    private int index;
    private boolean isGif;
    private boolean gifPlaying;
    private ThreadHeadImageViewListener listener;

    public interface ThreadHeadImageViewListener {
        void onViewClicked(AttachmentEntity attachmentEntity, int index);

        void onGifPlaying(AttachmentEntity attachmentEntity, int index);
    }

    public ThreadHeadImageView(Context context) {
        this(context, null);
    }

    public ThreadHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new UnifyImageView(context);
        imageView.setScaleType(UnifyImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gifMark = new TextView(context);
        gifMark.setText(R.string.views_gif_mark);
        gifMark.setTextColor(0xFFFFFFFF);
        gifMark.setBackgroundColor(0x99000000);
        // 4 dp of side padding in pixels; at density 2.5 that is 10 px.
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        gifMark.setPadding(padding, 0, padding, 0);
        addView(gifMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setOnClickListener(this);
    }

    public void setupView(AttachmentEntity entity, int index) {
        this.entity = entity;
        this.index = index;
        // A missing size (0 or less) keeps the previous ratio; 800 x 600 gives 1.333, so the
        // height follows the width.
        if (entity.getWidth() > 0 && entity.getHeight() > 0) {
            imageView.setAspectRatio(entity.getWidth() * 1f / entity.getHeight());
        }
        isGif = CommonUtils.isGif(entity);
        showStill();
    }

    public void setListener(ThreadHeadImageViewListener listener) {
        this.listener = listener;
    }

    public void stopGifPlay() {
        // Does nothing on a tile that is already still, so its still image is not loaded again.
        if (gifPlaying) {
            showStill();
        }
    }

    private void showStill() {
        gifPlaying = false;
        gifMark.setVisibility(isGif ? VISIBLE : GONE);
        // Loads static_url as a bitmap, so even a GIF shows a single frame here.
        Glide.with(getContext()).asBitmap().load(entity.static_url).into(imageView);
    }

    @Override
    public void onClick(View v) {
        // Taps before setupView are ignored.
        if (entity == null) {
            return;
        }
        if (isGif && !gifPlaying) {
            gifPlaying = true;
            gifMark.setVisibility(GONE);
            ImageLoader2.getInstance().loadImage(getContext(), entity.getUrl(), imageView, false, null);
            if (listener != null) {
                listener.onGifPlaying(entity, index);
            }
        } else if (listener != null) {
            listener.onViewClicked(entity, index);
        }
    }
}
