/*
 * Studio chat row that shows an optional image, a text block and a time of day for a
 * ChatStudioMessageModel. After inflation, initView finds its views by fixed ids. setupView goes
 * straight to setupGifLayout, which prefers the thumbnail URL, sizes the image to a measured limit
 * width or a shared default of 70% of the screen width, and then fills in the time and the HTML
 * text. initLimitWidth reads the image layout's width after layout and runs a callback once a
 * positive width is known, so the caller can rebind with the real width.
 */
package com.quaderel.news.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.ChatStudioMessageModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.HtmlTextUtils;
import com.quaderel.news.view.GifSimpleDraweeLayout;

public class ChatStudioGraphicView extends LinearLayout implements View.OnClickListener{
    protected GifSimpleDraweeLayout mGifSimpleDraweeLayout;
    private TextView mContentView;
    private TextView mTimeView;
    private IChatViewListener mIChatViewListener;

    /**
     * Stays 0 until initLimitWidth reads a positive measured width, and does not change after
     * that.
     */
    private int mLimitWidth = 0;
    /**
     * Shared by every instance and computed once, on the first initView.
     */
    protected static int sDefaultWidth;

    public ChatStudioGraphicView(Context context) {
        this(context, null);
    }

    public ChatStudioGraphicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatStudioGraphicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    protected void initView() {
        if (sDefaultWidth == 0) {
            sDefaultWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        }
        mGifSimpleDraweeLayout = (GifSimpleDraweeLayout) findViewById(R.id.simple_gif_layout);
        mContentView = (TextView) findViewById(R.id.content);
        mTimeView = (TextView) findViewById(R.id.time);
    }

    @Override
    public void onClick(View v) {
    }

    public void setupView(ChatStudioMessageModel message) {

        setupGifLayout(message);
    }

    public void setChatViewlistener(IChatViewListener listener) {
        mIChatViewListener = listener;
    }

    public void setupGifLayout(ChatStudioMessageModel message) {
        final ChatStudioMessageModel.ImageEntity image = message.image;
        String url = null;
        if (image != null) {
            if (TextUtils.isEmpty(image.thumb_url)) {
                // The thumbnail wins for display when present, while the full url is still passed
                // as the second argument of setupView.
                url = image.url;
            } else {
                url = image.thumb_url;
            }
        }

        if (image == null || TextUtils.isEmpty(url)) {
            mGifSimpleDraweeLayout.setVisibility(View.GONE);
        } else {
            mGifSimpleDraweeLayout.setVisibility(View.VISIBLE);
            mGifSimpleDraweeLayout.setIChatGraphicViewListener(mIChatViewListener);
            int width = mLimitWidth;
            // Until initLimitWidth has measured a width, the shared default is used.
            if (width == 0) {
                width = sDefaultWidth;
            }
            int height = getImageHeight(image, width);
            boolean isGif = isGifImage(image.type);
            if (!isGif) {
                // Falls back to the URL suffix to detect a GIF. image.url can be null when only
                // thumb_url is set.
                isGif = image.url != null && image.url.toLowerCase().endsWith("gif");
            }
            mGifSimpleDraweeLayout.setupView(url, image.url, width, height, isGif);

            // Here the parent must be a RelativeLayout; if there are no layout params, the method
            // returns at this point, before the time and text are set.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGifSimpleDraweeLayout.getLayoutParams();
            if (params == null) {
                return;
            }
            if (TextUtils.isEmpty(message.text)) {
                params.topMargin = 0;
            } else {
                params.topMargin = CommonUtils.dp2px(getContext(), 10);
            }
            mGifSimpleDraweeLayout.setLayoutParams(params);
        }
        // Time and text are set whether or not an image is shown; the text is trimmed before HTML
        // rendering, and empty text hides its view.
        mTimeView.setText(DateFormatUtil.formatTimeOfDay(message.timestamp));
        if (!TextUtils.isEmpty(message.text)) {
            mContentView.setVisibility(View.VISIBLE);
            HtmlTextUtils.setHtmlText(getContext(), mContentView, message.text.trim());
        } else {
            mContentView.setText("");
            mContentView.setVisibility(View.GONE);
        }
    }

    private boolean isGifImage(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        } else {
            return type.equalsIgnoreCase("gif");
        }
    }

    private int getImageHeight(ChatStudioMessageModel.ImageEntity image, int targetWidth) {
        // Integer aspect-ratio scaling; a zero width falls back to a square.
        if (image.width == 0) {
            return targetWidth;
        }
        return targetWidth * image.height / image.width;
    }

    public void initLimitWidth(final Runnable callback) {
        // Once a width is known, no task is posted; the check is repeated inside the task because
        // several calls may post before the first runs, and only the first to read a positive
        // width runs its callback.
        if (mLimitWidth <= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mLimitWidth <= 0) {
                        // Posting defers the read until the view has been laid out; if the width
                        // is still 0, the callback is skipped and a later call can try again, and
                        // callback must be non-null.
                        mLimitWidth = mGifSimpleDraweeLayout.getMeasuredWidth();
                        if (mLimitWidth > 0) {
                            callback.run();
                        }
                    }
                }
            });
        }
    }
}
