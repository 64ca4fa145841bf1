/*
 * Runs the chat tab of a match. The room state is either passed in as an argument or fetched by
 * match type and id. When that state lists several rooms, a picker is shown; once a room is
 * chosen, the fragment logs into that room's IM conversation, polls for messages and sends new
 * ones. Messages live in the data list shared with ChatAdapter: sending lists the local copy at
 * once, then marks it sent or failed by its local id, and incoming echoes of own messages are
 * dropped by isSent. Loading state and user counts go out through EventBus. The IM client is
 * connected on demand and closed in finish, which onDestroy calls.
 */
package com.quaderel.news.match.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alnodor.news.core.event.LoadingHolder;
import com.alnodor.news.core.event.TextHolder;
import com.android.volley2.error.VolleyError;
import com.quaderel.news.R;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.match.adapter.ChatAdapter;
import com.quaderel.news.match.contract.ChatRoomContract;
import com.quaderel.news.match.presenter.ChatRoomPresenter;
import com.quaderel.news.model.ChatRoomModel;
import com.quaderel.news.model.ChatRoomStateModel;
import com.quaderel.news.model.MessageModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.IMClientHelper;
import com.quaderel.news.view.ChatRoomView;
import com.ralvador.library.im.sdk.IMClient;
import com.ralvador.library.im.sdk.IMConversation;
import com.ralvador.library.im.sdk.IMConversationListener;
import com.ralvador.library.im.sdk.IMMessage;
import com.ralvador.library.im.sdk.IMMessagesCallback;
import com.ralvador.library.im.sdk.IMSendMessageCallback;
import com.ralvador.library.im.sdk.listener.IMSessionListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat tab of the match detail: the room comes with the match detail (handRoom) or is looked
 * up by match id; messages go over the IM client. Rooms of the match are offered in a picker.
 */
public class MatchLiveChatFragment extends MvpFragment<ChatRoomContract.ChatRoomView2, ChatRoomContract.ChatRoomPresenter>
        implements ChatRoomContract.ChatRoomView2, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private String mMatchId;
    private String mType;
    /**
     * The room in use. The picker fills it in place with the chosen room, and showRoom reads it
     * each time.
     */
    private ChatRoomStateModel mRoom;
    /**
     * Id of the room whose conversation is open, compared with mRoom.chatroom_id to notice a
     * switch to another room.
     */
    private int mOpenRoomId;
    /**
     * Set once a room has reached the views; every later room passed to handRoom is ignored.
     */
    private boolean mRoomHanded;
    /**
     * Messages in display order, oldest first. Pull to refresh adds at the front, and polling,
     * sending and receiving add at the end.
     */
    private final ArrayList<MessageModel> data = new ArrayList<>();
    private RecyclerView mListView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ChatRoomView mChatRoomView;
    private TextView mNotice;
    private EditText mEditText;
    private View mSend;
    private ChatAdapter mAdapter;
    private IMClient mIMClient;
    private IMConversation mIMConversation;

    /**
     * room may be null, in which case the room is looked up by match id once the activity exists.
     */
    public static MatchLiveChatFragment newInstance(String matchId, int collapsingHeight, int listRectTop, String type, ChatRoomStateModel room) {
        MatchLiveChatFragment fragment = new MatchLiveChatFragment();
        Bundle args = new Bundle();
        args.putString("match_id", matchId);
        args.putInt("collapsingHeight", collapsingHeight);
        args.putInt("listRectTop", listRectTop);
        args.putString("type", type);
        args.putParcelable("room", room);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMatchId = getArguments().getString("match_id");
            mType = getArguments().getString("type");
            // A room already set through handRoom before onCreate is kept over the argument.
            if (mRoom == null) {
                mRoom = getArguments().getParcelable("room");
            }
        }
    }

    @Override
    public ChatRoomContract.ChatRoomPresenter createMvpPresenter() {
        return new ChatRoomPresenter(getRequestTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.match_live_chat;
    }

    @Override
    protected void initView(View root) {
        mListView = (RecyclerView) root.findViewById(R.id.list_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        mChatRoomView = (ChatRoomView) root.findViewById(R.id.match_chat_rooms);
        mNotice = (TextView) root.findViewById(R.id.match_chat_notice);
        mEditText = (EditText) root.findViewById(R.id.match_chat_input);
        mSend = root.findViewById(R.id.match_chat_send);
        mAdapter = new ChatAdapter(getActivity(), data, 0) {
            @Override
            public void reportMessage(MessageModel message) {
                // Reports go through the presenter together with the current room. Without a room
                // nothing happens.
                if (mRoom != null) {
                    getMvpPresenter().sendMessage(message, mRoom);
                }
            }

            @Override
            public void resendMessage(MessageModel message) {
                // Resending goes through send, so the message gets a new local id from the
                // conversation.
                send(message);
            }

            @Override
            public void onMessageBound(long messageId, int position) {
            }
        };
        mLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(mLayoutManager);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mSend.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action takes the same path as the button. A null event comes
                // from soft keyboards, and for key events only key-up counts, so one press sends
                // once.
                if (actionId == EditorInfo.IME_ACTION_SEND && (event == null || event.getAction() == KeyEvent.ACTION_UP)) {
                    onClick(mSend);
                    return true;
                }
                return false;
            }
        });
        mChatRoomView.setChatRoomListener(new ChatRoomView.ChatRoomListener() {
            @Override
            public void onClicked(ChatRoomModel chatRoomModel) {
                // The chosen room's values are filled into mRoom, then showRoom switches to it.
                mRoom.fill(chatRoomModel);
                showRoom();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A room passed in is used directly. Otherwise it is looked up under the type followed by
        // "/" and the match id, and the reply arrives in handResponseInfo.
        if (mRoom != null) {
            handRoom(mRoom);
        } else if (!TextUtils.isEmpty(mMatchId)) {
            getMvpPresenter().joinRoom(mType + "/", mMatchId);
        }
    }

    /**
     * The room of the match, from the match detail or the room lookup; the first one that finds
     * the view is kept. A room list is offered first; without one the room itself is opened.
     */
    public void handRoom(ChatRoomStateModel room) {
        if (room == null || mRoomHanded) {
            return;
        }
        mRoom = room;
        // Posts a LoadingHolder carrying whether chatroom_id is above zero. This happens before
        // the view check, so it is posted even when the room is only stored for later.
        EventBus.getDefault().post(new LoadingHolder(room.chatroom_id > 0));
        // Before initView has run, the room is only stored; onActivityCreated passes mRoom in
        // again, and mRoomHanded is still false at that point.
        if (mChatRoomView == null) {
            return;
        }
        mRoomHanded = true;
        mChatRoomView.setChatRoomStateModel(room);
        // With no room list the picker is skipped and the room opens at once; otherwise showRoom
        // waits for a pick.
        if (room.rooms == null || room.rooms.list == null || room.rooms.list.isEmpty()) {
            showRoom();
        }
    }

    @Override
    public void handResponseInfo(ChatRoomStateModel object) {
        handRoom(object);
    }

    @Override
    public void onErrorResponseInfo(VolleyError error) {
        // A failed room lookup clears the loading state, and no room is opened.
        EventBus.getDefault().post(new LoadingHolder(false));
    }

    /**
     * Opens the chosen room: its notice when it is closed or mute, its messages over the IM
     * client.
     */
    private void showRoom() {
        // Only state 1 counts as open. Input and the send button are enabled only when the room is
        // open and allows speech, while the notice shows whenever the room has a message.
        boolean open = mRoom.state == 1;
        mNotice.setText(mRoom.message);
        mNotice.setVisibility(TextUtils.isEmpty(mRoom.message) ? View.GONE : View.VISIBLE);
        mEditText.setEnabled(open && mRoom.speech);
        mSend.setEnabled(open && mRoom.speech);
        // Switching to another room closes the old conversation and empties the list, so messages
        // from two rooms never mix.
        if (mIMConversation != null && mOpenRoomId != mRoom.chatroom_id) {
            mIMConversation.close();
            mIMConversation = null;
            data.clear();
            mAdapter.notifyDataSetChanged();
        }
        // A closed room shows only its notice. An open conversation still left at this point
        // belongs to this room and is kept.
        if (!open || mIMConversation != null) {
            return;
        }
        // A shared client that is already ready is reused. Otherwise a new connection is made
        // under the user id, or under the device uuid for a guest (user id 0 or less), and
        // openChat runs later from onSessionConnectSuccess.
        if (IMClient.isInstanced() && IMClient.getInstance(getActivity()).isReady()) {
            mIMClient = IMClient.getInstance(getActivity());
            openChat();
        } else {
            int userId = CommonUtils.getUserId(getActivity());
            mIMClient = IMClientHelper.connectIMClient(getActivity(), mIMSessionListener,
                    userId > 0 ? String.valueOf(userId) : CommonUtils.getUuid(getActivity()));
        }
    }

    private void openChat() {
        // Returns when the fragment is detached, there is no client yet, or a conversation is
        // already open, so a connect callback arriving after the chat opened does nothing.
        if (getActivity() == null || mIMClient == null || mIMConversation != null) {
            return;
        }
        // Recording the room id lets showRoom tell a later switch.
        mOpenRoomId = mRoom.chatroom_id;
        mIMConversation = mIMClient.openConversation(mOpenRoomId);
        // Each polled batch is parsed and appended, skipping unreadable and race messages, then
        // the list scrolls to the newest.
        mIMConversation.login(mConversationListener).startPolling(new IMMessagesCallback() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                for (IMMessage message : messages) {
                    addData(parse(message));
                }
                mAdapter.notifyDataSetChanged();
                scrollOut();
            }

            @Override
            public void onFailed() {
            }
        }, 20);
    }

    @Override
    public void onClick(View v) {
        // Without a network, the toast shows and the input is kept for another try.
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.communicating_failed));
            return;
        }
        // The text is formatted first, so input that formats to nothing counts as empty.
        String content = CommonUtils.formatInput(mEditText.getText().toString());
        if (TextUtils.isEmpty(content)) {
            CommonUtils.showToast(getActivity(), getString(R.string.chat_send_message_empty));
            return;
        }
        UserEntity user = CommonUtils.getUser(getActivity());
        MessageModel item;
        // A signed-in user sends under his own entity. A guest's message is built by hand from the
        // peer fields of the room.
        if (user != null) {
            item = new MessageModel(user, content, String.valueOf(mRoom.peer_id), CommonUtils.getUuid(getActivity()));
            item.setAvatar(user.getAvatar());
        } else {
            // a guest speaks under the name the room gives him
            item = new MessageModel();
            item.peer_id = String.valueOf(mRoom.peer_id);
            item.setUuid(CommonUtils.getUuid(getActivity()));
            item.setUserid("0");
            item.setUserName(mRoom.peer_name);
            item.setAvatar(mRoom.peer_avatar);
            item.setTeam_icon(mRoom.peer_team_icon);
            item.color = mRoom.peer_color;
            item.white = mRoom.peer_white;
            item.setMessage(content);
        }
        // Type 0 marks an own message and send status 0 a pending one; setSendStatus later sets 1
        // for sent or 2 for failed. The timestamp is what isSent later compares.
        item.setTimestamp(System.currentTimeMillis());
        item.setType(0);
        item.setSendStatus(0);
        send(item);
        mEditText.setText("");
    }

    private void send(MessageModel item) {
        // Without a ready client and an open conversation the message is dropped: it is neither
        // sent nor listed.
        if (mIMClient == null || !mIMClient.isReady() || mIMConversation == null) {
            return;
        }
        // The conversation returns a local id, which the callbacks report back; storing it on the
        // item lets setSendStatus find the message.
        item.localMegId = mIMConversation.send(new IMSendMessageCallback() {
            @Override
            public void onSuccess(String id) {
                setSendStatus(id, 1);
            }

            @Override
            public void onFailed(String id) {
                setSendStatus(id, 2);
            }
        }, item.generateMessage());
        // The item is listed at once with its pending status and the list scrolls to it.
        data.add(item);
        mAdapter.notifyDataSetChanged();
        scrollOut();
    }

    private void setSendStatus(String id, int status) {
        // Searches from the newest message backward and changes only the first own message (type
        // 0) whose local id matches. A null id matches nothing.
        for (int i = data.size() - 1; i >= 0; i--) {
            MessageModel item = data.get(i);
            if (item.type == 0 && id != null && id.equals(item.localMegId)) {
                item.setSendStatus(status);
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Pull to refresh loads the messages before the oldest one shown.
     */
    @Override
    public void onRefresh() {
        // Takes the messageId of the first listed message that has one. Since older pages go to
        // the front, that is the oldest one shown.
        int messageId = 0;
        for (MessageModel item : data) {
            if (item.messageId != 0) {
                messageId = item.messageId;
                break;
            }
        }
        // Without a conversation or any message id, the spinner is stopped and nothing is queried.
        if (mIMConversation == null || messageId == 0) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        mIMConversation.query(new IMMessagesCallback() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                List<MessageModel> older = new ArrayList<>();
                for (IMMessage message : messages) {
                    MessageModel model = parse(message);
                    if (model != null) {
                        older.add(model);
                    }
                }
                // The older batch goes in front, in the order received.
                data.addAll(0, older);
                mAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed() {
                // On failure the spinner stops and the list is unchanged.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 100, messageId);
    }

    private MessageModel parse(IMMessage message) {
        if (message == null) {
            return null;
        }
        try {
            // A messageId in the content wins; the IM msgId fills it only when the content has
            // none. A message is own (type 0) when its uuid equals this device's uuid, ignoring
            // case. Anything else, including a missing uuid, is type 1.
            MessageModel model = JSON.parseObject(message.content, MessageModel.class);
            if (model != null) {
                if (model.messageId == 0) {
                    model.messageId = message.msgId;
                }
                String uuid = CommonUtils.getUuid(getActivity());
                model.setType(model.uuid != null && uuid != null && uuid.equalsIgnoreCase(model.uuid) ? 0 : 1);
            }
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Own messages come back with the room's messages; the one sent from here is shown already.
     */
    private boolean isSent(MessageModel model) {
        for (MessageModel item : data) {
            // An incoming own message counts as already shown when a listed own message has the
            // same timestamp and text, for example the copy added by send with the same
            // currentTimeMillis value.
            if (model.type == 0 && item.type == 0 && item.timestamp == model.timestamp && TextUtils.equals(item.message, model.message)) {
                return true;
            }
        }
        return false;
    }

    private void addData(MessageModel model) {
        // Race messages are never listed, and null models are ignored.
        if (model != null && !model.isRaceMessage()) {
            data.add(model);
        }
    }

    private final IMConversationListener mConversationListener = new IMConversationListener() {
        @Override
        public void omMessageReceived(IMMessage message) {
            MessageModel model = parse(message);
            // Dropped when unreadable, when the fragment is detached, or when it echoes a message
            // already listed.
            if (model == null || getActivity() == null || isSent(model)) {
                return;
            }
            addData(model);
            mAdapter.notifyDataSetChanged();
            // Scrolls only when the last visible position is within three of the end: with 50
            // messages it must be 47 or more, so someone reading older messages stays where they
            // are.
            if (mLayoutManager.findLastVisibleItemPosition() >= data.size() - 3) {
                scrollOut();
            }
        }

        @Override
        public void onError(int type) {
        }

        @Override
        public void onUserCountUpdate(int count) {
            // Posts the user count as text, never below 1: a count of 0 is posted as "1".
            EventBus.getDefault().post(new TextHolder(String.valueOf(count > 0 ? count : 1)));
        }
    };

    private final IMSessionListener mIMSessionListener = new IMSessionListener() {
        @Override
        public void onSessionConnectSuccess(IMClient imClient) {
            // The connected client replaces the one returned by connectIMClient before the
            // conversation opens.
            mIMClient = imClient;
            openChat();
        }

        @Override
        public void onSessionConnectFailed(IMClient imClient, IMSessionFailedModel model) {
            // The toast is skipped when the fragment is no longer attached.
            if (getActivity() != null) {
                CommonUtils.showToast(getActivity(), getString(R.string.chat_unconnected));
            }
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

    /**
     * Shows the newest message, as when the chat tab is selected.
     */
    public void scrollOut() {
        // mListView is null until initView has run, so an early call does nothing.
        if (mListView != null && mAdapter.getItemCount() > 0) {
            mListView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * Back closes the room picker while a room is open.
     */
    public boolean onBack() {
        // Back is consumed only while the picker is visible and a conversation is open; otherwise
        // it is left to the caller.
        if (mChatRoomView != null && mChatRoomView.getVisibility() == View.VISIBLE && mIMConversation != null) {
            mChatRoomView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Leaves the room and closes the IM client.
     */
    public void finish() {
        if (mIMConversation != null) {
            mIMConversation.close();
            mIMConversation = null;
        }
        // IMClient.close is called on the class and runs even when no conversation was opened.
        IMClient.close();
    }

    @Override
    public void onDestroy() {
        // The room is left and the client closed before the base class tears the fragment down.
        finish();
        super.onDestroy();
    }
}
