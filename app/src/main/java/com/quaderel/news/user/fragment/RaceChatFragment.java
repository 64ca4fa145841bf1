/*
 * Runs the chat room of one race inside a host activity, using the shared IM client to receive,
 * show and send JSON chat messages. The room id and type arrive as arguments; once the activity
 * exists, initChat either reuses the running client and opens the room at once, or connects a new
 * one and opens the room from the session listener's success callback. Received and polled
 * messages are parsed into MessageModel, tagged as own or other by uuid and appended to the data
 * list that backs the adapter, while race messages are posted on EventBus as MessageEvent instead
 * of being listed. Outgoing text passes the same network, empty and readiness checks from the send
 * button and the IME send action, then is wrapped, sent and marked sending, sent or failed as the
 * send callback matches its returned uuid. The input box, send button and send bar belong to the
 * activity's layout, and the IM client is closed when the fragment is destroyed.
 */
package com.quaderel.news.user.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.model.MessageModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.user.contract.ShareContract;
import com.quaderel.news.user.adapter.ChatMessageAdapter;
import com.quaderel.news.user.presenter.UserInfoPresenter;
import com.quaderel.news.util.EventTracker;
import com.quaderel.news.util.MmkvPrefs;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.IMClientHelper;
import com.quaderel.news.view.XLoadingHeadListView;
import com.quaderel.news.view.recyclerview.ScrollSpeedLinearLayoutManger;
import com.alnodor.news.core.event.TextHolder;
import com.alnodor.news.core.event.VisibilityHolder;
import com.alnodor.news.core.model.MajorTeamGsonModel;
import com.ralvador.library.im.sdk.IMClient;
import com.ralvador.library.im.sdk.IMConversation;
import com.ralvador.library.im.sdk.IMConversationListener;
import com.ralvador.library.im.sdk.IMMessage;
import com.ralvador.library.im.sdk.IMMessagesCallback;
import com.ralvador.library.im.sdk.IMSendMessageCallback;
import com.ralvador.library.im.sdk.listener.IMSessionListener;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener, MVP view and refresh listener; its presenter comes from
 * createMvpPresenter.
 */
@NBSInstrumented
public class RaceChatFragment extends MvpFragment<ShareContract.View2, ShareContract.Presenter> implements
        View.OnClickListener, ShareContract.View2, XLoadingHeadListView.OnXListViewListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String EXTRA_KEY_ROOM_ID = "extra_key_room_id";
    public static final String EXTRA_KEY_TYPE = "extra_key_type";

    private static final String tag = "RaceChatFragment";
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int mChatroomId;
    private RecyclerView mListView;
    /**
     * The same list instance is handed to the adapter, so every add or prepend here must be
     * followed by an adapter notify call.
     */
    private ArrayList<MessageModel> data = new ArrayList<>();
    private ChatMessageAdapter mAdapter;
    private EditText mEditText;
    private Button mSend;
    private View containerView;
    private IMClient mIMClient;
    private IMConversation mIMConversation;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private UserEntity user;
    private String mType;
    private ScrollSpeedLinearLayoutManger layoutManager;
    private View mRootView;
    private RelativeLayout mSendLayout;
    /**
     * Null when no user is stored; reloaded whenever a VisibilityHolder event arrives.
     */
    private UserEntity mUser;
    private Rect mRect = new Rect();


    public static RaceChatFragment newInstance(int chatroomId, String type) {
        RaceChatFragment fragment = new RaceChatFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_KEY_ROOM_ID, chatroomId);
        args.putString(EXTRA_KEY_TYPE, type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super so onEventMainThread can receive events; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mChatroomId = getArguments().getInt(EXTRA_KEY_ROOM_ID);
            mType = getArguments().getString(EXTRA_KEY_TYPE);
        }

        mUser = CommonUtils.getUser(getActivity());
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns the input box and send button on through the InputListener before the chat has
        // connected.
        setSendEnable(true);

        initChat();
    }

    @Override
    public void initView(View rootView) {
        this.containerView = rootView;
        mListView = (RecyclerView) containerView.findViewById(R.id.list_view);
        // The input box, send button and send bar are looked up in the activity window rather than
        // the fragment view, so the host layout must contain these ids.
        mEditText = (EditText) getActivity().findViewById(R.id.edittext);
        // The decor view is what changeSendLayoutPadding scrolls to lift the send bar.
        mRootView = getActivity().getWindow().getDecorView();
        mSend = (Button) getActivity().findViewById(R.id.send);
        mSendLayout = (RelativeLayout) getActivity().findViewById(R.id.send_layout);
        // The adapter holds a reference to data, not a copy, so later changes to the list show up
        // after a notify.
        mAdapter = new ChatMessageAdapter(getActivity(), data, 0) {
            @Override
            public void onMessageBound(long msgId, int position) {

            }
        };
        layoutManager = new ScrollSpeedLinearLayoutManger(getActivity(), RecyclerView.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
        mSwipeRefreshLayout = (SwipeRefreshLayout) containerView.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh is switched off, so the spinner only appears when code sets it.
        mSwipeRefreshLayout.setEnabled(false);

        // Waits one second so the list has been laid out before its visible screen rectangle is
        // stored in mRect.
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.getGlobalVisibleRect(mRect);
            }
        }, 1000);

    }


    @Override
    public void setListener() {
        // Both touch listeners return false, so the views still get their normal touch handling.
        mSendLayout.setOnTouchListener(sendLayoutOnTouchListener);
        mListView.setOnTouchListener(onTouchListener);
        mSend.setOnClickListener(this);
        mEditText.setOnEditorActionListener(onEditorActionListener);
        // Hides the keyboard whenever the input box loses focus, including when a tap on the list
        // takes focus.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyBoardAndClearFocus();
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_race_chat;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                // The checks run in a fixed order (network, non-empty text, chat ready); each
                // failure shows a toast and returns, leaving the typed text in place.
                if (!CommonUtils.isNetworkAvailable(getActivity())) {
                    CommonUtils.showToast(getActivity(), getString(R.string.communicating_failed));
                    return;
                }
                String content = CommonUtils.formatInput(mEditText.getText().toString());
                if (TextUtils.isEmpty(content)) {
                    CommonUtils.showToast(getActivity(), getString(R.string.chat_send_message_empty));
                    return;
                }
                if (!isChatReady()) {
                    CommonUtils.showToast(getActivity(), getString(R.string.chat_unconnected));
                    return;
                }
                // Gives the list a one-pixel scroll over 1000 ms before the new message is added.
                mListView.smoothScrollBy(1, 1000);
                sendMessage(content, false);
                mEditText.setText("");
                break;
            default:
                break;
        }
    }

    private float listEventX;
    private float listEventY;
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Raw screen coordinates are used so a tap is judged the same way even if the list
            // scrolls under the finger.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                listEventX = event.getRawX();
                listEventY = event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A touch counts as a tap only if it moved under 10 px on both axes: down at
                // (100,200) and up at (105,208) is a tap, while up at (100,215) is a drag. A tap
                // moves focus to the list and hides the keyboard.
                if (Math.abs(listEventX - event.getRawX()) < 10 && Math.abs(listEventY - event.getRawY()) < 10) {
                    if (!mListView.isFocused()) {
                        mListView.requestFocus();
                        hideKeyBoardAndClearFocus();
                    }
                }
            }
            // Returning false lets the RecyclerView still scroll on the same events.
            return false;
        }
    };

    private View.OnTouchListener sendLayoutOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    /**
     * Only hides the soft keyboard; focus leaves the input box because callers move it to the list
     * first.
     */
    private void hideKeyBoardAndClearFocus() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    private int mKeyBoardHeight;

    @Override
    public void onResume() {
        // Pads the list bottom by the send bar's height so the newest rows are not hidden behind
        // it; the height is 0 if the bar has not been laid out yet.
        changeListViewPadding(mSendLayout.getHeight());
        super.onResume();
    }

    @Override
    public ShareContract.Presenter createMvpPresenter() {
        return new UserInfoPresenter(getRequestTag());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mListView) {
            mListView.requestFocus();
        }
    }

    /**
     * With text, the input gets the second background, a grey hint and an 8 dp lift of the window;
     * without text, the first background, a white hint and no lift.
     */
    private void setSendBarBg(boolean hasText, int level) {
        if (hasText) {
            mEditText.setBackgroundResource(R.drawable.bg_live_bottom_input2);
            mEditText.setHintTextColor(Color.parseColor("#888888"));
            changeSendLayoutPadding(CommonUtils.dpToPx(getContext(), 8));
        } else {
            mEditText.setBackgroundResource(R.drawable.bg_live_bottom_input);
            mEditText.setHintTextColor(Color.parseColor("#FFFFFF"));
            changeSendLayoutPadding(0);
        }
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Reacts only to the send action, and only when the event is null or a key-up, so a
            // hardware key press does not send twice.
            if (actionId == EditorInfo.IME_ACTION_SEND && (event == null || event.getAction() == KeyEvent.ACTION_UP)) {
                String msg = CommonUtils.formatInput(mEditText.getText()
                        .toString());

                if (!CommonUtils.isNetworkAvailable(getActivity())) {
                    CommonUtils.showToast(getActivity(), getString(R.string.communicating_failed));
                    // Returning true even on a failed check consumes the action, so the keyboard
                    // is not dismissed by the editor.
                    return true;
                }

                if (TextUtils.isEmpty(msg)) {
                    CommonUtils.showToast(getActivity(), getString(R.string.chat_send_message_empty));
                    return true;
                }

                if (!isChatReady()) {
                    CommonUtils.showToast(getActivity(), getString(R.string.chat_unconnected));
                    return true;
                }

                sendMessage(msg, false);
                mEditText.setText("");

                return true;
            } else {
                return false;
            }
        }
    };


    /**
     * Returns without doing anything while the fragment is detached from its activity.
     */
    private void initChat() {
        if (null == getActivity()) {
            return;
        }

        if (!IMClient.isInstanced()) {
            int userId = CommonUtils.getUserId(getActivity());
            String name;

            // A user id of 0 or less makes the connection name fall back to the uuid from
            // CommonUtils; otherwise the id itself is the name.
            if (userId <= 0) {
                name = CommonUtils.getUuid(getActivity());
            } else {
                name = String.valueOf(userId);
            }

            // openChat is not called here; it runs from mIMSessionListener once the new session
            // connects.
            mIMClient = IMClientHelper.connectIMClient(getActivity(), mIMSessionListener, name);
        } else {
            mIMClient = IMClient.getInstance(getActivity());

            // An already running client is taken to be connected, so the room is opened at once.
            openChat();
        }
    }


    /**
     * Needs mIMClient set and connected. Login attaches mIMMessageCallback for live messages, and
     * the polling callback adds batches of messages with 20 passed as the polling argument.
     */
    private void openChat() {
        // 得到聊天室
        mIMConversation = mIMClient.openConversation(mChatroomId);
        mIMConversation.login(mIMMessageCallback).startPolling(new IMMessagesCallback() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                setSendEnable(true);
                MessageModel model;

                for (IMMessage event : messages) {
                    // Null entries and messages whose JSON fails to parse are skipped; the rest of
                    // the batch is still processed.
                    if (event == null) {
                        continue;
                    }

                    try {
                        model = JSON.parseObject(event.content, MessageModel.class);

                        // Race messages from polling are dropped here, unlike live ones, which
                        // notifyList forwards on EventBus.
                        if (model != null && !model.isRaceMessage()) {
                            addData(model);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

                mAdapter.notifyDataSetChanged();
                // Posted so the scroll runs after the adapter change has been laid out.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The code treats a shown header as one extra row before the messages, so
                        // with a header and 5 messages it scrolls to 5, and without one to 4; with
                        // no messages and no header the position is -1.
                        int position = mAdapter != null && mAdapter.isHeaderShown() ? data.size() : data.size() - 1;

                        if (null != layoutManager) {
                            layoutManager.scrollToPositionWithOffset(position, 0);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onFailed() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 20);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Loads older messages for pull-to-refresh. It stops early when a non-null client is not ready
     * or nothing is loaded yet, since there is no message to page back from.
     */
    private void queryHistory() {
        mSwipeRefreshLayout.setRefreshing(true);

        if ((null != mIMClient && !mIMClient.isReady()) || data.isEmpty()) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Takes the first non-zero messageId in the list, which is the oldest loaded message; it
        // stays 0 if every item has id 0.
        int messageId = 0;

        for (MessageModel item : data) {
            if (item != null && item.messageId != 0) {
                messageId = item.messageId;
                break;
            }
        }

        if (null == mIMConversation) {
            return;
        }

        // Asks for messages before messageId, with 100 passed as the query argument.
        mIMConversation.query(new IMMessagesCallback() {

            @Override
            public void onSuccess(List<IMMessage> messages) {
                if (messages == null || messages.size() == 0) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }

                MessageModel model;
                List<MessageModel> receivedMsgs = new ArrayList<>();

                for (IMMessage event : messages) {
                    // Reset each turn so a failed parse cannot re-add the previous message.
                    model = null;

                    try {
                        model = JSON.parseObject(event.content, MessageModel.class);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    if (model == null) {
                        continue;
                    }

                    // Unlike polling, history keeps race messages and only tags each one as own or
                    // other.
                    receivedMsgs.add(setModelType(model));
                }

                if (!receivedMsgs.isEmpty()) {
                    // Older messages go to the front so the list stays in time order.
                    data.addAll(0, receivedMsgs);
                }

                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
                int offset = 0;

                if (getActivity() != null) {
                    offset = CommonUtils.dpToPx(getActivity(), 40);
                }

                if (receivedMsgs.isEmpty()) {
                    return;
                }

                // Scrolls to the first row that was already loaded, 40 dp from the top: after 12
                // older messages are prepended, position 12 is the old first message, so the
                // reader stays in place.
                layoutManager.scrollToPositionWithOffset(receivedMsgs.size(), offset);
            }

            @Override
            public void onFailed() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 100, messageId);
    }

    /**
     * setInputDisabled does nothing in the listener below, so only setInputEnabled changes the
     * views.
     */
    private void setSendEnable(boolean enable) {
        if (null == listener) {
            return;
        }

        listener.setInputDisabled(!enable);
        listener.setInputEnabled(enable);
    }

    public void sendMessage(String msg, boolean isEmoji) {
        // The ternary's type is String, so String.valueOf(Object) is chosen and gives the text
        // "null" when no user is stored.
        String name = String.valueOf(mUser != null ? mUser.getUsername() : null);

        // Long text is cut to its first 1000 characters; a 1200-character message keeps characters
        // 0 to 999.
        if (msg.length() > 1000) {
            msg = msg.substring(0, 1000);
        }

        MessageModel item;

        // A guest message has user id "0" and the name as peer_id, while a logged-in user's
        // message is built from the UserEntity.
        if (mUser != null) {
            item = new MessageModel(mUser, msg, name, CommonUtils.getUuid(getActivity()));
        } else {
            item = new MessageModel();
            item.peer_id = name;
            item.setUuid(CommonUtils.getUuid(getActivity()));
            item.setUserid("0");
            item.setMessage(msg);
        }

        if (mUser != null) {
            if (!TextUtils.isEmpty(mUser.getTeam_icon())) {
                item.setTeam_icon(mUser.getTeam_icon());
            }

            // Avatar and team icon are copied only for a logged-in user; an empty team icon is not
            // copied.
            item.setAvatar(mUser.getAvatar());
        }

        item.setTimestamp(System.currentTimeMillis());
        // Type 0 marks the message as the user's own, which the send callbacks rely on when they
        // match it.
        item.setType(0);
        //发送中
        item.setSendStatus(0);

        if (isEmoji) {
            item.setEmojiType(1);
        }

        // Applied after the user's team icon, so a stored major team icon overrides it.
        MajorTeamGsonModel myTeam = MmkvPrefs.getMajorTeam(getActivity());

        if (myTeam != null) {
            item.setTeam_icon(myTeam.avatar);
        }

        send(item);

        // If the keyboard is flagged as shown, it is hidden and the padding reset through
        // onShowSoft(0).
        if (isSoftShowing()) {
            hideKeyBoardAndclearFocus();
            onShowSoft(0);
        }
    }

    /**
     * All three must hold before a message is sent; the UI handlers check this so send never drops
     * text without a toast.
     */
    private boolean isChatReady() {
        return null != mIMClient && mIMClient.isReady() && null != mIMConversation;
    }

    /**
     * Returns without a message when the chat is not ready or the item is null.
     */
    private void send(MessageModel item) {
        if (null == mIMClient || !mIMClient.isReady() || item == null || null == mIMConversation) {
            return;
        }

        // Both callbacks search from the newest row backwards for the own message whose localMegId
        // equals the returned uuid, then set status 1 for sent or 2 for failed and refresh the
        // list.
        String uuid = mIMConversation.send(new IMSendMessageCallback() {
            @Override
            public void onSuccess(String uuid) {
                for (int i = data.size() - 1; i >= 0; i--) {
                    MessageModel item = data.get(i);

                    if (item.type == 0 && item.localMegId != null && item.localMegId.equals(uuid)) {
                        item.setSendStatus(1);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }

            @Override
            public void onFailed(String uuid) {
                for (int i = data.size() - 1; i >= 0; i--) {
                    MessageModel item = data.get(i);

                    if (item.type == 0 && item.localMegId != null && item.localMegId.equals(uuid)) {
                        item.setSendStatus(2);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }, item.generateMessage());

        try{
            // Stores the uuid that send returned so the callbacks above can find this item.
            item.localMegId = uuid;
        }catch (Exception localException){
            localException.printStackTrace();
        }

        // The item is listed with status 0 only after send has been called on the conversation.
        addData(item);
        mAdapter.notifyDataSetChanged();
        mListView.post(new Runnable() {
            @Override
            public void run() {
                smoothToBottom();
            }
        });
        mEditText.setText("");
    }


    /**
     * Scrolls slowly when the last fully visible row is within two of the end and fast otherwise:
     * with 50 items, row 48 gives a slow scroll and row 30 a fast one. The target is
     * getItemCount(), one past the last index.
     */
    private void smoothToBottom() {
        if (layoutManager.findLastCompletelyVisibleItemPosition() >= mAdapter.getItemCount() - 2) {
            layoutManager.setSpeedSlow();
        } else {
            layoutManager.setSpeedFast();
        }

        mListView.smoothScrollToPosition(mAdapter.getItemCount());
    }

    private IMConversationListener mIMMessageCallback = new IMConversationListener() {
        @Override
        public void omMessageReceived(IMMessage event) {
            if (event != null) {
                MessageModel message = null;

                try {
                    message = JSON.parseObject(event.content, MessageModel.class);
                    // Messages whose JSON fails to parse are logged and not shown.
                    notifyList(message);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

        @Override
        public void onUserCountUpdate(int count) {
            // Counts of 0 or below are shown as 1, so 0 is posted as the text "1".
            count = count > 0 ? count : 1;
            EventBus.getDefault().post(new TextHolder(String.valueOf(count)));
        }

        @Override
        public void onError(int code) {
        }
    };

    private IMSessionListener mIMSessionListener = new IMSessionListener() {
        @Override
        public void onSessionConnectSuccess(IMClient client) {
            // This is where a newly connected client opens the room.
            openChat();
            new EventTracker.Builder().event("af_init_im_client").put("type", "prize_quiz").put("state", "success")
                    .track(BaseApplication.getContext());
        }

        @Override
        public void onSessionConnectFailed(IMClient client, IMSessionListener.IMSessionFailedModel model) {
            new EventTracker.Builder().event("af_init_im_client").put("type", "prize_quiz").put("state", "failed")
                    .track(BaseApplication.getContext());
        }

        @Override
        public void onSessionResume(IMClient client) {
            new EventTracker.Builder().event("af_init_im_client").put("type", "prize_quiz").put("state", "resume")
                    .track(BaseApplication.getContext());
            if (!isAdded()) {
                return;
            }
        }

        @Override
        public void onSessionPaused(IMClient client) {
            new EventTracker.Builder().event("af_init_im_client").put("type", "prize_quiz").put("state", "paused")
                    .track(BaseApplication.getContext());
            if (getActivity() == null) {
                return;
            }
            // Shows the not-connected toast only when CommonUtils.getNetworkType returns 2 and the
            // fragment is still attached.
            if (CommonUtils.getNetworkType(getActivity()) == 2 && isAdded()) {
                CommonUtils.showToast(getActivity(), getString(R.string.chat_unconnected));
            }
        }

        @Override
        public void onSessionClosed(IMClient client) {
            new EventTracker.Builder().event("af_init_im_client").put("type", "prize_quiz").put("state", "closed")
                    .track(BaseApplication.getContext());
        }
    };

    /**
     * Decides whether to follow new messages only if the fragment is resumed and in portrait.
     * During a smooth scroll the last visible row may be up to 10 from the end: with 100 items,
     * row 93 still follows. When idle it must be the last row or -1.
     */
    private void notifyList(MessageModel message) {
        if (getActivity() == null || message == null) {
            return;
        }

        boolean isInBottom = isResumed() && (layoutManager.findLastCompletelyVisibleItemPosition() == mAdapter
                .getItemCount() - 1 || layoutManager.findLastCompletelyVisibleItemPosition() == -1 ||
                layoutManager.findLastCompletelyVisibleItemPosition() >= mAdapter.getItemCount() - 10);

        if (layoutManager.isSmoothScrolling()) {
            isInBottom = layoutManager.isSmoothScrolling() && isResumed() && isInBottom && getResources()
                    .getConfiguration()
                    .orientation == Configuration.ORIENTATION_PORTRAIT;
        } else {
            isInBottom = isResumed() && (layoutManager.findLastCompletelyVisibleItemPosition() == mAdapter
                    .getItemCount() - 1 || layoutManager.findLastCompletelyVisibleItemPosition() == -1) && getResources()
                    .getConfiguration()
                    .orientation == Configuration.ORIENTATION_PORTRAIT;
        }

        if (!message.isRaceMessage()) {
            addData(message);

            if (data.size() > 0) {
                // Announces the single new row at the index the list treats as last, with or
                // without a header.
                mAdapter.notifyItemInserted(mAdapter.isHeaderShown() ? data.size() : data.size() - 1);
            }

            if (isInBottom) {
                smoothToBottom();
            }
        } else {
            // Race messages are not shown in this list; they are posted on EventBus for other
            // subscribers.
            EventBus.getDefault().post(new MessageEvent(message));
        }
    }

    /**
     * Sets type 0 when the message uuid equals the current uuid, ignoring case, and 1 otherwise,
     * including when either uuid is null.
     */
    private MessageModel setModelType(MessageModel model) {
        model.setType(model.uuid != null && CommonUtils.getUuid(getActivity()) != null && CommonUtils.getUuid
                (getActivity())
                .equalsIgnoreCase(model.uuid) ? 0 : 1);

        return model;
    }


    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate, then closes the IM client through its static
        // close call.
        EventBus.getDefault().unregister(this);
        IMClient.close();
        super.onDestroy();
    }

    /**
     * Null models are ignored; every kept model is tagged before it is added.
     */
    private void addData(MessageModel model) {
        if (model == null) {
            return;
        }

        data.add(setModelType(model));
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates the fragment.
     */
    private Handler mHandle = new Handler();
    private boolean isSoftShowing;


    /**
     * SHOW_FORCED asks the input method to show the keyboard for the input box even if it would
     * not by itself.
     */
    public void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    private void hideKeyBoardAndclearFocus() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Below API 21 the extra height is dropped. The list is padded by the bar height plus height
     * and the window lifted by height: a 50 px bar with height 0 gives 50 px of padding and no
     * lift.
     */
    private void onShowSoft(int height) {
        if (!needPadding()) {
            height = 0;
        }

        changeListViewPadding(mSendLayout.getHeight() + height);
        changeSendLayoutPadding(height);
        smoothToBottom();
    }


    /**
     * Carries a race message on EventBus to subscribers outside this list.
     */
    public static class MessageEvent {
        public MessageModel model;

        public MessageEvent(MessageModel model) {
            this.model = model;
        }
    }

    @Override
    public void onRefresh() {
        queryHistory();
    }


    /**
     * greenrobot EventBus delivers methods named onEventMainThread on the main thread; each
     * VisibilityHolder event reloads the stored user used when sending.
     */
    public void onEventMainThread(VisibilityHolder event) {
        mUser = CommonUtils.getUser(getActivity());
    }

    /**
     * Scrolls the whole window content up by the given pixels rather than padding a view; 0
     * returns it to place.
     */
    public void changeSendLayoutPadding(int paddingBottom) {
        mRootView.scrollTo(0, paddingBottom);
    }

    /**
     * Only the bottom padding is set; the other sides are reset to 0.
     */
    public void changeListViewPadding(int paddingBottom) {
        mListView.setPadding(0, 0, 0, paddingBottom);
    }

    private boolean isSoftShowing() {
        return isSoftShowing;
    }


    /**
     * True only from API 21 on.
     */
    private boolean needPadding() {
        if (Build.VERSION.SDK_INT >= 21) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Enabling or disabling both the input box and the send button happens in setInputEnabled;
     * setInputDisabled has an empty body.
     */
    private InputListener listener = new InputListener() {
        @Override
        public void setInputEnabled(boolean enabled) {
            mEditText.setEnabled(enabled);
            mSend.setEnabled(enabled);
        }

        @Override
        public void setInputDisabled(boolean enabled) {
        }
    };

    /**
     * Lets setSendEnable switch input on and off without touching the views directly.
     */
    public interface InputListener {
        /**
         * 启用输入
         */
        void setInputEnabled(boolean enabled);

        /**
         * 禁用输入
         */
        void setInputDisabled(boolean enabled);
    }


}
