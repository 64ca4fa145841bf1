/*
 * Receiver-side graphic row. It supplies the AbsChatGraphicView ids and an image width limit. The
 * limit starts at 0 and is measured once, after layout, from the inherited mGifSimpleDraweeLayout.
 */
package com.quaderel.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.MessageModel;

public class ReceiverChatGraphicView extends com.quaderel.news.view.chat.AbsChatGraphicView {
    /**
     * Cached measured width; 0 means not measured yet, and getImageLimitWidth returns that 0 until
     * initLimitWidth succeeds.
     */
    private int mLimitWidth;

    public ReceiverChatGraphicView(Context context) {
        this(context, null);
    }

    public ReceiverChatGraphicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReceiverChatGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getRootViewResID() {
        return R.id.root;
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

    @Override
    public int getContentTextViewColor(MessageModel MessageModel) {
        return getReceiverContentTextViewColor(MessageModel.medal);
    }

    public void initLimitWidth(final Runnable callback) {
        if (mLimitWidth > 0) {
            return;
        }
        // post defers the read until the queued runnable runs, when the child may have been
        // measured; reading at once could give 0.
        post(new Runnable() {
            @Override
            public void run() {
                // Checked again because each call made before the first run queues its own
                // runnable. If two are queued and the first reads 320, only the first callback
                // runs. A read of 0 skips the callback and leaves the next call free to post
                // again.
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
    public boolean isSender() {
        return false;
    }
}
