/*
 * Sender-side row for the race live chat. Besides the id hooks, isSender returns true, which
 * switches the name to the sender color. It adds a failure mark that is shown when the bound
 * message's send status is 2.
 */
package com.quaderel.news.view.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.MessageModel;

public class RaceSenderChatTextView extends RaceAbsChatTextView {
    private ImageView mFailedImageView; // 失败标记

    public RaceSenderChatTextView(Context context) {
        this(context,null);
    }

    public RaceSenderChatTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RaceSenderChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Looked up after the base lookups; if the layout has no failed_mark, the field stays
        // null.
        mFailedImageView = (ImageView) findViewById(R.id.failed_mark);
    }

    @Override
    public void setupView(MessageModel MessageModel) {
        super.setupView(MessageModel);
        // Runs after the base bind; any status other than 2 hides the mark, so a reused row does
        // not keep a stale one.
        setSendFailed(MessageModel.getSendStatus() == 2);
    }

    @Override
    public int getRootViewResID() {
        return R.id.root;
    }

    public void setSendFailed(boolean sendFailed) {
        // Unlike the listener setter, this has no null check, so it needs initView to have found
        // failed_mark.
        mFailedImageView.setVisibility(sendFailed ? VISIBLE : GONE);
    }

    public void setFailedImageViewCLickListener(View.OnClickListener listener) {
        // Without a mark, the listener is dropped.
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
    public int getContentTextViewColor(MessageModel MessageModel) {
        return Color.WHITE;
    }

    @Override
    public boolean isSender() {
        return true;
    }
}
