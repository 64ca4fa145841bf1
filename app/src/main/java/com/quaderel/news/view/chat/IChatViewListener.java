package com.quaderel.news.view.chat;

import android.view.View;

import com.quaderel.news.model.MessageModel;

/**
 * 聊天Item单击回调监听器
 */
public interface IChatViewListener extends IChatGraphicViewListener {

    /**
     * 点击内容
     *
     * @param itemView root itemView
     */
    void onContentClicked(View itemView, MessageModel message);

    /**
     * 点击头像具体事件实现
     *
     * @param itemView root itemView
     */
    void onHeadClicked(View itemView, MessageModel message);

    /**
     * No-op adapter, so callers can override only the callbacks they need.
     */
    class BaseChatViewListeer implements IChatViewListener {

        public BaseChatViewListeer() {

        }

        /**
         * 点击内容
         *
         * @param itemView root itemView
         */
        @Override
        public void onContentClicked(View itemView, MessageModel message) {

        }

        /**
         * 点击图片具体实现
         *
         * @param itemView root itemView
         * @param url      点击的图片URL
         */
        @Override
        public void onImageClicked(View itemView, String url) {

        }

        /**
         * 点击头像具体事件实现
         *
         * @param itemView root itemView
         */
        @Override
        public void onHeadClicked(View itemView, MessageModel message) {

        }
    }
}
