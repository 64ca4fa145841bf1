/*
 * Reports whether a send succeeded or failed, passing its string id.
 */
package com.ralvador.library.im.sdk;

public interface IMSendMessageCallback {

  void onSuccess(String id);

  void onFailed(String id);
}
