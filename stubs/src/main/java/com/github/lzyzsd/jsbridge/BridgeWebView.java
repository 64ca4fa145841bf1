package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the JsBridge fork's BridgeWebView: a WebView whose page and app call each other's
 * named handlers with JSON payloads. The page side is {@code window.WebViewJavascriptBridge}
 * ({@code registerHandler(name, fn)}, {@code callHandler(name, data, callback)}), put into each
 * page by {@link BridgeWebViewClient}; messages to the app go through the
 * {@code WebViewJavascriptBridgeNative.send(json)} interface, messages to the page through
 * {@code WebViewJavascriptBridge._handle(json)}. A message is
 * {@code {handlerName, data, callbackId}} or an answer {@code {responseId, responseData}}.
 */
public class BridgeWebView extends WebView {
    private static final String SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var h={},cb={},n=0;window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){h[name]=fn;},"
            + "callHandler:function(name,data,fn){var m={handlerName:name,data:data};"
            + "if(fn){m.callbackId='js_'+(++n);cb[m.callbackId]=fn;}"
            + "WebViewJavascriptBridgeNative.send(JSON.stringify(m));},"
            + "_handle:function(m){if(m.responseId){var f=cb[m.responseId];delete cb[m.responseId];if(f)f(m.responseData);return;}"
            + "var r=m.callbackId?function(d){WebViewJavascriptBridgeNative.send(JSON.stringify({responseId:m.callbackId,responseData:d}));}:function(){};"
            + "if(h[m.handlerName])h[m.handlerName](m.data,r);}};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<String, CallBackFunction>();
    /**
     * This starts as null, so a call to a name with no registered handler is dropped until
     * setDefaultHandler is called. lzyzsd JsBridge starts with a DefaultHandler instead.
     */
    private BridgeHandler defaultHandler;
    private int nextCallbackId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String message) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        receive(message);
                    }
                });
            }
        }, "WebViewJavascriptBridgeNative");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    void injectBridge() {
        evaluateJavascript(SCRIPT, null);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void callHandler(String handlerName, JSONObject data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        message.put("handlerName", handlerName);
        message.put("data", data);
        if (callback != null) {
            String callbackId = "java_" + (++nextCallbackId);
            callbacks.put(callbackId, callback);
            message.put("callbackId", callbackId);
        }
        send(message);
    }

    private void send(JSONObject message) {
        // The guard drops any message sent before the bridge script has run in the page. lzyzsd
        // JsBridge holds such messages and delivers them once the page has finished loading.
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handle(" + message.toJSONString() + ");", null);
    }

    /** Handles one message from the page: an answer to an earlier call, or a call to a handler. */
    void receive(String json) {
        JSONObject message = JSON.parseObject(json);
        if (message == null) {
            return;
        }
        String responseId = message.getString("responseId");
        if (responseId != null) {
            CallBackFunction callback = callbacks.remove(responseId);
            if (callback != null) {
                Object responseData = message.get("responseData");
                callback.onCallBack(responseData == null ? null : responseData instanceof String ? (String) responseData : JSON.toJSONString(responseData));
            }
            return;
        }
        final String callbackId = message.getString("callbackId");
        CallBackFunction function = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject answer = new JSONObject();
                answer.put("responseId", callbackId);
                answer.put("responseData", data);
                send(answer);
            }
        };
        BridgeHandler handler = handlers.get(message.getString("handlerName"));
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            Object data = message.get("data");
            handler.handler(data instanceof JSONObject ? (JSONObject) data : null, function);
        }
    }
}
