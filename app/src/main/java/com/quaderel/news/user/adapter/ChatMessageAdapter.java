/*
 * Maps a list of MessageModel chat entries to RecyclerView rows, with an optional header row at
 * position 0. getItemViewType sorts each message by its type field (0 and 1 give sender and
 * receiver rows, any other value gives a timestamp), then by emojiType and image.
 * onCreateViewHolder inflates the matching chat view and styles it by chatType, and
 * onBindViewHolder hands the message to that view's setupView. Every position lookup goes through
 * getMessage, which removes the header offset, so all of them depend on the same hasHeader value.
 * Subclasses supply onMessageBound, which runs after each sender or receiver row is bound.
 */
package com.quaderel.news.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.MessageModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.view.chat.AbsChatTextView;
import com.quaderel.news.view.chat.IChatView;
import com.quaderel.news.view.chat.IChatViewListener;
import com.quaderel.news.view.chat.RaceAbsChatTextView;
import com.quaderel.news.view.chat.ReceiverChatGraphicView;
import com.quaderel.news.view.chat.SenderChatGraphicView;

import java.util.ArrayList;

/**
 * Abstract only because of onMessageBound, so instances come from subclasses.
 */
public abstract class ChatMessageAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the
     * values only need to be distinct from one another.
     */
    public static final int TYPE_SENDER_TEXT = 0;
    public static final int TYPE_RECEIVER_TEXT = 1;
    public static final int TYPE_TIME = 2;
    public static final int TYPE_SENDER_EMOJI_TEXT = 3;
    public static final int TYPE_RECEIVER_EMOJI_TEXT = 4;
    public static final int TYPE_SENDER_IMAGE = 5;
    public static final int TYPE_RECEIVER_IMAGE = 6;
    public static final int TYPE_HEADER = 7;

    private Context context;
    private ArrayList<MessageModel> messages;
    /**
     * Picks the styling. A value of 1 applies the fixed content colour to every chat view and
     * restyles the timestamp text. A value of 0 picks the match timestamp layout, and any other
     * value picks the coterie one.
     */
    private int chatType;

    public ChatMessageAdapter(Context context, ArrayList<MessageModel> messages, int chatType) {
        this.context = context;
        // The list is kept by reference, so changes the caller makes to it show up after the next
        // notify call.
        this.messages = messages;
        this.chatType = chatType;
    }

    @Override
    public int getItemViewType(int position) {
        // With the header on, position 0 maps to index -1 here and yields null, but the header
        // branch below returns before the message is used.
        MessageModel message = getMessage(position);
        if (position == 0 && hasHeader) {
            return TYPE_HEADER;
        }
        // On each side the emoji flag is checked before the image, so a message with emojiType 1
        // and an image still becomes an emoji row. Example: type 1, emojiType 0 and an image set
        // gives TYPE_RECEIVER_IMAGE.
        if (message.type == 0) {
            if (message.emojiType == 1) {
                return TYPE_SENDER_EMOJI_TEXT;
            } else if (message.image != null) {
                return TYPE_SENDER_IMAGE;
            } else {
                return TYPE_SENDER_TEXT;
            }
        } else if (message.type == 1) {
            if (message.emojiType == 1) {
                return TYPE_RECEIVER_EMOJI_TEXT;
            } else if (message.image != null) {
                return TYPE_RECEIVER_IMAGE;
            } else {
                return TYPE_RECEIVER_TEXT;
            }
        } else {
            // Any type besides 0 and 1, such as 2, becomes a timestamp row.
            return TYPE_TIME;
        }
    }

    /**
     * Turns an adapter position into a list index. With the header on, position 3 reads
     * messages[2] and position 0 reads index -1. Out-of-range indices return null instead of
     * throwing, and onBindViewHolder relies on that null to skip the row.
     */
    public MessageModel getMessage(int position) {
        if (hasHeader) {
            position -= 1;
        }
        if (position >= 0 && position < messages.size()) {
            return messages.get(position);
        } else {
            return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for an unknown view type; each of the eight codes getItemViewType can return
        // has a case below.
        RecyclerView.ViewHolder holder = null;
        // Full width, with height taken from the content; setLayoutParams replaces whatever the
        // inflated layout root declared.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );

        switch (viewType) {
            case TYPE_SENDER_TEXT: {
                View view = LayoutInflater.from(context).inflate(R.layout.race_item_chat_send_normal, parent, false);
                view.setLayoutParams(params);
                holder = new ChatItemHolder(view);
                // The cast requires the root of race_item_chat_send_normal to be a
                // RaceAbsChatTextView, otherwise a ClassCastException is thrown here.
                RaceAbsChatTextView chatTextView = (RaceAbsChatTextView) view;
                // Every chat view created by this adapter shares the single listener field.
                chatTextView.setChatViewListener(listener);
                // Sender rows get a colour in both branches. Receiver rows are only recoloured
                // when chatType is 1 and otherwise keep the layout's own colour.
                if (chatType == 1) {
                    chatTextView.setContentTextViewColor(-2500135);
                } else {
                    chatTextView.setContentTextViewColor(context.getResources().getColor(R.color.match_chat_send_content));
                }
                break;
            }
            case TYPE_RECEIVER_TEXT: {
                View view = LayoutInflater.from(context).inflate(R.layout.race_item_chat_receive_normal, parent, false);
                view.setLayoutParams(params);
                holder = new ChatItemHolder(view);
                RaceAbsChatTextView chatTextView = (RaceAbsChatTextView) view;
                chatTextView.setChatViewListener(listener);
                if (chatType == 1) {
                    chatTextView.setContentTextViewColor(-2500135);
                }
                break;
            }
            case TYPE_HEADER: {
                // A bare View with no layout params; onBindViewHolder gives it its width and
                // height.
                View view = new View(context);
                holder = new ChatItemHolder(view);
                break;
            }
            case TYPE_TIME: {
                // Only chatType 0 gets the match layout; every other value gets the coterie
                // layout, but only chatType 1 also restyles the chat_time text.
                View view = LayoutInflater.from(context).
                        inflate(chatType == 0 ? R.layout.item_match_chat_timestamp : R.layout.item_coterie_chat_timestamp, parent, false);
                view.setLayoutParams(params);
                if (chatType == 1) {
                    TextView timeText = (TextView) view.findViewById(R.id.chat_time);
                    timeText.setBackgroundResource(R.drawable.chat_coterie_item_time_bg);
                    timeText.setTextColor(-1);
                }
                // TimestampHolder looks up chat_time itself, so binding writes to the same
                // TextView styled above.
                holder = new TimestampHolder(view);
                break;
            }
            case TYPE_SENDER_EMOJI_TEXT: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_chat_send_emoji, parent, false);
                view.setLayoutParams(params);
                AbsChatTextView chatView = (AbsChatTextView) view;
                chatView.setChatViewListener(listener);
                holder = new ChatItemHolder(view);
                if (chatType == 1) {
                    chatView.setContentTextViewColor(-2500135);
                } else {
                    chatView.setContentTextViewColor(context.getResources().getColor(R.color.match_chat_send_content));
                }
                break;
            }
            case TYPE_RECEIVER_EMOJI_TEXT: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_chat_receive_emoji, parent, false);
                view.setLayoutParams(params);
                AbsChatTextView chatView = (AbsChatTextView) view;
                chatView.setChatViewListener(listener);
                holder = new ChatItemHolder(view);
                if (chatType == 1) {
                    chatView.setContentTextViewColor(-2500135);
                }
                break;
            }
            case TYPE_SENDER_IMAGE: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_chat_send_graphic, parent, false);
                view.setLayoutParams(params);
                SenderChatGraphicView chatView = (SenderChatGraphicView) view;
                chatView.setChatViewListener(listener);
                holder = new ChatItemHolder(view);
                if (chatType == 1) {
                    chatView.setContentTextViewColor(-2500135);
                } else {
                    chatView.setContentTextViewColor(context.getResources().getColor(R.color.match_chat_send_content));
                }
                // Hands over refreshRunnable, which re-binds every row through
                // notifyDataSetChanged whenever it runs.
                chatView.initLimitWidth(refreshRunnable);
                chatView.initLimitWidth(refreshRunnable);
                break;
            }
            case TYPE_RECEIVER_IMAGE: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_chat_receive_graphic, parent, false);
                view.setLayoutParams(params);
                AbsChatTextView chatView = (AbsChatTextView) view;
                chatView.setChatViewListener(listener);
                holder = new ChatItemHolder(view);
                if (chatType == 1) {
                    chatView.setContentTextViewColor(-2500135);
                }
                // The same view is cast a second time: as AbsChatTextView for the listener and
                // colour, and as ReceiverChatGraphicView for initLimitWidth.
                ReceiverChatGraphicView chatGraphicView = (ReceiverChatGraphicView) view;
                chatGraphicView.initLimitWidth(refreshRunnable);
                break;
            }
            default: {
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position == 0 && hasHeader) {
            // the header collapses to 1px when the next item is a timestamp
            boolean isHeaderShow = !(messages.size() > 2 && getItemViewType(1) == TYPE_TIME);
            // Worked case: with three messages whose first is a timestamp, getItemViewType(1) is
            // TYPE_TIME, so the header is 1px tall. With two or fewer messages the header is
            // always 35dp, converted to pixels by CommonUtils.dip2px.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    isHeaderShow ? CommonUtils.dip2px(context, 35.0F) : 1
            );
            ((ChatItemHolder) holder).itemView.setLayoutParams(params);
        } else {
            MessageModel message = getMessage(position);
            // Null means the position fell outside the list after the header offset, so the row is
            // left as it was.
            if (message == null) {
                return;
            }
            // Messages other than type 0 and 1 are timestamps. Their holder must be a
            // TimestampHolder, which is what the view type guarantees.
            if (message.type == 0 || message.type == 1) {
                ((IChatView) ((ChatItemHolder) holder).itemView).setupView(message);
                // The index reported is the adapter position, which counts the header, not the
                // index in messages.
                onMessageBound(message.messageId, position);
            } else {
                String timeText = DateFormatUtil.formatTimeOrDate(message.timestamp);
                ((TimestampHolder) holder).timeText.setText(timeText);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the header never shows on its own; otherwise
        // one row is added for it. Example: five messages with the header on gives 6.
        return messages == null || messages.isEmpty() ? 0 : (messages.size() + (hasHeader ? 1 : 0));
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes whenever rows before it are
        // inserted or removed.
        return position;
    }

    /**
     * Holder for every non-timestamp row, the header included. Its own itemView field holds the
     * same view passed to RecyclerView.ViewHolder.
     */
    static class ChatItemHolder extends RecyclerView.ViewHolder {
        View itemView;

        ChatItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    static class TimestampHolder extends RecyclerView.ViewHolder {
        TextView timeText;

        TimestampHolder(View itemView) {
            super(itemView);
            this.timeText = (TextView) itemView.findViewById(R.id.chat_time);
        }
    }

    /**
     * Re-binds every row; onCreateViewHolder passes it to the sender and receiver graphic views.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    /**
     * Defaults to false. Each position calculation shifts by one only while this is true, so
     * changing it needs a full refresh to keep rows aligned.
     */
    private boolean hasHeader = false;

    public boolean isHeaderShown() {
        return hasHeader;
    }

    /**
     * Shared by all chat views created in onCreateViewHolder; the callback bodies are empty.
     */
    private IChatViewListener listener = new IChatViewListener() {

        @Override
        public void onHeadClicked(View view, MessageModel message) {
        }

        @Override
        public void onContentClicked(View view, MessageModel message) {
        }

        @Override
        public void onImageClicked(View view, String url) {

        }

    };


    /**
     * Called from onBindViewHolder after setupView for each sender or receiver message, with the
     * adapter position. Header and timestamp rows never reach it.
     */
    public abstract void onMessageBound(long messageId, int index);
}
