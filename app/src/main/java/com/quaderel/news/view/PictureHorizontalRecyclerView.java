/*
 * Shows a horizontal strip of selected pictures; each thumbnail loads asynchronously from its
 * path, and a picture is removed from the strip when tapped. The pictures live in one list that
 * the inner adapter reads by position. The public add, set and clear methods change that list, but
 * only clearData and the WithNotify variants refresh the adapter. Both constructors call init,
 * which installs the layout manager, divider decoration and adapter.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.model.ThumbModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.quaderel.news.view.recyclerview.SimpleDividerItemDecoration;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class PictureHorizontalRecyclerView extends RecyclerView {
    /**
     * Backing list shared by the adapter, the click handlers and getData; it is never reassigned.
     */
    private List<ThumbModel> models = new ArrayList<ThumbModel>();
    int width = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.picture_horizon_wh);
    Handler mHandler = new Handler(Looper.getMainLooper());
    Context mContext;
    PictureAdapter mAdapter;

    public PictureHorizontalRecyclerView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PictureHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        setLayoutManager(new BaseLinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false));
        addItemDecoration(new SimpleDividerItemDecoration(mContext, OrientationHelper.HORIZONTAL, 5f, 0));
        mAdapter = new PictureAdapter();
        setAdapter(mAdapter);
    }

    class PictureAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_gallery_bottom_selected, parent, false);
            return new BaseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Ignores a bind for a position the list no longer has.
            if (position >= models.size())
                return;
            setChildData((BaseViewHolder) holder, models.get(position), position);
        }

        @Override
        public int getItemCount() {
            return models == null ? 0 : models.size();
        }

    }

    private void setChildData(final BaseViewHolder vh, final ThumbModel data, final int position) {
        if (data == null)
            return;
        // The delete badge is shown on every bound cell.
        vh.mDel.setVisibility(View.VISIBLE);
        String path = data.path;
        // The load is asynchronous, and the callback later writes to whichever holder this bind
        // captured. A failed load leaves the thumbnail as it was.
        ImageLoader2.getInstance().load(mContext, data.path, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onSuccess(Drawable drawable, boolean isGIF) {
                Bitmap bitmap;
                // A GIF shows only its first frame as a still bitmap; any other drawable is read
                // as a bitmap drawable.
                if (drawable instanceof GifDrawable) {
                    bitmap = ((GifDrawable) drawable).getFirstFrame();
                } else {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
                if (bitmap == null)
                    return;
                // When rotation is enabled, the bitmap is rotated by the degree derived from the
                // file path. If rotation returns null, the thumbnail is left unchanged.
                if (CommonUtils.isRotationEnabled() && bitmap != null) {
                    bitmap = CommonUtils.rotateBitmap(bitmap, CommonUtils.getRotationDegree(data.path));
                    if (bitmap != null) {
                        vh.mThumb.setImageBitmap(bitmap);
                    }
                } else {
                    vh.mThumb.setImageBitmap(bitmap);
                }
                // The tag records which path the thumbnail was last loaded for.
                vh.mThumb.setTag(data.path);
            }

            @Override
            public void onFail() {}
        });
        vh.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A tap removes the entry at the position this cell was bound with, then refreshes
                // every row. A position past the end of the list does nothing.
                if (models == null || position >= models.size()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                ThumbModel model = models.remove(position);
                mAdapter.notifyDataSetChanged();
                if (model == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it reach the screen only
     * after a later notify.
     */
    public List<ThumbModel> getData() {
        return models;
    }

    public void clearData() {
        models.clear();
        mAdapter.notifyDataSetChanged();
    }

    public int getDataSize() {
        return models == null ? 0 : models.size();
    }

    private void addData(ThumbModel data) {
        models.add(data);
    }

    public void addDataWithNotify(ThumbModel data) {
        addData(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends without refreshing the adapter, so a notify must follow; a null list makes addAll
     * throw NullPointerException.
     */
    public void addData(List<ThumbModel> data) {
        models.addAll(data);
    }

    public void addDataWithNotify(List<ThumbModel> data) {
        addData(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * When the new data is null or empty, the list is cleared and the adapter is notified, so no
     * old rows stay on screen.
     */
    public void setDataWithNotify(List<ThumbModel> data) {
        models.clear();
        if (data == null || data.isEmpty()) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Non-empty input is appended, and the adapter is refreshed once, through
        // addDataWithNotify.
        addDataWithNotify(data);
    }

    /**
     * Holds the thumbnail and delete-badge views found once per inflated cell.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        public UnifyImageView mThumb;
        public ImageView mDel;

        public BaseViewHolder(View itemView) {
            super(itemView);
            mThumb = (UnifyImageView) itemView.findViewById(R.id.thumb);
            mDel = (ImageView) itemView.findViewById(R.id.del);
        }
    }
}
