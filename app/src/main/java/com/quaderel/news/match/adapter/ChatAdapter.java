/*
 * Shows a chat message list in a RecyclerView, backed by a caller-supplied list of MessageModel
 * that the adapter reads and, on resend, edits in place. getItemViewType maps each message's type,
 * emojiType and image to one of eight row kinds. onCreateViewHolder inflates the matching layout,
 * colors its text by mode and attaches the shared click listener, and onBindViewHolder hands the
 * message to the row view or formats a timestamp. Taps on a row open a profile, an image viewer or
 * a one-item popup menu whose choice goes to the abstract resend or report hooks a subclass must
 * supply. An optional header row shifts every message down by one adapter position.
 */
package com.quaderel.news.match.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.config.AppConfig;
import com.quaderel.news.model.MessageModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.util.IconItem;
import com.quaderel.news.util.QuickAction;
import com.quaderel.news.view.chat.AbsChatTextView;
import com.quaderel.news.view.chat.IChatView;
import com.quaderel.news.view.chat.IChatViewListener;
import com.quaderel.news.view.chat.ReceiverChatGraphicView;
import com.quaderel.news.view.chat.SenderChatGraphicView;
import com.alnodor.news.core.scheme.ShowPicSchemer;

import java.util.ArrayList;

public abstract class ChatAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so the caller and the resend path share the same list, and
     * outside changes appear after the next notify call.
     */
    private ArrayList<MessageModel> messages;
    private Context context;
    /**
     * In onCreateViewHolder, 1 gives chat rows a fixed text color literal and restyles the
     * timestamp, while any other value gives send rows the match_chat_send_content color. The
     * timestamp layout is picked by mode == 0, so values other than 0 and 1 get the second layout
     * without the restyle.
     */
    private int mode;

    /**
     * Handed to the graphic rows' initLimitWidth; running it calls notifyDataSetChanged, which
     * re-binds every row.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    /**
     * When true, adapter position 0 is an empty spacer view and message i sits at position i + 1;
     * getMessage, getItemViewType, onBindViewHolder and getItemCount all apply this offset.
     */
    private boolean hasHeader = false;

    public ChatAdapter(Context context, ArrayList<MessageModel> data, int mode) {
        this.context = context;
        this.messages = data;
        this.mode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        // Fetched before the header check; for the header row it is null, but the check below
        // returns first, so item is not dereferenced there.
        MessageModel item = getMessage(position);

        if (position == 0 && hasHeader) {
            return 7;
        }
        // Type 0 rows use the send layouts: emoji (3) wins over image (5), otherwise plain text
        // (0). E.g. a type 0 message with emojiType 1 and a non-null image gives 3.
        if (item.type == 0) {
            if (item.emojiType == 1) {
                return 3;
            }

            if (item.image != null) {
                return 5;
            }

            return 0;

        } else if (item.type == 1) {
            // Type 1 follows the same order with the receive layouts: emoji 4, image 6, else 1.
            if (item.emojiType == 1) {
                return 4;
            }

            if (item.image != null) {
                return 6;
            }

            return 1;

        } else {
            // Every other message type, including 2, becomes a timestamp row.
            return 2;
        }
    }

    /**
     * Converts an adapter position into a list index by removing the header offset, then
     * range-checks it. E.g. with a header, position 3 reads messages.get(2), while position 0 or
     * any position past the end returns null instead of throwing.
     */
    public MessageModel getMessage(int position) {
        if (hasHeader) {
            position -= 1;
        }

        if (position < 0 || position >= messages.size()) {
            return null;
        }
        return messages.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Full width and content height, set on each inflated row so it spans the list whatever
        // the layout's own root params are.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                .MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        AbsChatTextView chatView;

        // Each case must build the holder onBindViewHolder casts to: a ChatViewHolder wrapping an
        // IChatView for types 0, 1 and 3 to 6, a TimestampViewHolder for 2, and a bare
        // ChatViewHolder for the header (7).
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_chat_send_normal, parent, false);
                view.setLayoutParams(layoutParams);
                // The layout root itself is the chat view, so the cast requires the item layout's
                // root to be an AbsChatTextView.
                chatView = (AbsChatTextView) view;
                chatView.setChatViewListener(chatListener);

                if (this.mode == 1) {
                    chatView.setContentTextViewColor(0xffd9d9d9);
                } else {
                    chatView.setContentTextViewColor(context.getResources().getColor(R.color.match_chat_send_content));
                }

                holder = new ChatViewHolder(view);
            }
            break;

            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_chat_receive_normal, parent, false);
                view.setLayoutParams(layoutParams);
                chatView = (AbsChatTextView) view;
                chatView.setChatViewListener(chatListener);

                if (this.mode == 1) {
                    chatView.setContentTextViewColor(0xffd9d9d9);
                }

                holder = new ChatViewHolder(view);
            }
            break;

            case 2: {
                // Mode 0 uses the match timestamp layout; any other mode uses the coterie one.
                int layoutId = this.mode == 0 ? R.layout.item_match_chat_timestamp : R.layout.item_coterie_chat_timestamp;
                View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

                view.setLayoutParams(layoutParams);

                if (this.mode == 1) {
                    // Restyles the time badge in code for mode 1 only; other modes keep the
                    // layout's own styling.
                    TextView timeText = (TextView) view.findViewById(R.id.chat_time);
                    timeText.setBackgroundResource(R.drawable.chat_coterie_item_time_bg);
                    timeText.setTextColor(0xffffffff);
                }

                holder = new TimestampViewHolder(view);
            }
            break;

            case 3: {
                // emoji send chat view
                View view = LayoutInflater.from(context).inflate(R.layout.item_chat_send_emoji, parent, false);
                view.setLayoutParams(layoutParams);
                chatView = (AbsChatTextView) view;
                chatView.setChatViewListener(chatListener);

                if (this.mode == 1) {
                    chatView.setContentTextViewColor(0xffd9d9d9);
                } else {
                    chatView.setContentTextViewColor(context.getResources().getColor(R.color.match_chat_send_content));
                }

                holder = new ChatViewHolder(view);
            }
            break;

            case 4: {
                // emoji receive chat view
                View view = LayoutInflater.from(context).inflate(R.layout.item_chat_receive_emoji, parent, false);
                view.setLayoutParams(layoutParams);
                chatView = (AbsChatTextView) view;
                chatView.setChatViewListener(chatListener);

                if (this.mode == 1) {
                    chatView.setContentTextViewColor(0xffd9d9d9);
                }

                holder = new ChatViewHolder(view);
            }
            break;

            case 5: {
                // image send chat
                View view = LayoutInflater.from(context).inflate(R.layout.item_chat_send_graphic, parent, false);
                view.setLayoutParams(layoutParams);
                SenderChatGraphicView graphicView = (SenderChatGraphicView) view;
                graphicView.setChatViewListener(chatListener);

                if (this.mode == 1) {
                    graphicView.setContentTextViewColor(0xffd9d9d9);
                } else {
                    graphicView.setContentTextViewColor(context.getResources().getColor(R.color.match_chat_send_content));
                }

                graphicView.initLimitWidth(refreshRunnable);

                graphicView.initLimitWidth(refreshRunnable);

                holder = new ChatViewHolder(view);
            }
            break;

            case 6: {
                // image receive chat
                View view = LayoutInflater.from(context).inflate(R.layout.item_chat_receive_graphic, parent, false);
                view.setLayoutParams(layoutParams);
                chatView = (AbsChatTextView) view;
                chatView.setChatViewListener(chatListener);

                if (this.mode == 1) {
                    chatView.setContentTextViewColor(0xffd9d9d9);
                }

                // Same view as chatView, cast again to reach initLimitWidth.
                ReceiverChatGraphicView graphicView = (ReceiverChatGraphicView) view;
                graphicView.initLimitWidth(refreshRunnable);

                holder = new ChatViewHolder(view);
            }
            break;

            case 7: {
                // The header is a plain View with no content; its size is set in onBindViewHolder.
                View view = new View(context);
                holder = new ChatViewHolder(view);
            }

        }

        return holder;
    }


    /**
     * One listener shared by every chat row created here; each callback receives the tapped view
     * and, for head and content taps, that row's message.
     */
    private IChatViewListener chatListener = new IChatViewListener() {
        @Override
        public void onHeadClicked(View view, MessageModel message) {
            // Profile opening is skipped entirely while AppConfig.commentsEnabled is false.
            if (!AppConfig.commentsEnabled) {
                return;
            }
            CommonUtils.openUserProfile(context, "", message.userid, message.avatar);
        }

        @Override
        public void onContentClicked(View view, MessageModel message) {
            int what;
            String title;

            QuickAction action = new QuickAction(context, 0);

            // a failed own message can be resent, other users' messages can be reported
            if (message.type == 0 && message.sendStatus == 2) {
                what = 1;
                title = context.getString(R.string.resend);
            } else if (message.type == 0) {
                return;
            } else {
                title = context.getString(R.string.report);
                what = 0;
            }

            // Each tap builds a new popup with exactly one item. Its id (1 resend, 0 report) is
            // not read back, because MessageActionListener decides again from the message's type
            // and sendStatus.
            action.addActionItem(new IconItem(what, title, null));

            action.setOnActionItemClickListener(new MessageActionListener((message)));

            action.show(view);
            action.setAnimStyle(4);
        }

        @Override
        public void onImageClicked(View v, String imageUrl) {
            // Opens a single-image viewer for the tapped URL; nothing happens if the schemer
            // builds no intent.
            ShowPicSchemer schemer = new ShowPicSchemer.Builder().addUrl(imageUrl).build();
            Intent intent = schemer.buildIntent(context);
            if (intent != null) {
                // The transition override below casts context to Activity, so this path needs an
                // Activity context.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.show_picture_anim_in,0);
            }
        }
    };

    /**
     * Handles the popup choice for the one message captured when the menu was opened.
     */
    private class MessageActionListener implements QuickAction.ActionItemListener {

        private MessageModel message;

        private MessageActionListener(MessageModel message) {
            this.message = message;
        }

        @Override
        public void onActionItemClick(QuickAction source, int group, int pos) {
            // With no network it only shows a toast, leaving the message and the list unchanged.
            if (!CommonUtils.isNetworkAvailable(context)) {
                CommonUtils.showToast(context, context.getString(R.string.communicating_failed));
                return;
            }

            // Resend removes the failed message from the shared list and refreshes before setting
            // its status to 1 and passing it to resendMessage, so the subclass receives a message
            // no longer in messages. Anything else is passed to reportMessage.
            if (message.type == 0 && message.sendStatus == 2) {
                messages.remove(message);
                notifyDataSetChanged();
                message.setSendStatus(1);
                resendMessage(message);
            } else {
                reportMessage(message);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header row: its height is 1 px when there are more than two messages and position 1, the
        // first message, is a timestamp, otherwise 35 dp. E.g. three messages starting with a
        // timestamp give 1 px; two messages give 35 dp whatever their types.
        if (position == 0 && hasHeader) {
            boolean v = messages.size() > 2 && getItemViewType(1) == 2;
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(-1, v ? 1 : CommonUtils.dip2px(context, 35));
            ((ChatViewHolder) holder).itemView.setLayoutParams(lp);
            return;
        }

        MessageModel model = getMessage(position);

        // A null from getMessage ends the bind, leaving the holder's previous content.
        if (model == null) {
            return;
        }

        // Chat rows get the model handed to their view, then onMessageBound receives the adapter
        // position, which includes the header offset.
        if (model.type != 2) {
            ((IChatView) ((ChatViewHolder) holder).itemView).setupView(model);
            onMessageBound(model.messageId, position);
        } else {
            ((TimestampViewHolder) holder).timeText.setText(DateFormatUtil.formatTimeOrDate(model.timestamp));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows at all, so the header never shows alone. Otherwise
        // the count is messages plus one for the header, e.g. 5 messages with a header give 6.
        if (messages == null || messages.isEmpty()) {
            return 0;
        } else {
            return messages.size() + (hasHeader ? 1 : 0);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows shift.
        return position;
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {

        /**
         * Hides the base class's itemView with a field holding the same view.
         */
        View itemView;

        ChatViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    static class TimestampViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;

        TimestampViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.chat_time);
        }
    }

    /**
     * Subclass hooks: reportMessage and resendMessage are called from the popup after the network
     * check, and onMessageBound runs on every bind of a row whose message type is not 2.
     */
    public abstract void reportMessage(MessageModel message);

    public abstract void resendMessage(MessageModel message);

    public abstract void onMessageBound(long messageId, int position);
}
