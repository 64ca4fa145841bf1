/*
 * Chat row that adds an optional image under the text of the base row. setupView first lets the
 * base class fill in the avatar and the styled text. It then sizes the image to the subclass's
 * limit width, or to a shared default of 70% of the screen width, and scales the height to the
 * image's aspect ratio. The URL and a GIF flag taken from the type field go to the image layout.
 * Clicks on the content layout are reported as content clicks.
 */
package com.quaderel.news.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quaderel.news.model.MessageModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.GifSimpleDraweeLayout;

public abstract class AbsChatGraphicView extends AbsChatTextView {
    protected GifSimpleDraweeLayout mGifSimpleDraweeLayout;
    protected View mContentLayout;
    /**
     * Shared by every instance and computed once, on the first initView; it stays 0 until then.
     */
    protected static int sDefaultWidth;

    public abstract int getSimpleDraweeViewResId();

    public abstract int getContentLayoutResId();

    /**
     * @return 返回当前布局显示大图的Limit width,
     */
    public abstract int getImageLimitWidth();

    public AbsChatGraphicView(Context context) {
        super(context);
    }

    public AbsChatGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsChatGraphicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        super.initView();
        if (sDefaultWidth == 0) {
            // For example, a display 720 pixels wide gives (int)(720 * 0.7) = 504.
            sDefaultWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        }
        mGifSimpleDraweeLayout = (GifSimpleDraweeLayout) findViewById(getSimpleDraweeViewResId());
        mContentLayout = findViewById(getContentLayoutResId());
        mContentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == getContentLayoutResId() && mIChatViewListener != null)
            mIChatViewListener.onContentClicked(v, mMessageModel);
    }

    @Override
    public void setupView(MessageModel message) {
        // message must be non-null here, because setupGifLayout reads message.image directly,
        // while the base setupView simply returns on null.
        super.setupView(message);
        setupGifLayout(message);
    }

    public void setupGifLayout(MessageModel message) {
        final MessageModel.ImageEntity image = message.image;
        if (image == null || TextUtils.isEmpty(image.url)) {
            mGifSimpleDraweeLayout.setVisibility(View.GONE);
        } else {
            mGifSimpleDraweeLayout.setVisibility(View.VISIBLE);
            mGifSimpleDraweeLayout.setIChatGraphicViewListener(mIChatViewListener);
            int width = getImageLimitWidth();
            // A limit width of 0 means the subclass sets no limit, so the shared default is used
            // instead.
            if (width == 0) {
                width = sDefaultWidth;
            }
            int height = getImageHeight(image, width);
            // The same URL is passed as both the displayed and the full image, since this model
            // has no separate thumbnail.
            mGifSimpleDraweeLayout.setupView(image.url, image.url, width, height, isGifImage(image.type));

            // The cast requires the image layout's parent to be a LinearLayout; with no layout
            // params, the margin step is skipped.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGifSimpleDraweeLayout.getLayoutParams();
            if (params == null) {
                return;
            }
            // A 10dp gap separates the image from the text above only when the message has text.
            if (TextUtils.isEmpty(message.message)) {
                params.topMargin = 0;
            } else {
                params.topMargin = CommonUtils.dp2px(getContext(), 10);
            }
            mGifSimpleDraweeLayout.setLayoutParams(params);
        }
    }

    private boolean isGifImage(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        } else {
            // Matching ignores case, so "GIF" and "gif" both count; a null or empty type counts as
            // not GIF.
            return type.equalsIgnoreCase("gif");
        }
    }

    private int getImageHeight(MessageModel.ImageEntity image, int targetWidth) {
        // Keeps the aspect ratio with integer division, e.g. 756 * 600 / 800 = 567. A zero image
        // width falls back to a square of the target width, and large values can overflow int.
        if (image.width == 0) {
            return targetWidth;
        }
        return targetWidth * image.height / image.width;
    }
}
