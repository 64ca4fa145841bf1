/*
 * Feeds a list of avatar choices, one row per AvatartModel, and marks one row as chosen. getView
 * inflates or recycles a row and caches its child views in an AvatarViewHolder stored as the view
 * tag. It then draws the selected background and check mark only on the row whose position equals
 * mCurrentIndex. setData swaps the list and redraws, while setmCurrentIndex only stores the
 * position, so the marking appears on the next getView pass.
 */
package com.quaderel.news.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaderel.news.R;
import com.quaderel.news.model.AvatartModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.UnifyImageView;

import java.util.List;

public class AvatarAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Position of the chosen avatar; an int field starts at 0, so the first row shows as selected
     * until another index is set.
     */
    private int mCurrentIndex;
    private List<AvatartModel> data;

    /**
     * Holds the four child lookups so a recycled row skips findViewById; getView finds the holder
     * again through the row's tag.
     */
    public static class AvatarViewHolder {
        public View divider;
        public UnifyImageView icon;
        public FrameLayout iconLayout;
        public ImageView mark;

        AvatarViewHolder(View v) {
            this.icon = (UnifyImageView) v.findViewById(R.id.icon);
            this.mark = (ImageView) v.findViewById(R.id.mark);
            this.iconLayout = (FrameLayout) v.findViewById(R.id.icon_layout);
            this.divider = v.findViewById(R.id.divider);
        }
    }

    public int getmCurrentIndex() {
        return this.mCurrentIndex;
    }

    public void setmCurrentIndex(int mCurrentIndex) {
        this.mCurrentIndex = mCurrentIndex;
    }

    public AvatarAdapter(Context mContext, List<AvatartModel> data) {
        this.mContext = mContext;
        this.data = data;
    }

    public List<AvatartModel> getData() {
        return this.data;
    }

    public void setData(List<AvatartModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built and shown before any data
        // arrives.
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AvatarViewHolder avatarViewHolder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.select_avatar_listitem, null);
            avatarViewHolder = new AvatarViewHolder(view);
            view.setTag(avatarViewHolder);
        } else {
            avatarViewHolder = (AvatarViewHolder) convertView.getTag();
            view = convertView;
        }
        // Both branches set the background and the mark visibility, so a recycled row never keeps
        // the selection look of its previous position.
        if (this.mCurrentIndex == position) {
            avatarViewHolder.iconLayout.setBackgroundResource(R.drawable.select_avatar_item_circle_selected_bg);
            avatarViewHolder.mark.setVisibility(View.VISIBLE);
        } else {
            avatarViewHolder.iconLayout.setBackgroundResource(R.drawable.select_avatar_item_circle_bg1);
            avatarViewHolder.mark.setVisibility(View.GONE);
        }
        AvatartModel model = (AvatartModel) this.data.get(position);
        if (model != null) {
            // The icon value is turned into text by concatenation before it becomes an image URI;
            // a null model leaves the recycled row's image in place.
            avatarViewHolder.icon.setImageURI(CommonUtils.toImageUri("" + model.getIcon()));
        }
        return view;
    }
}
