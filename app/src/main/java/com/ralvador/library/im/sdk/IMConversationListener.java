package com.ralvador.library.im.sdk;

/**
 * Description:
 *  IM层监听器
 */


public interface IMConversationListener {
    /**
     * 消息到达
     */
    void omMessageReceived(IMMessage message);

    /**
     * 服务器发生异常
     * @param type 错误码
     */
    void onError(int type);

    /**
     * 用户在线数量更新
     * @param count 在线数量
     */
    void onUserCountUpdate(int count);
}
