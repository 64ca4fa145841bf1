/*
 * Supplies AbsChatEmojiView with the view ids for the other party's emoji row: root, content,
 * name, head and sdv_big_expression. isSender returns false, and the content color is taken from
 * the message's medal.
 */
package com.quaderel.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.MessageModel;

/**
 * 对方发送图片
 */
public class ReceiverChatEmojiView extends AbsChatEmojiView {

    public ReceiverChatEmojiView(Context context) {
        this(context, null);
    }

    public ReceiverChatEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReceiverChatEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /* override */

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
    public int getEmojiViewResId() {
        return R.id.sdv_big_expression;
    }

    @Override
    public int getContentTextViewColor(MessageModel MessageModel) {
        // The medal, not a message type, is the value passed to the inherited color lookup.
        return getReceiverContentTextViewColor(MessageModel.medal);
    }

    @Override
    public boolean isSender() {
        // false marks this as the other party's row, the same as the other receiver views.
        return false;
    }
}
