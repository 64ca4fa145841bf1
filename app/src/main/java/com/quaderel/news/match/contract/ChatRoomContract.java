/*
 * Pairs a chat-room presenter, which joins a room and sends messages, with the view interface it
 * is parameterized on, which takes either a parsed room state or a Volley error.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.model.ChatRoomStateModel;
import com.quaderel.news.model.MessageModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

public interface ChatRoomContract {

    interface ChatRoomPresenter extends MvpPresenter<ChatRoomView2> {
        public void joinRoom(String versionName, String portName);
        public void sendMessage(MessageModel model, ChatRoomStateModel chat_room_testModel);
    }

    interface ChatRoomView2 extends MvpView {
        public void handResponseInfo(ChatRoomStateModel object);
        /**
         * The failure counterpart of handResponseInfo, carrying the raw Volley error.
         */
        public void onErrorResponseInfo(VolleyError error);
    }
}
