/*
 * Shows a horizontal strip of selected pictures from local file paths, decoding each thumbnail on
 * its own background thread; a picture is removed when its cell is tapped. The inner adapter reads
 * the shared models list. Decoded bitmaps are kept in a path-keyed map of weak references, so a
 * rebound cell can reuse one that is still in memory. A background decode stores its bitmap in
 * that map and posts it to the main thread, where it is applied only if the target view is still
 * tagged with the same path. The strip hides itself whenever the list is empty.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.ThumbModel;
import com.quaderel.news.util.BitmapUtil;
import com.quaderel.news.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class PictureHorizontalView extends HorizontalListView implements AdapterView.OnItemClickListener {
    private List<ThumbModel> models = new ArrayList<ThumbModel>();
    /**
     * Maps each path to its decoded bitmap. Weak references let a bitmap be collected when nothing
     * else holds it, after which getView decodes the file again.
     */
    private HashMap<String, WeakReference<Bitmap>> mImageMap = new HashMap<String, WeakReference<Bitmap>>();
    /**
     * Target width and height in pixels for each decoded thumbnail, read from the
     * picture_horizon_wh dimension.
     */
    int width = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.picture_horizon_wh);
    private BaseAdapter adapter = new BaseAdapter() {
        Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public ThumbModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view gets a holder stored in its tag, and a reused view
            // hands its holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gallery_bottom_selected, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mDel.setVisibility(View.VISIBLE);
            String path = getItem(position).path;
            // An empty path leaves the cell's previous image and tag as they were.
            if (!TextUtils.isEmpty(path)) {
                // The image view is tagged with its path before loading, so a late decode result
                // can check that the view still shows this item.
                holder.mThumb.setTag(getItem(position).path);
                Bitmap bitmap = null;
                WeakReference<Bitmap> bmp = (WeakReference<Bitmap>) mImageMap.get(path);
                if (bmp != null) {
                    bitmap = bmp.get();
                }
                if (bitmap != null) {
                    holder.mThumb.setImageBitmap(bitmap);
                } else {
                    // Clears any image left from a recycled row before the decode starts, so the
                    // old picture does not show under the new item.
                    holder.mThumb.setImageBitmap(null);
                    new Thread(new BitmapRunnableImpl(getItem(position).path, holder.mThumb, mHandler)).start();
                }
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Hides the whole strip when the list is empty and shows it otherwise, before rows are
            // refreshed; every notify this class makes goes through here.
            if (models == null || models.isEmpty()) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
            super.notifyDataSetChanged();
        }
    };
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public PictureHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        if (models == null || position >= models.size()) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        // Removes the tapped entry and refreshes the rows, then drops its cache entry and recycles
        // the bitmap if it is still held.
        ThumbModel model = models.remove(position);
        adapter.notifyDataSetChanged();
        if (model == null) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        WeakReference<Bitmap> weakReference = mImageMap.remove(model.path);
        if (weakReference != null) {
            Bitmap b = weakReference.get();
            if (b != null) {
                b.recycle();
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    static class ViewHolder {
        public UnifyImageView mThumb;
        public ImageView mDel;

        public ViewHolder(View view) {
            mThumb = (UnifyImageView) view.findViewById(R.id.thumb);
            mDel = (ImageView) view.findViewById(R.id.del);
        }
    }

    public List<ThumbModel> getData() {
        return models;
    }

    public void clearData() {
        models.clear();
        adapter.notifyDataSetChanged();
    }

    public int getDataSize() {
        return models == null ? 0 : models.size();
    }

    private void addData(ThumbModel data) {
        models.add(data);
    }

    public void addDataWithNotify(ThumbModel data) {
        addData(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends without refreshing, so a notify must follow; a null list makes addAll throw
     * NullPointerException.
     */
    public void addData(List<ThumbModel> data) {
        models.addAll(data);
    }

    public void addDataWithNotify(List<ThumbModel> data) {
        addData(data);
        adapter.notifyDataSetChanged();
    }

    public void setDataWithNotify(List<ThumbModel> data) {
        models.clear();
        if (data == null || data.isEmpty()) {
            adapter.notifyDataSetChanged();
            return;
        }
        addDataWithNotify(data);
    }

    /**
     * Decodes the whole file, then scales and center-crops it to 120 by 120 pixels with
     * ThumbnailUtils.
     */
    private Bitmap getThumb(String url) {
        Bitmap thumb = NBSBitmapFactoryInstrumentation.decodeFile(url);
        thumb = ThumbnailUtils.extractThumbnail(thumb, 120, 120);
        return thumb;
    }

    /**
     * Decodes one path off the main thread. The handler argument is stored, but the result is
     * posted through the view's main-looper handler.
     */
    private class BitmapRunnableImpl implements Runnable {
        private Handler handler;
        private String mPath;
        private ImageView mImageView;

        public BitmapRunnableImpl(String path, ImageView imageview, Handler handler) {
            mPath = path;
            this.mImageView = imageview;
            this.handler = handler;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(mPath))
                return;
            Bitmap tBitmap;
            // Decodes a sampled bitmap aimed at width by width, then rotates it by the degree
            // derived from the path. A null at either step ends the task without touching the
            // view.
            tBitmap = BitmapUtil.decodeSampledBitmap(mPath, width, width);
            if (tBitmap != null) {
                tBitmap = CommonUtils.rotateBitmap(tBitmap, CommonUtils.getRotationDegree(mPath));
            }
            if (tBitmap != null) {
                final Bitmap finalBitmap = tBitmap;
                // The bitmap is cached before the post, so a rebind of the same path can find it
                // even before the post runs.
                mImageMap.put(mPath, new WeakReference<Bitmap>(tBitmap));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The image view may have been recycled for another item during the
                        // decode; the tag check drops any result whose path no longer matches.
                        if (mImageView != null && mPath.equals(mImageView.getTag())) {
                            mImageView.setImageBitmap(finalBitmap);
                        }
                    }
                });
            }
        }
    }
}
