/*
 * Sender-side emoji row. Besides the AbsChatEmojiView id hooks, it has a fixed white content color
 * and isSender returns true. It owns a failure mark that setupView shows when the message's send
 * status is 2.
 */
package com.quaderel.news.view.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.MessageModel;

/**
 * 我发送图片
 */
public class SenderChatEmojiView extends AbsChatEmojiView {
    private ImageView mFailedImageView; // 失败标记

    public SenderChatEmojiView(Context context) {
        this(context, null);
    }

    public SenderChatEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SenderChatEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Looked up after the base initView; the field stays null if the layout has no
        // failed_mark.
        mFailedImageView = (ImageView) findViewById(R.id.failed_mark);
    }

    @Override
    public void setupView(MessageModel MessageModel) {
        super.setupView(MessageModel);
        // Every bind sets the mark, showing it for status 2 and hiding it otherwise, so reused
        // rows do not keep a stale mark.
        setSendFailed(MessageModel.getSendStatus() == 2);
    }

    /* override */

    @Override
    public int getRootViewResID() {
        return R.id.root;
    }

    public void setSendFailed(boolean sendFailed) {
        // Unlike the listener setter, this has no null check, so it needs initView to have run on
        // a layout with failed_mark.
        mFailedImageView.setVisibility(sendFailed ? VISIBLE : GONE);
    }

    public void setFailedImageViewCLickListener(View.OnClickListener listener) {
        // A null field means there is no mark, so the listener is dropped.
        if (mFailedImageView == null) {
            return;
        }
        mFailedImageView.setOnClickListener(listener);
    }
    /* override */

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
    public int getEmojiViewResId() {
        return R.id.sdv_big_expression;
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
