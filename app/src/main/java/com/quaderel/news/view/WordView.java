/*
 * Splits article text into a vertical stack of child views: text segments, images and videos,
 * built by a caller-supplied WordViewCallBack. setData stores the content and placeholder lists,
 * then addViewForThreadInfo scans the content with a pattern built from all placeholders. It emits
 * a text view for each gap and an image or video view for each match, then appends trailing text
 * and any extra end-of-article media. The mListImageView and mListVideoView lists record the media
 * views in the order they were added, so the getters can return them by index. setData must run
 * before those getters, because it creates the lists.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按占位符把文章内容拆分成文字、图片和视频视图并依次显示。
 */

public class WordView extends LinearLayout {

    /**
     * A matched placeholder containing this substring is treated as an image; any other match is
     * treated as a video.
     */
    public static final String PICTURE = "p";
    public static final String VIDEO = "v";
    private final String TAG = "WordView";

    private List<String> mPlaceholder;
    private List<String> mImagePlaceholder;
    private List<String> mVideoPlaceholder;
    private String mContent;
    private List<Integer> mImageListPosition;
    private List<Integer> mVideoListPosition;
    /**
     * Used as a set of placeholders that already produced a view; a key is only added when the
     * callback returned a non-null view.
     */
    private Map<String, String> map;
    private WordViewCallBack callBack;
    private List<View> mListImageView; // 记录已添加的ImageView
    private List<View> mListVideoView;

    public WordView(Context context) {
        super(context);
        init();
    }

    public WordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
    }

    /**
     * Rebuilds every child view from scratch. mPlaceholder lists the image placeholders before the
     * video ones, and null or empty lists are simply skipped.
     */
    public void setData(String content,
                        List<String> imagePlaceholder,
                        List<Integer> imageListPosition,
                        List<String> videoPlaceholder,
                        List<Integer> videoListPosition,
                        WordViewCallBack callback) {
        this.mContent = content;
        this.mImageListPosition = imageListPosition;
        this.mVideoListPosition = videoListPosition;
        this.callBack = callback;
        this.mImagePlaceholder = imagePlaceholder;
        this.mVideoPlaceholder = videoPlaceholder;

        mListImageView = new ArrayList<>();
        mListVideoView = new ArrayList<>();
        mPlaceholder = new ArrayList<>();
        map = new HashMap<>();

        if (mImagePlaceholder != null && mImagePlaceholder.size() > 0) {
            mPlaceholder.addAll(mImagePlaceholder);
        }

        if (mVideoPlaceholder != null && mVideoPlaceholder.size() > 0) {
            mPlaceholder.addAll(mVideoPlaceholder);
        }

        addViewForThreadInfo();
    }

    /**
     * Only swaps the callback; existing children stay until the next setData rebuild.
     */
    public void setWordViewCallBack(WordViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Fallback when nothing can be matched: the whole content becomes one text view, followed by
     * the end-of-article media.
     */
    private void defaultHandle() {
        addText(mContent);
        addImageViewInEnd();
        addVideoInEnd();
    }

    private void addViewForThreadInfo() {
        this.removeAllViews();
        mListImageView.clear();

        if (mPlaceholder == null || mPlaceholder.size() == 0) {
            defaultHandle();
            return;
        }

        // If CommonUtils.compilePattern yields null, the content is shown unsplit via
        // defaultHandle.
        Pattern pattern = CommonUtils.compilePattern(mPlaceholder);
        if (pattern == null) {
            defaultHandle();
            return;
        }

        Matcher matcher = pattern.matcher(mContent);
        int position = 0;
        String test = "";
        while (matcher.find()) {
            // The continue leaves position unchanged, so the next gap's substring starts after the
            // last accepted match.
            if (map.containsKey(matcher.group())) { // 如果两次同place的图片则无视第二张
                continue;
            }

            String text = mContent.substring(position, matcher.start());
            if (matcher.group().contains(PICTURE)) {
                // When a placeholder starts exactly where the previous one ended, there is no gap
                // text, so only the media view is added.
                if (position == matcher.start()) {
                    test += "[图片]";
                    addImage(matcher.group());
                } else {
                    test = test + text + "[图片]";
                    addText(text);
                    addImage(matcher.group());
                }
            } else {
                if (position == matcher.start()) {
                    test += "[视频]";
                    addVideo(matcher.group());
                } else {
                    test = test + text + "[视频]";
                    addText(text);
                    addVideo(matcher.group());
                }
            }

            position = matcher.end();
        }

        // Adds any text after the last accepted placeholder; if the content ends with a
        // placeholder, nothing is added.
        if (position < mContent.length()) {
            String end = mContent.substring(position, mContent.length());
            test = test + end;
            addText(end);
        }

        addImageViewInEnd();
        addVideoInEnd();
    }

    private void addText(@NonNull String content) {
        // Empty segments are dropped here, so adjacent placeholders never create blank text views.
        if (callBack == null || TextUtils.isEmpty(content)) {
            return;
        }

        View textView = callBack.addTextView(content);
        if (textView != null) {
            this.addView(textView);
        }
    }

    private void addImage(String placeholder) {
        if (callBack != null) {
            View image = callBack.addImageView(placeholder);

            if (image != null) {
                this.addView(image);
                map.put(placeholder, placeholder);
                mListImageView.add(image);
            }
        }
    }

    /**
     * Appends images that are not placed inline. The second argument continues numbering after the
     * inline placeholders: with 3 image placeholders and positions [5, 8], the callback receives
     * (5, 3) and then (8, 4).
     */
    private void addImageViewInEnd() {
        if (mImageListPosition == null) {
            return;
        }

        // A null placeholder list counts as no inline images.
        if (mImageListPosition.size() > 0) {
            for (int i = 0, size = mImageListPosition.size(); i < size; i++) {
                if (callBack != null) {
                    View imageView = callBack.addImageViewInEnd(mImageListPosition.get(i), (mImagePlaceholder == null ? 0 : mImagePlaceholder.size()) + i);
                    if (imageView != null) {
                        this.addView(imageView);
                        mListImageView.add(imageView);
                    }
                }
            }
        } else if (mImageListPosition.size() == 0 && mImagePlaceholder != null && mImagePlaceholder.size() > 0 && mListImageView.size() == 0) { // add all image when it is no picture placeholder and image list.
            for (int i = 0; i < mImagePlaceholder.size(); i++) {
                if (callBack != null) {
                    View imageView = callBack.addImageViewInEnd(i, i);
                    if (imageView != null) {
                        this.addView(imageView);
                        mListImageView.add(imageView);
                    }
                }
            }
        }
    }

    private void addVideo(String placeholder) {
        if (callBack != null) {
            View image = callBack.addVideoView(placeholder);

            if (image != null) {
                this.addView(image);
                map.put(placeholder, placeholder);
                mListVideoView.add(image);
            }
        }

        Logger.error(TAG, ("-==wordview child count:" + this.getChildCount()));
    }

    private void removeVideoView() {
        Logger.error("android", ("-==count" + this.getChildCount()));
        for (int i = 0; i < this.getChildCount(); i++) {
            if (this.getChildAt(i) != null) {
                Logger.error("android", ("-==" + this.getChildAt(i).getClass()));
            }
        }
    }

    /**
     * Mirrors addImageViewInEnd, but the callback receives only the position, with no running
     * index.
     */
    private void addVideoInEnd() {
        if (mVideoListPosition == null) {
            return;
        }

        if (mVideoListPosition.size() > 0) {
            for (int i = 0, size = mVideoListPosition.size(); i < size; i++) {
                if (callBack != null) {
                    View imageView = callBack.addVideoViewInEnd(mVideoListPosition.get(i));
                    if (imageView != null) {
                        this.addView(imageView);
                        mListVideoView.add(imageView);
                    }
                }
            }
        } else if (mVideoListPosition.size() == 0 && mVideoPlaceholder != null && mVideoPlaceholder.size() > 0 && mListVideoView.size() == 0) { // add all video when there is no video position list and no video added.
            for (int i = 0; i < mVideoPlaceholder.size(); i++) {
                if (callBack != null) {
                    View imageView = callBack.addVideoViewInEnd(i);
                    if (imageView != null) {
                        this.addView(imageView);
                        mListVideoView.add(imageView);
                    }
                }
            }
        }
    }

    /**
     * The index counts only recorded image views: inline images first, then end images. An index
     * past the end yields null instead of throwing.
     */
    public View getChildImageView(int index) {
        if (index >= mListImageView.size()) {
            return null;
        } else {
            return mListImageView.get(index);
        }
    }

    public int getChildImageViewCount() {
        return mListImageView.size();
    }

    public View getChildVideoView(int index) {
        if (index >= mListVideoView.size()) {
            return null;
        } else {
            return mListVideoView.get(index);
        }
    }

    /**
     * Each method returns the view to insert, or null to insert nothing for that item.
     */
    interface WordViewCallBack {
        View addTextView(String content);

        View addImageView(String placeHolder);

        /**
         * pos is a value from the image position list, or the placeholder index in the fallback;
         * index is the image's overall sequence number.
         */
        View addImageViewInEnd(int pos, int index);

        View addVideoView(String placeHolder);

        View addVideoViewInEnd(int pos);
    }
}
