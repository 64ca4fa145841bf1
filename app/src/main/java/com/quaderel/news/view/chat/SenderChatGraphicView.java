/*
 * Sender-side graphic row. It supplies the AbsChatGraphicView ids, a white content color, and an
 * isSender that returns true. It adds a failure mark that is toggled from the send status on every
 * bind. It also measures an image width limit once, after layout, from the inherited
 * mGifSimpleDraweeLayout.
 */
package com.quaderel.news.view.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.MessageModel;

public class SenderChatGraphicView extends AbsChatGraphicView {
    /**
     * 0 until initLimitWidth reads a positive measured width; getImageLimitWidth returns it
     * unchanged.
     */
    private int mLimitWidth;
    private ImageView mFailedImageView;

    public SenderChatGraphicView(Context context) {
        this(context, null);
    }

    public SenderChatGraphicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SenderChatGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        mFailedImageView = (ImageView) findViewById(R.id.failed_mark);
    }

    @Override
    public void setupView(MessageModel MessageModel) {
        super.setupView(MessageModel);
        // Status 2 shows the mark; any other value hides it, so a reused row does not keep a stale
        // mark.
        setSendFailed(MessageModel.getSendStatus() == 2);
    }

    /* override */

    @Override
    public int getRootViewResID() {
        return R.id.root;
    }

    /**
     * 设置发送失败
     */
    public void setSendFailed(boolean sendFailed) {
        // No null check here, so this needs initView to have found failed_mark.
        mFailedImageView.setVisibility(sendFailed ? VISIBLE : GONE);
    }

    /**
     * 设置发送失败点击事件
     */
    public void setFailedImageViewCLickListener(View.OnClickListener listener) {
        // Without a mark, the listener is ignored.
        if (mFailedImageView == null) {
            return;
        }
        mFailedImageView.setOnClickListener(listener);
    }


    @Override
    public int getContentTextViewResId() {
        return R.id.message_content;
    }

    @Override
    public int getUserNameTextViewResId() {
        return R.id.name;
    }

    @Override
    public int getHeadImageViewResId() {
        return R.id.head;
    }

    @Override
    public int getSimpleDraweeViewResId() {
        return R.id.simple_gif_layout;
    }

    @Override
    public int getContentLayoutResId() {
        return R.id.content_layout;
    }

    @Override
    public int getImageLimitWidth() {
        return mLimitWidth;
    }

    public void initLimitWidth(final Runnable callback) {
        if (mLimitWidth > 0) {
            return;
        }
        // Posting delays the read until the queued runnable runs, when the child may have been
        // measured; reading at once could give 0.
        post(new Runnable() {
            @Override
            public void run() {
                // Each call made before the first run queues one runnable, so the first positive
                // read wins and only its callback runs. A read of 0 skips the callback and leaves
                // the next call free to post again.
                if (mLimitWidth > 0) {
                    return;
                }
                mLimitWidth = mGifSimpleDraweeLayout.getMeasuredWidth();
                if (mLimitWidth > 0) {
                    callback.run();
                }
            }
        });
    }

    @Override
    public int getContentTextViewColor(MessageModel MessageModel) {
        return Color.WHITE;
    }

    @Override
    public boolean isSender() {
        return true;
    }
}
