/*
 * Callback that receives a server timestamp and a numeric message id.
 */
package com.ralvador.library.im.sdk;

public interface IMMessageListener {

  void setTimestamp(long serverTime);

  void setMessageId(int msgId);
}
