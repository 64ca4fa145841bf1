package com.github.lzyzsd.jsbridge;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the JsBridge fork's DefaultHandler: answers calls that no handler is registered
 * for with an empty answer.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(JSONObject data, CallBackFunction function) {
        if (function != null) {
            // JsBridge answers with fixed text, not empty.
            function.onCallBack("");
        }
    }
}
