/*
 * Renders a feedback conversation as RecyclerView rows in three layouts: item_feedback_my,
 * item_feedback_accept and item_feedback_system. getItemViewType picks the layout from each
 * entity's type and status. onBindViewHolder fills in text or an image thumbnail that opens a
 * picture viewer through ShowPicSchemer, plus a time label that is hidden when the previous entry
 * is within five minutes. loadEntities either replaces the list or puts older items in front,
 * addEntity appends one at the end, and each then notifies the adapter.
 */
package com.quaderel.news.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.entity.FeedBackListEntity;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.UnifyImageView;
import com.alnodor.news.core.scheme.ShowPicSchemer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedBackAdapter extends RecyclerView.Adapter {
    /**
     * Pattern used by isTimeGapLarge to parse simple_created_at strings; a string in any other
     * shape makes the gap check return false.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private List<FeedBackListEntity> entities;
    private Context context;

    public FeedBackAdapter(List<FeedBackListEntity> entities, Context context) {
        this.entities = entities;
        this.context = context;
    }

    /**
     * With isLatest true the whole list is replaced; with false the new items go in front of the
     * existing ones, keeping their order. Example: [c, d] loaded with older [a, b] gives [a, b, c,
     * d]. A null batch changes nothing and skips the refresh.
     */
    public void loadEntities(List<FeedBackListEntity> enses, boolean isLatest) {
        if (enses != null) {
            if (entities == null) {
                entities = new ArrayList<>();
            }
            if (isLatest) {
                entities.clear();
                entities.addAll(enses);
            } else {
                entities.addAll(0, enses);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Appends at the end and notifies only that position; unlike loadEntities this does not create
     * the list, so one must already be set.
     */
    public void addEntity(FeedBackListEntity entity) {
        entities.add(entity);
        this.notifyItemInserted(getItemCount() - 1);
    }

    class SystemMessageHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView textView;

        public SystemMessageHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.message_time);
            textView = (TextView) itemView.findViewById(R.id.message_text);
        }
    }

    class MyMessageHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView textView;
        private UnifyImageView imageView;

        public MyMessageHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.message_time);
            textView = (TextView) itemView.findViewById(R.id.message_text);
            imageView = (UnifyImageView) itemView.findViewById(R.id.message_image);
        }
    }

    class AcceptMessageHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView textView;
        private UnifyImageView imageView;

        public AcceptMessageHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.message_time);
            textView = (TextView) itemView.findViewById(R.id.message_text);
            imageView = (UnifyImageView) itemView.findViewById(R.id.message_image);
        }
    }

    /**
     * Entity type 3 always maps to the system layout (2). Otherwise the status is used directly as
     * the view type, so it must be 0 or 1 for onCreateViewHolder to build a holder.
     */
    @Override
    public int getItemViewType(int position) {

        if (entities.get(position).getType() == 3) {
            return 2;
        }
        return entities.get(position).getStatus();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0, 1 and 2.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_feedback_my, parent, false);
                holder = new MyMessageHolder(view);
                break;
            }
            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_feedback_accept, parent, false);
                holder = new AcceptMessageHolder(view);
                break;
            }
            case 2: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_feedback_system, parent, false);
                holder = new SystemMessageHolder(view);
                break;
            }
            default:
                break;
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Final so the image click listeners below can capture it.
        final FeedBackListEntity entity = entities.get(position);

        // The holder's class decides the branch, not the entity; any holder that is neither system
        // nor accept is treated as the user's own message.
        if (holder instanceof SystemMessageHolder) {
            SystemMessageHolder systemMessageHolder = (SystemMessageHolder) holder;
            if (!TextUtils.isEmpty(entity.getSimple_created_at())) {
                systemMessageHolder.timeView.setText(entity.getSimple_created_at());
                systemMessageHolder.timeView.setVisibility(View.VISIBLE);

                // The label is hidden unless the gap to the previous entry is over five minutes.
                // Example: 10:00 followed by 10:04 shows only the first label.
                if (position > 0 && entities.get(position - 1) != null) {
                    FeedBackListEntity last = entities.get(position - 1);
                    if (!isTimeGapLarge(entity.getSimple_created_at(), last.getSimple_created_at())) {
                        systemMessageHolder.timeView.setVisibility(View.GONE);
                    }
                }

            } else {

                systemMessageHolder.timeView.setVisibility(View.GONE);
            }
        } else if (holder instanceof AcceptMessageHolder) {

            AcceptMessageHolder acceptMessageHolder = (AcceptMessageHolder) holder;
            // Type 1 is text. Type 2 is an image whose message is passed to openScheme as the
            // picture url on tap. Any other type shows an empty row.
            if (entity.getType() == 1) {
                acceptMessageHolder.imageView.setVisibility(View.GONE);
                acceptMessageHolder.textView.setText(TextUtils.isEmpty(entity.getMessage()) ? "" : entity.getMessage());
            } else if (entity.getType() == 2) {
                acceptMessageHolder.imageView.setVisibility(View.VISIBLE);
                acceptMessageHolder.textView.setText("");
                // Accept rows pass the thumb through CommonUtils.convertImageUrl, while
                // own-message rows at the matching step use getThumb() as it is.
                acceptMessageHolder.imageView.setImageURI(CommonUtils.convertImageUrl(entity.getThumb()));
                acceptMessageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openScheme(entity.getMessage());
                    }
                });
            } else {
                // Clearing the image and text matters because the holder may still show a previous
                // row's content.
                acceptMessageHolder.imageView.setVisibility(View.GONE);
                acceptMessageHolder.textView.setText("");
            }

            if (!TextUtils.isEmpty(entity.getSimple_created_at())) {
                acceptMessageHolder.timeView.setText(entity.getSimple_created_at());
                acceptMessageHolder.timeView.setVisibility(View.VISIBLE);

                if (position > 0 && entities.get(position - 1) != null) {
                    FeedBackListEntity last = entities.get(position - 1);
                    if (!isTimeGapLarge(entity.getSimple_created_at(), last.getSimple_created_at())) {
                        acceptMessageHolder.timeView.setVisibility(View.GONE);
                    }
                }

            } else {

                acceptMessageHolder.timeView.setVisibility(View.GONE);
            }

        } else {

            MyMessageHolder myMessageHolder = (MyMessageHolder) holder;

            if (entity.getType() == 1) {
                myMessageHolder.imageView.setVisibility(View.GONE);
                myMessageHolder.textView.setText(TextUtils.isEmpty(entity.getMessage()) ? "" : entity.getMessage());
            } else if (entity.getType() == 2) {
                myMessageHolder.imageView.setVisibility(View.VISIBLE);
                myMessageHolder.imageView.setImageURI(entity.getThumb());
                myMessageHolder.textView.setText("");
                myMessageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openScheme(entity.getMessage());
                    }
                });
            } else {

                myMessageHolder.imageView.setVisibility(View.GONE);
                myMessageHolder.textView.setText("");
            }

            if (!TextUtils.isEmpty(entity.getSimple_created_at())) {
                myMessageHolder.timeView.setText(entity.getSimple_created_at());
                myMessageHolder.timeView.setVisibility(View.VISIBLE);

                if (position > 0 && entities.get(position - 1) != null) {
                    FeedBackListEntity last = entities.get(position - 1);
                    if (!isTimeGapLarge(entity.getSimple_created_at(), last.getSimple_created_at())) {
                        myMessageHolder.timeView.setVisibility(View.GONE);
                    }
                }


            } else {

                myMessageHolder.timeView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds a picture-viewer intent for the url and starts it with the show_picture_anim_in
     * transition. The context must be an Activity for the cast to succeed.
     */
    public void openScheme(String message) {
        if (!TextUtils.isEmpty(message)) {
            Intent intent = new ShowPicSchemer.Builder().addUrl(message).build().buildIntent(context);
            if (intent != null) {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.show_picture_anim_in, 0);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (entities == null) {
            return 0;
        } else {
            return entities.size();
        }
    }


    // true when the two times are more than five minutes apart or one of them is missing
    private boolean isTimeGapLarge(String cur, String pre) {
        // A missing time on either side counts as a large gap, so the label stays visible.
        if (TextUtils.isEmpty(cur) || TextUtils.isEmpty(pre)) {
            return true;
        }
        try {
            Date current = timeFormat.parse(cur);
            Date previous = timeFormat.parse(pre);
            // Example: 10:00 and 10:06 differ by 360000 ms, which is over 300000, so this is true.
            // When pre is later than cur the difference is negative, so this is false.
            return current.getTime() - previous.getTime() > 5 * 60 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, and the caller then hides the label.
        return false;
    }

}
