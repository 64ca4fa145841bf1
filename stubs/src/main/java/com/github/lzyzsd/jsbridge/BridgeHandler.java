package com.github.lzyzsd.jsbridge;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the JsBridge fork's BridgeHandler: handles one call from the page.
 */
public interface BridgeHandler {
    void handler(JSONObject data, CallBackFunction function);
}
