package com.github.lzyzsd.jsbridge;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the JsBridge fork's DefaultHandler: answers calls that no handler is registered
 * for with an empty answer.
 */
public class DefaultHandler implements a {
    @Override
    public void a(JSONObject data, e function) {
        if (function != null) {
            function.a("");
        }
    }
}
