/*
 * A scrolling panel that shows a title and one tappable text row per chat room from a
 * ChatRoomStateModel, and hides itself when the model, its rooms or its room list is null. Each
 * setChatRoomStateModel call clears the container and rebuilds all rows. Tapping a row hides the
 * whole panel and then hands that room's model to the registered ChatRoomListener. The inflater
 * and container are set in onFinishInflate, so the view must be inflated from a layout that holds
 * chat_room_lay before a state model is set.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.ChatRoomModel;
import com.quaderel.news.model.ChatRoomStateModel;
import com.quaderel.news.util.CommonUtils;

import java.util.ArrayList;

public class ChatRoomView extends NestedScrollView {

    Context mContext;
    LinearLayout mChatRoomContainer;
    ArrayList<ChatRoomModel> mChatRoomList;
    LayoutInflater mLayoutInflater;

    public ChatRoomView(Context context) {
        this(context, null);
    }

    public ChatRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLayoutInflater = LayoutInflater.from(getContext());
        // Stays null if the view is built in code rather than inflated, and setViews then fails
        // when it clears the container.
        mChatRoomContainer = (LinearLayout) findViewById(R.id.chat_room_lay);
    }

    ChatRoomStateModel chatRoomStateModel;

    public void setChatRoomStateModel(ChatRoomStateModel chatRoomStateModel) {
        this.chatRoomStateModel = chatRoomStateModel;
        setViews(chatRoomStateModel);
    }

    private void setViews(ChatRoomStateModel chatRoomStateModel) {
        if (chatRoomStateModel == null || chatRoomStateModel.rooms == null || chatRoomStateModel.rooms.list == null) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        String title = chatRoomStateModel.rooms.tips;
        // Clearing first makes repeated calls replace the rows instead of appending to them.
        mChatRoomContainer.removeAllViews();
        mChatRoomList = chatRoomStateModel.rooms.list;
        // An empty list returns after clearing, so the panel stays visible with no rows.
        if (mChatRoomList == null || mChatRoomList.size() == 0) {
            return;
        }
        // Inflated with no parent; its layout params are given to addView instead.
        TextView titleText = (TextView) mLayoutInflater.inflate(R.layout.item_chat_rooms_title, null);
        titleText.setText(title);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParam.topMargin = CommonUtils.dp2px(getContext(), 10f);
        titleParam.bottomMargin = CommonUtils.dp2px(getContext(), 10f);
        mChatRoomContainer.addView(titleText, titleParam);
        // With two rooms the container ends with three children: the title with 10dp above and
        // below, then two rows with 10dp above each.
        for (int i = 0; i < mChatRoomList.size(); i++) {
            ChatRoomModel chatRoomModel = mChatRoomList.get(i);
            TextView textView = (TextView) mLayoutInflater.inflate(R.layout.chat_room_item, null);
            textView.setText(chatRoomModel.getTitle());
            textView.setOnClickListener(new ChatRoomClickListener(chatRoomModel));
            textView.setTag(mChatRoomList.get(i));

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.topMargin = CommonUtils.dp2px(getContext(), 10f);
            mChatRoomContainer.addView(textView, param);

        }

    }

    class ChatRoomClickListener implements View.OnClickListener {

        ChatRoomModel chatRoomModel;

        public ChatRoomClickListener(ChatRoomModel chatRoomModel) {
            this.chatRoomModel = chatRoomModel;
        }

        @Override
        public void onClick(View view) {
            // The panel hides on every tap, even when no listener is set.
            setVisibility(View.GONE);
            if (listener != null) {
                listener.onClicked(chatRoomModel);
            }
        }
    }

    private ChatRoomListener listener;

    public void setChatRoomListener(ChatRoomListener listener) {
        this.listener = listener;
    }

    public interface ChatRoomListener {
        void onClicked(ChatRoomModel chatRoomModel);
    }
}
