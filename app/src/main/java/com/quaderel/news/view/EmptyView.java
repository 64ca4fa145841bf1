/*
 * Inflates its children from views_empty_view, then switches between states through setState,
 * which shows or hides the spinner, picture, message and retry button together. Every public state
 * method also makes this view visible, so calling one is enough to bring it back after
 * show(false). Retry handling is attached only to the refresh button.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderel.news.R;

/**
 * Placeholder over a list: a spinner while loading, a message (with an optional picture and a
 * retry button, id refresh) when there is nothing to show or loading failed. Click listeners set
 * on this view go to the retry button.
 */
public class EmptyView extends LinearLayout {
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView textView;
    private Button refreshButton;
    private View bottomView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.all_bg_color);
        // Inflated into this view itself, so the ids below must exist in that layout or the later
        // calls fail on a null view.
        LayoutInflater.from(context).inflate(R.layout.views_empty_view, this, true);
        progressBar = (ProgressBar) findViewById(R.id.views_empty_progress);
        imageView = (ImageView) findViewById(R.id.views_empty_image);
        textView = (TextView) findViewById(R.id.views_empty_text);
        refreshButton = (Button) findViewById(R.id.refresh);
        bottomView = findViewById(R.id.views_empty_bottom);
    }

    /**
     * Shows the view in its loading state, or hides it.
     */
    public void show(boolean show) {
        // Showing always resets to the loading state, so any earlier message or button disappears.
        setVisibility(show ? VISIBLE : GONE);
        if (show) {
            onLoading();
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void onLoading() {
        setVisibility(VISIBLE);
        setState(true, 0, null, null);
    }

    public void onEmpty() {
        onEmpty(getContext().getString(R.string.no_data));
    }

    public void onEmpty(String message) {
        setVisibility(VISIBLE);
        setState(false, 0, message, null);
    }

    /**
     * Failure uses the same state as an empty result: message only, with no picture and no button.
     */
    public void onFailed(String message) {
        setVisibility(VISIBLE);
        setState(false, 0, message, null);
    }

    /**
     * Picture (0 for none), message and, when buttonText is given, the retry button with that
     * text.
     */
    public void showNothingData(int imageRes, String message, String buttonText) {
        setVisibility(VISIBLE);
        setState(false, imageRes, message, buttonText);
    }

    /**
     * True shows the network-problem message with the retry button; false goes back to loading.
     */
    public void showNetworkNotGoodStatus(boolean show) {
        if (show) {
            // Uses the no_network picture with the retry button; its click goes to whatever
            // listener setOnRefresh last attached.
            showNothingData(R.drawable.no_network, getContext().getString(R.string.network_not_good),
                    getContext().getString(R.string.refresh_retry));
        } else {
            onLoading();
        }
    }

    public void showBottom(boolean show) {
        // The bottom view is separate from the states; setState never changes it.
        bottomView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnRefresh(OnClickListener listener) {
        // Replaces any earlier listener, since a view holds only one click listener.
        refreshButton.setOnClickListener(listener);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Redirects clicks to the retry button, so taps on the background of this view are not
        // handled here.
        setOnRefresh(listener);
    }

    private void setState(boolean loading, int imageRes, String message, String buttonText) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        // Image resource 0 means no picture.
        imageView.setVisibility(imageRes != 0 ? VISIBLE : GONE);
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
        // A null or empty message hides the text view.
        textView.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        textView.setText(message);
        // Only null hides the button; an empty string still shows a button with no text.
        refreshButton.setVisibility(buttonText == null ? GONE : VISIBLE);
        refreshButton.setText(buttonText);
    }
}
