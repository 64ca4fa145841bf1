/*
 * Keeps the media model it was last given and loads that model's url into the inherited image
 * view; a null model passes null to setImageURI.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Picture cell of a feed post. Its media model holds the picture url and the media type (1
 * image, 2 GIF, 3 video cover); the caller shows the type mark beside it.
 */
public class MediaSimpleDraweeView extends UnifyImageView {
    private MediaModel mediaModel;

    public MediaSimpleDraweeView(Context context) {
        super(context);
    }

    public MediaSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Setting a model loads its picture at once through refresh.
     */
    public void setMediaModel(MediaModel model) {
        mediaModel = model;
        refresh();
    }

    /**
     * Loads the model's picture again, e.g. after the cell got new layout params.
     */
    public void refresh() {
        setImageURI(mediaModel == null ? null : mediaModel.url);
    }

    /**
     * Plain holder with public mutable fields; a change to url shows only on the next refresh or
     * setMediaModel.
     */
    public static class MediaModel {
        public String url;
        public int type;

        public MediaModel(String url, int type) {
            this.url = url;
            this.type = type;
        }
    }
}
