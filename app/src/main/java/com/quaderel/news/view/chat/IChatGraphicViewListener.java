package com.quaderel.news.view.chat;

import android.view.View;

/**
 * 聊天Item单击回调监听器
 */
public interface IChatGraphicViewListener {

    /**
     * 点击图片具体实现
     * @param itemView root itemView
     * @param url 点击的图片URL
     */
    void onImageClicked(View itemView, String url);
}
