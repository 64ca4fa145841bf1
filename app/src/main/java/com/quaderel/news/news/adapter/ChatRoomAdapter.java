/*
 * Adapts a list of ChatStudioMessageModel items to a ListView, choosing one of three row layouts
 * from each item's type field. Type 0 rows are ChatStudioGraphicView instances that receive the
 * model, a shared image-click listener and a runnable that refreshes the whole list. Type 1 rows
 * are a fixed layout with no binding. Type 2 rows show a live-status banner whose header image is
 * sized to the screen width at a 640:250 ratio. Their clock and dot icons and text switch with the
 * model's state flag.
 */
package com.quaderel.news.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.ChatStudioMessageModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.UnifyImageView;
import com.quaderel.news.view.chat.ChatStudioGraphicView;
import com.quaderel.news.view.chat.IChatViewListener;
import com.alnodor.news.core.scheme.ShowPicSchemer;

import java.util.List;

public class ChatRoomAdapter extends BaseAdapter {

    /**
     * The constructor stores the caller's list itself, so changes made to it by the caller appear
     * only after notifyDataSetChanged.
     */
    private List<ChatStudioMessageModel> mList;
    private Context mContext;

    public ChatRoomAdapter(Context cxt, List<ChatStudioMessageModel> list){
        mContext = cxt;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the ListView never calls getItem or getView.
        if(mList == null||mList.isEmpty())
            return 0;
       return  mList.size();
    }

    @Override
    public ChatStudioMessageModel getItem(int position) {
        // There is no bounds check, so position must lie below getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three layouts in getView; each type value must be 0, 1 or 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        ChatStudioMessageModel curr = getItem(position);
        // The model's type is returned unchanged, so it must stay within 0 to 2 to fit the count
        // reported by getViewTypeCount.
        return curr.type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 0://普通的item
                ChatStudioMessageModel chatStudioMessageModel = getItem(position);
                ChatStudioGraphicView chatStudioGraphicView = null;
                // A recycled view is reused only when it really is a graphic view; otherwise a
                // fresh one is inflated.
                if(convertView != null && convertView instanceof ChatStudioGraphicView){
                    chatStudioGraphicView = (ChatStudioGraphicView) convertView;
                }else {
                    chatStudioGraphicView = (ChatStudioGraphicView) LayoutInflater.from(mContext).inflate(R.layout.item_chat_room, null);
                }
                // Listener, model and refresh runnable are set on every bind, because a recycled
                // view still carries the previous row's data.
                chatStudioGraphicView.setChatViewlistener(mChatViewListener);
                chatStudioGraphicView.setupView(chatStudioMessageModel);
                chatStudioGraphicView.initLimitWidth(mNotifyRunnable);
                convertView = chatStudioGraphicView;
                break;
            case 1:
                if(convertView == null){
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_room_begin,null);
                }
                break;
            case 2:
                LivingViewHolder holder = null;
                if(convertView == null){
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_room_living,null);
                    holder = new LivingViewHolder(convertView);
                    //set head view width
                    int width = mContext.getResources().getDisplayMetrics().widthPixels;
                    // The multiplication comes before the division so the ratio is not truncated
                    // to zero; for example, a 1080-pixel-wide screen gives 250*1080/640 = 421
                    // pixels.
                    int height = 250*width/640;
                    ViewGroup.LayoutParams lp = holder.headImage.getLayoutParams();
                    lp.width = width;
                    lp.height = height;
                    holder.headImage.setLayoutParams(lp);
                    // The holder is kept in the tag so reuse can skip the findViewById lookups.
                    convertView.setTag(holder);
                }else {
                    holder = (LivingViewHolder) convertView.getTag();
                }
                ChatStudioMessageModel model = getItem(position);
                // A true state means the live stream is running. The branch shows the animated
                // clock and hides the dot; the other branch does the reverse.
                if(model.state){
                    //LIVING
                    if(holder.clockIcon.getVisibility() != View.VISIBLE){
                        holder.clockIcon.setVisibility(View.VISIBLE);
                    }
                    Drawable clockDrawabl = holder.clockIcon.getBackground();
                    if(clockDrawabl != null && clockDrawabl instanceof AnimationDrawable){
                        AnimationDrawable ad = (AnimationDrawable) clockDrawabl;
                        // Starting only when it is not already running keeps a rebind from
                        // restarting the animation.
                        if(!ad.isRunning()){
                            ad.start();
                        }
                    }
                    if(holder.pointIcon.getVisibility() != View.GONE){
                        holder.pointIcon.setVisibility(View.GONE);
                    }
                    holder.statusText.setText(R.string.living);
                }else {
                    //LIVE END
                    if(holder.clockIcon.getVisibility() != View.GONE){
                        holder.clockIcon.setVisibility(View.GONE);
                    }
                    if(holder.pointIcon.getVisibility() != View.VISIBLE){
                        holder.pointIcon.setVisibility(View.VISIBLE);
                    }
                    holder.statusText.setText(R.string.live_end);
                }
                // The header image is reloaded on every bind, from the URL converted by
                // CommonUtils.getImageUri.
                holder.headImage.setImageURI(CommonUtils.getImageUri(model.url));
                break;
        }

        return convertView;
    }

    private Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            // Passed to each graphic view through initLimitWidth. Running it rebinds every visible
            // row.
            notifyDataSetChanged();
        }
    };
    private IChatViewListener.BaseChatViewListeer mChatViewListener  = new IChatViewListener.BaseChatViewListeer(){
        @Override
        public void onImageClicked(View v, String url) {
            if(!TextUtils.isEmpty(url)){
                // An empty URL is ignored, and no activity starts when the schemer yields no
                // intent.
                Intent intent = new ShowPicSchemer.Builder().addUrl(url).build().buildIntent(mContext);
                if(intent != null){
                    // mContext is then cast to Activity to set the opening animation, so the
                    // adapter must be built with an Activity context or a ClassCastException
                    // follows.
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.show_picture_anim_in,0);
                }
            }

        }
    }   ;
    /**
     * Holds the four child views of a live-status row, found once when the row is inflated.
     */
    static class LivingViewHolder {
        TextView statusText;
        ImageView clockIcon;
        ImageView pointIcon;
        UnifyImageView headImage;
        LivingViewHolder(View view){
            headImage = (UnifyImageView)view.findViewById(R.id.head);
            clockIcon = (ImageView)view.findViewById(R.id.clock);
            pointIcon = (ImageView)view.findViewById(R.id.point);
            statusText = (TextView)view.findViewById(R.id.text);
        }
    }
}
