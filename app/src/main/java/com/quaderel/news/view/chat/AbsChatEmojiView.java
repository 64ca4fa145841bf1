/*
 * Chat row that shows a message either as a sticker image or as plain text. It builds on the text
 * row: initView finds the sticker view by the subclass's id and routes its clicks through the
 * shared onClick. setupView asks EmojiDelegate for a local sticker path for the message text. If a
 * path exists, the sticker is shown and the text view is hidden; otherwise the sticker is hidden
 * and the raw text is shown.
 */
package com.quaderel.news.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quaderel.news.model.MessageModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.EmojiDelegate;
import com.quaderel.news.view.UnifyImageView;

public abstract class AbsChatEmojiView extends AbsChatTextView {
    protected UnifyImageView mEmojiView;

    public abstract int getEmojiViewResId();

    public AbsChatEmojiView(Context context) {
        this(context, null);
    }

    public AbsChatEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsChatEmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        super.initView();
        // initView runs from the base class's onFinishInflate, so the subclass id must exist in
        // the inflated layout; otherwise setOnClickListener has no view to act on.
        mEmojiView = (UnifyImageView) findViewById(getEmojiViewResId());
        mEmojiView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // super.onClick has already dispatched avatar, name and text clicks; this adds the sticker
        // view and reports it as a content click.
        if (v.getId() == getEmojiViewResId() && mIChatViewListener != null)
            mIChatViewListener.onContentClicked(v, mMessageModel);
    }

    @Override
    public void setupView(MessageModel message) {
        if (message == null)
            return;

        mMessageModel = message;
        setupHead(message.avatar);
        // Unlike the base setupView, which builds the styled name line, this path sets the text
        // unformatted through the overridden setupContent(String).
        if (setupEmojiView(message.message))
            mContentTextView.setVisibility(View.GONE);
        else {
            setupContent(message.message);
            mContentTextView.setVisibility(View.VISIBLE);
        }
    }

    public boolean setupEmojiView(String content) {
        String stickerPath = EmojiDelegate.getInstance().getStickerPath(content);
        if (!TextUtils.isEmpty(stickerPath)) {
            // The sticker path is a local file, so it is prefixed with the file scheme before it
            // is parsed into a URI for the image view.
            mEmojiView.setImageURI(CommonUtils.parseUri("file://" + stickerPath));
            mEmojiView.setVisibility(View.VISIBLE);
            return true;
        } else {
            mEmojiView.setVisibility(View.GONE);
            return false;
        }
    }

    @Override
    public void setupContent(String content) {
        if (mContentTextView == null)
            return;
        mContentTextView.setText(content);
    }

}
