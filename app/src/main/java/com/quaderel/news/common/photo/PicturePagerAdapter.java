/*
 * Pages through the schemer's picture urls, inflating one zoomable photo view per page. Each page
 * loads its image through ImageLoader2 and shows a circular progress ring while it loads. Load
 * success, load failure and taps are forwarded to an optional Callback2. The page count is the
 * size of the url list. For each position the url is used unless it is empty, in which case the
 * matching thumbnail, if there is one, is loaded instead. Pages are added to and removed from the
 * container directly, and no adapter state is saved.
 */
package com.quaderel.news.common.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaderel.news.R;
import com.quaderel.news.imageloader.progress.CircleProgressView;
import com.quaderel.news.imageloader.progress.ProgressListener;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.view.UnifyImageView;
import com.quaderel.news.view.photoview.PhotoView;
import com.alnodor.news.core.scheme.ShowPicSchemer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PicturePagerAdapter extends PagerAdapter {
    private LayoutInflater layoutInflater;
    private ShowPicSchemer schemer;
    private Context context;
    /**
     * May be null; every use below checks for null before calling it.
     */
    private Callback2 listener;
    private boolean fullScreen;

    /**
     * onSuccess also receives the url that was loaded, the view it was put into and the page
     * position.
     */
    public interface Callback2 {
        public void onSuccess(Drawable drawable, boolean cached, String url, UnifyImageView imageView, int
                position);

        public void OnSingleClick(View view);

        public void onFailure();
    }
    /**
     * Needs an Activity because its layout inflater is taken here and reused for every page.
     */
    public PicturePagerAdapter(Activity context, ShowPicSchemer schemer, Callback2 listener, boolean
            fullscreen) {
        this.context = context;
        this.layoutInflater = context.getLayoutInflater();
        this.schemer = schemer;
        this.listener = listener;
        this.fullScreen = fullscreen;
    }

    @Override
    public int getCount() {
        // Each entry of urls is one page; thumbs may be null or shorter than urls.
        return schemer.urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int
            position) {
        // tmp stays empty when thumbs is null or has no entry at this position; for example, with
        // 3 thumbs, position 3 gets an empty fallback.
        String tmp = "";
        if (schemer.thumbs != null && position < schemer.thumbs.size()) {
            tmp = TextUtils.isEmpty(schemer.thumbs.get(position)) ? "" : schemer.thumbs.get(position);
        }

        String url = "";
        // An empty main url falls back to the thumbnail, so a page that has neither ends up
        // loading an empty string.
        if (!TextUtils.isEmpty(schemer.urls.get(position))) {
            url = schemer.urls.get(position);
        } else {
            url = tmp;
        }
        // A final copy is needed because url is reassigned above and the anonymous callback must
        // capture it.
        final String url1 = url;

        // Inflated without a parent; container.addView below attaches it.
        final View view = layoutInflater.inflate(R.layout.pic, null, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.picShow);
        final CircleProgressView progressView = (CircleProgressView)view.findViewById(R.id.progressView);
        // An alias for the same view, used inside the load callback.
        PhotoView photoViewFinal = photoView;
        // While downloading it shows the percent on the ring, and once complete it hides the ring.
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(boolean complete, int percent, long bytesRead, long contentLength) {
                if (complete) {
                    progressView.setVisibility(View.GONE);
                } else {
                    progressView.setProgress(percent);
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        };
        ImageLoader2.getInstance().loadImage(context, url, photoView, true, new
                ImageLoader2.ImageLoadCallback() {
                    @Override
                    public void onFail() {
                        super.onFail();
                        if (PicturePagerAdapter.this.listener != null) {
                            PicturePagerAdapter.this.listener.onFailure();
                        }
                    }

                    @Override
                    public void onSuccess(Drawable drawable, boolean isFromLocal) {
                        super.onSuccess(drawable, isFromLocal);
                        // Sets the drawable on the photo view itself, then reports the position
                        // captured when this page was created.
                        photoViewFinal.setImageDrawable(drawable);
                        if (PicturePagerAdapter.this.listener != null) {
                            PicturePagerAdapter.this.listener.onSuccess(drawable, isFromLocal, url1,
                            photoViewFinal, position);
                        }
                        // Hides the ring here as well, even if no progress event reported
                        // completion.
                        progressView.setVisibility(View.GONE);
                    }
                }, listener);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewO) {
                // The enter and exit instrumentation calls wrap the callback so that the tap is
                // recorded around it.
                NBSActionInstrumentation.onClickEventEnter(viewO, this);
                if (PicturePagerAdapter.this.listener != null) {
                    PicturePagerAdapter.this.listener.OnSingleClick(viewO);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // Inserted at index 0; the returned view itself serves as the page key checked by
        // isViewFromObject.
        container.addView(view, 0);
        return (view);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page matches only the exact view object that instantiateItem returned.
        return (view.equals(o));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    /**
     * Returning null means no adapter state is saved, and restoreState ignores whatever it is
     * given.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }
}
