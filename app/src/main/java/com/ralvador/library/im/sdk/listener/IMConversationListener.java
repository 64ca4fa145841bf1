/*
 * Callback contract for conversation connection state changes and for message send and receive
 * events.
 */
package com.ralvador.library.im.sdk.listener;

public interface IMConversationListener {

    void onConversationConnectSuccess();

    void onConversationConnectFailed();

    void onConversationDisconnected();

    void onMessageSend();

    void onMessageReceived();
}
