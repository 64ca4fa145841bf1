/*
 * Reports a fetched batch of messages on success, or a failure without detail.
 */
package com.ralvador.library.im.sdk;

import java.util.List;

public interface IMMessagesCallback {
  void onSuccess(List<IMMessage> messages);

  void onFailed();
}
