/*
 * Receiver-side row for the race live chat. It only fills in the RaceAbsChatTextView hooks: the
 * root, content, name and head view ids. Its isSender returns false, so names are drawn in the
 * non-sender color.
 */
package com.quaderel.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.MessageModel;

public class RaceReceiverChatTextView extends RaceAbsChatTextView {
    public RaceReceiverChatTextView(Context context) {
        this(context,null);
    }

    public RaceReceiverChatTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RaceReceiverChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
    public int getContentTextViewColor(MessageModel MessageModel) {
        // The content color follows the message's medal through the base class's medal-to-color
        // table.
        return getReceiverContentTextViewColor(MessageModel.medal);
    }

    @Override
    public boolean isSender() {
        return false;
    }
}
