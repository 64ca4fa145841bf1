/*
 * Image view that hands every URI to ImageLoader2 and sizes itself from an optional aspect ratio.
 * setImageURI(Uri) turns the URI into its string form and uses the string path. onMeasure copies
 * both measure specs into a reused pair, lets ImageSizeAdjuster rewrite them from the ratio,
 * layout params and padding, and passes the result to ImageView.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.imageloader.util.ImageSizeAdjuster;

/**
 * The app's image view: setImageURI takes remote (http/https), file, content and resource URIs
 * and loads them through ImageLoader2, GIFs included. An aspect ratio (width / height) fixes the
 * wrap-content or zero dimension from the other one.
 */
public class UnifyImageView extends ImageView {
    /**
     * 0 until setAspectRatio is called; ImageSizeAdjuster receives the value as it stands.
     */
    private float aspectRatio;
    private final ImageSizeAdjuster.MeasureSpecPair measureSpec = new ImageSizeAdjuster.MeasureSpecPair();

    public UnifyImageView(Context context) {
        super(context);
    }

    public UnifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnifyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageURI(Uri uri) {
        // A null Uri reaches the string overload as null and so clears the image.
        setImageURI(uri == null ? null : uri.toString());
    }

    /**
     * A null or empty url clears the image.
     */
    public void setImageURI(String url) {
        if (url == null || url.length() == 0) {
            setImageDrawable(null);
            return;
        }
        ImageLoader2.getInstance().loadImage(getContext(), url, this, false, null);
    }

    public void setAspectRatio(float aspectRatio) {
        // Layout is requested only when the ratio changes, so repeated calls with the same value
        // start no new measure pass.
        if (aspectRatio != this.aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    /**
     * The animated drawable shown now, or null when the image is not a GIF.
     */
    public GifDrawable getGifDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof GifDrawable ? (GifDrawable) drawable : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both fields are overwritten on every pass, so no value from an earlier measure survives.
        measureSpec.width = widthMeasureSpec;
        measureSpec.height = heightMeasureSpec;
        ImageSizeAdjuster.applyAspectRatio(measureSpec, aspectRatio, getLayoutParams(),
                getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        super.onMeasure(measureSpec.width, measureSpec.height);
    }
}
