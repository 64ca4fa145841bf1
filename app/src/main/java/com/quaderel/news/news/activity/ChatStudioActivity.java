/*
 * Live studio screen for an event. The room id from the link feeds loadChat, and requestChatOk
 * then fills in the title, puts a live-state banner row first, and may load a related article. It
 * then opens the IM chat room, either at once or after the IM session connects. Messages arrive
 * both from polling and from the conversation listener. Both paths go through addMessage into the
 * list the adapter shows. The conversation is closed when the activity is destroyed.
 */
package com.quaderel.news.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.quaderel.news.R;
import com.quaderel.news.common.contract.DetailContract;
import com.quaderel.news.common.presenter.ContentPresenter;
import com.quaderel.news.entity.FavouriteEntity;
import com.quaderel.news.model.ChatStudioMessageModel;
import com.quaderel.news.model.ChatStudioModel;
import com.quaderel.news.model.MessageModel;
import com.quaderel.news.model.NewsDescModel;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.news.adapter.ChatRoomAdapter;
import com.quaderel.news.util.IMClientHelper;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.scheme.LivingEventScheme;
import com.alnodor.news.core.scheme.NewsCommentSchemer;
import com.android.volley2.error.VolleyError;
import com.ralvador.library.im.sdk.IMClient;
import com.ralvador.library.im.sdk.IMConversation;
import com.ralvador.library.im.sdk.IMConversationListener;
import com.ralvador.library.im.sdk.IMMessage;
import com.ralvador.library.im.sdk.IMMessagesCallback;
import com.ralvador.library.im.sdk.listener.IMSessionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Live studio of an event (af://living_event/<roomId>): a banner with the live state, then the
 * studio's text and picture messages as they arrive in its chat room. When the studio belongs to
 * an article, the title bar opens that article's comments.
 */
public class ChatStudioActivity extends LeftRightActivity<DetailContract.View2, DetailContract.Presenter> implements DetailContract.View2 {
    private String mRoomId;
    /**
     * Set only when the studio relates to a news item. Until then gotoComment does nothing.
     */
    private String mNewsId;
    private TitleView mTitleView;
    private ChatRoomAdapter mAdapter;
    /**
     * This list is owned here and shared by reference with the adapter. Every change to it is
     * followed by notifyDataSetChanged.
     */
    private final List<ChatStudioMessageModel> mMessages = new ArrayList<>();
    /**
     * Zero means the studio has no chat room, and no IM connection is made.
     */
    private int mChatRoomId;
    private IMClient mIMClient;
    /**
     * Besides holding the open room, a non-null value stops openRoom from opening the room a
     * second time.
     */
    private IMConversation mConversation;

    @Override
    public DetailContract.Presenter createMvpPresenter() {
        return new ContentPresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_chat_studio);
        // A link that does not parse closes the screen before any view is set up.
        LivingEventScheme schemer = (LivingEventScheme) new LivingEventScheme.LivingEventBuilder().build().parseIntent(getIntent());
        if (schemer == null) {
            finish();
            return;
        }
        mRoomId = schemer.id;
        mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setLeftButton(getString(R.string.news_back));
        mTitleView.setTitleViewListener(new ChatStudioActivityTitleListener(this));
        mAdapter = new ChatRoomAdapter(this, mMessages);
        ((ListView) findViewById(R.id.news_chat_list)).setAdapter(mAdapter);
        // The result comes back through requestChatOk or requestChatError.
        getMvpPresenter().loadChat(mRoomId);
    }

    @Override
    protected void onDestroy() {
        // Closing the conversation before super.onDestroy leaves no open room behind the finished
        // screen.
        if (mConversation != null) {
            mConversation.close();
        }
        super.onDestroy();
    }

    void gotoComment() {
        if (TextUtils.isEmpty(mNewsId)) {
            return;
        }
        // The intent opens the related article's comments with type "comment". A null intent is
        // ignored.
        Intent intent = new NewsCommentSchemer.Builder().setPushId(mNewsId).setType("comment").build().buildIntent(this);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void requestChatOk(ChatStudioModel chatStudioModel) {
        if (chatStudioModel == null) {
            return;
        }
        mTitleView.setTitle(chatStudioModel.title);
        ChatStudioMessageModel head = new ChatStudioMessageModel(ChatStudioMessageModel.TYPE_LIVING);
        head.state = chatStudioModel.state;
        head.url = chatStudioModel.banner;
        // The banner row goes in at index 0 so it sits above every chat message.
        mMessages.add(0, head);
        mAdapter.notifyDataSetChanged();
        // Only a relation of type "news" with a non-empty id gets the comment button and a second
        // load of the article's title.
        if ("news".equals(chatStudioModel.relate_type) && !TextUtils.isEmpty(chatStudioModel.relate_id)) {
            mNewsId = chatStudioModel.relate_id;
            mTitleView.setRightButtonForNews(getString(R.string.comment));
            getMvpPresenter().loadNews(mNewsId);
        }
        // A missing chatroom, or af_room_id 0, skips the IM part entirely.
        if (chatStudioModel.chatroom != null && chatStudioModel.chatroom.af_room_id != 0) {
            mChatRoomId = chatStudioModel.chatroom.af_room_id;
            // With an existing client the room opens now. Otherwise a client is connected, and
            // mSessionListener opens the room once the session succeeds.
            if (IMClient.isInstanced()) {
                mIMClient = IMClient.getInstance(this);
                openRoom();
            } else {
                mIMClient = IMClientHelper.connectIMClient(this, mSessionListener, null);
            }
        }
    }

    @Override
    public void requestChatError(VolleyError e) {
        showMessageToast(R.string.request_fail);
    }

    @Override
    public void requestNewsOk(NewsDescModel data) {
        if (data != null && !TextUtils.isEmpty(data.getTitle())) {
            mTitleView.setTitle(data.getTitle());
        }
    }

    @Override
    public void requestNewsError(VolleyError e) {
    }

    @Override
    public void requestFavouriteOk(FavouriteEntity data, String feedId) {
    }

    @Override
    public void requestFavouriteError(VolleyError e) {
    }

    private void openRoom() {
        // This guard makes openRoom idempotent and avoids opening a room for a screen that is
        // closing.
        if (isFinishing() || mConversation != null) {
            return;
        }
        mConversation = mIMClient.openConversation(mChatRoomId);
        mConversation.login(mConversationListener).startPolling(new IMMessagesCallback() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                // A polled batch is added message by message and redrawn once.
                for (IMMessage message : messages) {
                    addMessage(message);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed() {
            }
        }, 20);
    }

    /**
     * The IM message wraps the studio message: its "message" text is the studio message's JSON.
     */
    private void addMessage(IMMessage message) {
        // Null messages and messages with empty content are ignored.
        if (message == null || TextUtils.isEmpty(message.content)) {
            return;
        }
        try {
            ChatStudioMessageModel model = ChatStudioMessageModel.parse(JSON.parseObject(message.content, MessageModel.class));
            // Only normal and begin messages join the list. Any other parsed type, or a null parse
            // result, is dropped.
            if (model != null && (model.type == ChatStudioMessageModel.TYPE_NORMAL || model.type == ChatStudioMessageModel.TYPE_BEGIN)) {
                mMessages.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final IMConversationListener mConversationListener = new IMConversationListener() {
        @Override
        public void omMessageReceived(IMMessage message) {
            // A pushed message goes through the same filter as polled ones.
            addMessage(message);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(int type) {
        }

        @Override
        public void onUserCountUpdate(int count) {
        }
    };

    private final IMSessionListener mSessionListener = new IMSessionListener() {
        @Override
        public void onSessionConnectSuccess(IMClient imClient) {
            // The connect callback is posted to the UI thread, so openRoom and the adapter updates
            // run there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openRoom();
                }
            });
        }

        @Override
        public void onSessionConnectFailed(IMClient imClient, IMSessionFailedModel model) {
        }

        @Override
        public void onSessionPaused(IMClient imClient) {
        }

        @Override
        public void onSessionResume(IMClient imClient) {
        }

        @Override
        public void onSessionClosed(IMClient imClient) {
        }
    };
}
