/*
 * Single-method callback that hands one IMServerModel to its implementer.
 */
package com.ralvador.library.im.sdk;

import com.ralvador.library.im.sdk.model.IMServerModel;

public interface IMServerCallback {
  void callback(IMServerModel model);
}
