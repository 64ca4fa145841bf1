/*
 * Lets a chat row be bound to a MessageModel and given its click listener.
 */
package com.quaderel.news.view.chat;

import com.quaderel.news.model.MessageModel;

public interface IChatView {

    /**
     * 填充数据
     */
    void setupView(MessageModel message);


    /**
     * 设置IChatViewListener
     */
    void setChatViewListener(IChatViewListener listener);
}
