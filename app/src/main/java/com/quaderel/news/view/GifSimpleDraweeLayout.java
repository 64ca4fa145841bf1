/*
 * Shows a picture that may be a GIF, first as a still image and then, on tap, as the animated
 * version with a progress ring. setupView stores the source and size, sizes the inner image, and
 * shows or hides the GIF mark and play button. It then loads a still from the thumbnail or,
 * failing that, the full url. A tap on the layout or on the play button starts the animated load
 * while the play button is visible and GIF loading is enabled. Otherwise the tap goes to the
 * listener. The load callbacks flip the play button and progress ring between visible and gone.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.imageloader.progress.CircleProgressView;
import com.quaderel.news.imageloader.progress.ProgressListener;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.view.chat.IChatGraphicViewListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GifSimpleDraweeLayout extends FrameLayout implements
        View.OnClickListener {
    private UnifyImageView mSimpleDraweeView;
    private ImageView mPlayImageView;
    private ImageView mGifMarkImageView;

    private String mUrl;
    private String mThumb;
    private int mWidth;
    private int mHeight;
    private boolean isGif;

    private Context mContext;
    private CircleProgressView mCircleProgressView;

    private IChatGraphicViewListener mListener;
    /**
     * When false, every tap goes to the listener and the animated load is never started from a
     * click.
     */
    private boolean mEnableLoadGif = true;

    public GifSimpleDraweeLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GifSimpleDraweeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public GifSimpleDraweeLayout(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View.inflate(mContext, R.layout.view_simple_gif_layout, this);
        mSimpleDraweeView = (UnifyImageView) findViewById(R.id.image);
        mPlayImageView = (ImageView) findViewById(R.id.play);
        mGifMarkImageView = (ImageView) findViewById(R.id.mark);
        mCircleProgressView = (CircleProgressView) findViewById(R.id.progressView);

        // The play button and the layout itself share this one click handler. The instanceof check
        // in onClick tells their taps apart.
        mPlayImageView.setOnClickListener(this);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v instanceof GifSimpleDraweeLayout
                || v.getId() == R.id.play) {
            // A visible play button means the animated image has not been loaded yet. Hiding it
            // first means a second tap during loading reaches the listener instead of starting
            // another load.
            if (mPlayImageView.getVisibility() == View.VISIBLE && mEnableLoadGif) {
                mPlayImageView.setVisibility(View.GONE);
                loadGif();
            } else if (mListener != null) {
                mListener.onImageClicked(mSimpleDraweeView, mUrl);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setupView(String thumb, String url, int width, int height,
                          boolean isGif) {
        // A repeat call with the same non-null url and the same non-zero size returns early,
        // leaving the current image and play state untouched. A zero width or height never
        // short-circuits.
        if (mUrl != null && url != null && mUrl.equals(url) && mWidth != 0 && mHeight != 0
                && mWidth == width && mHeight == height) {
            return;
        }
        mUrl = url;
        mWidth = width;
        mHeight = height;
        this.isGif = isGif;
        mThumb = thumb;

        // width and height go straight into layout params, so they are pixels or constants such as
        // MATCH_PARENT.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width, height);
        mSimpleDraweeView.setLayoutParams(layoutParams);

        if (isGif) {
            mGifMarkImageView.setVisibility(View.VISIBLE);
            mPlayImageView.setVisibility(View.VISIBLE);
        } else {
            mGifMarkImageView.setVisibility(View.GONE);
            mPlayImageView.setVisibility(View.GONE);
        }
        loadPic();
    }

    private void loadPic() {
        // An empty or null thumbnail falls back to the full url. The fourth argument is false here
        // and true in loadGif.
        ImageLoader2.getInstance().load(getContext(), TextUtils.isEmpty(mThumb) ? mUrl : mThumb, mSimpleDraweeView, false, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onSuccess(Drawable bitmap, boolean animate) {
                super.onSuccess(bitmap, animate);
                // When the loader reports an animated result, the GIF mark and play button are
                // shown even if setupView was called with isGif false.
                if (animate) {
                    mPlayImageView.setVisibility(VISIBLE);
                    mGifMarkImageView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }
        });
    }

    private void loadGif() {
        ImageLoader2.getInstance().load(getContext(), mUrl, mSimpleDraweeView, true, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onSuccess(Drawable bitmap, boolean animate) {
                super.onSuccess(bitmap, animate);
                // On success the play button is hidden again and the ring removed, leaving the
                // animated image in place.
                mPlayImageView.setVisibility(GONE);
                mCircleProgressView.setVisibility(GONE);
            }

            @Override
            public void onFail() {
                super.onFail();
                // Restoring the play button on failure lets the next tap retry the load.
                mCircleProgressView.setVisibility(GONE);
                mPlayImageView.setVisibility(VISIBLE);
            }
        }, new ProgressListener() {
            @Override
            public void onProgress(boolean isComplete, int percentage, long bytesRead, long totalBytes) {
                // The ring stays visible and tracks the percentage until the loader reports
                // completion.
                if (isComplete) {
                    mCircleProgressView.setVisibility(GONE);
                } else {
                    mCircleProgressView.setProgress(percentage);
                    mCircleProgressView.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void setIChatGraphicViewListener(IChatGraphicViewListener listener) {
        mListener = listener;
    }

    /**
     * Passing false for enableLoadGif turns every tap into a listener call. The one-argument
     * overload keeps whatever flag was set before.
     */
    public void setIChatGraphicViewListener(IChatGraphicViewListener listener, boolean enableLoadGif) {
        mListener = listener;
        mEnableLoadGif = enableLoadGif;
    }
}
