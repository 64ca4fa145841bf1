/*
 * Fetches a chat room's state and reports chat messages through a BaseHttpModel made for the page,
 * then passes the results to the attached ChatRoomView2. joinRoom hands the parsed
 * ChatRoomStateModel or the Volley error straight to the view. sendMessage posts form parameters
 * and turns either the server's reply or the failure into a toast. Each callback first checks that
 * a view is still attached, so results that arrive after the view detaches are dropped.
 */
package com.quaderel.news.match.presenter;

import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.match.contract.ChatRoomContract;
import com.quaderel.news.model.ChatRoomStateModel;
import com.quaderel.news.model.MessageModel;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.util.CommonUtils;
import com.android.volley2.error.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChatRoomPresenter extends BasePresenter<ChatRoomContract.ChatRoomView2> implements
        ChatRoomContract.ChatRoomPresenter {

    /**
     * One HTTP helper per presenter, created with the same page string that is passed to the base
     * class.
     */
    private BaseHttpModel api;

    public ChatRoomPresenter(String page) {
        super(page);
        api = new BaseHttpModel(page);
    }

    @Override
    public void joinRoom(String host, String roomId) {
        // host and roomId are joined with no separator, so host "a" and roomId "12" give the path
        // /v2/im/info/room/a12.
        String url = ApiUrls.API_HOST + "/v2/im/info/room/" + host + roomId;
        api.httpGet(url, ChatRoomStateModel.class, new HttpCallbacks.ResponseListener<ChatRoomStateModel>() {
            // Cached and not-modified results are ignored, so only a fresh response or an error
            // reaches the view.
            @Override
            public void onCache(ChatRoomStateModel response) {

            }

            @Override
            public void onResponse(ChatRoomStateModel response) {
                if (!isViewAttached()) {
                    return;
                }
                getView().handResponseInfo(response);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onErrorResponseInfo(error);
            }
        });
    }

    @Override
    public void sendMessage(MessageModel message, ChatRoomStateModel info) {
        String url = ApiUrls.API_HOST + "/v2/im/report/msg";
        Map<String, String> params = new HashMap<>();
        params.put("message", message.message);
        params.put("username", message.userName);
        // The empty-string prefix turns chatroom_id into text whatever its numeric type, and
        // messageid is converted the same way.
        params.put("roomid", "" + info.chatroom_id);
        params.put("timestamp", String.valueOf(message.timestamp));
        params.put("messageid", "" + message.messageId);
        params.put("uuid", message.uuid);

        // The false argument is passed to httpPostStr unchanged.
        api.httpPostStr(url, params, false, new HttpCallbacks.StringListener() {
            @Override
            public void onCache(String response) {

            }

            @Override
            public void onResponse(String response) {
                if (!isViewAttached()) {
                    return;
                }
                // msg stays empty when the body is empty, is not valid JSON, or has no "message"
                // key, and in those cases no toast is shown.
                String msg = "";
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(response);
                        if (object.has("message")) {
                            msg = object.getString("message");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(msg)) {
                    getView().showMessageToast(msg);
                }
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isViewAttached()) {
                    return;
                }
                // A parsed error entity supplies the text; otherwise the fallback resource string
                // is formatted with the sender's user name, so every error shows a toast while the
                // view is attached.
                ErrorEntity errorEntity = CommonUtils.parseError(error);
                String msg;
                if (errorEntity != null) {
                    msg = errorEntity.getMessage();
                } else {
                    msg = BaseApplication.getInstance().getString(R.string.chat_report_failed, message.userName);
                }
                getView().showMessageToast(msg);
            }
        });
    }
}
