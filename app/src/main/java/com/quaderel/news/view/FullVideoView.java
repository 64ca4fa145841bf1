/*
 * Sizes a VideoView so the picture keeps its own aspect ratio inside the space the parent offers.
 * Callers store the video's pixel size through the setters, and onMeasure reads those fields on
 * each measure pass. Until both values are positive, the view takes the plain default size for
 * each axis. The setters only log and assign, so new values take effect on the next measure pass.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.quaderel.news.util.Logger;

public class FullVideoView extends VideoView {
    private static final String tag = "FullVideoView";
    private int videoWidth;
    private int videoHeight;

    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size under AT_MOST or EXACTLY, and the stored video size
        // under UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {

            // Cross-multiplying compares the two aspect ratios without floating point. For
            // example, a 1920x1080 video in a 1080x1920 slot gives 1920*1920 > 1080*1080, so
            // height becomes 1080*1080/1920 = 607. Integer division rounds down.
            if (videoWidth * height > videoHeight * width) {
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < videoHeight * width) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        Logger.debug(tag, "setVideoWidth:" + videoWidth);
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        Logger.debug(tag, "setVideoHeight:" + videoHeight);
        this.videoHeight = videoHeight;
    }
}
