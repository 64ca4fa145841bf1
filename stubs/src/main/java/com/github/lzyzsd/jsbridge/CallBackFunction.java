package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge fork's CallBackFunction: carries one answer.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
