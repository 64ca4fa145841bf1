/*
 * A placeholder panel shown in place of web content that switches between a loading spinner, an
 * empty or failure message, and a lazily inflated network-error layout. Child views are looked up
 * in onFinishInflate, so the layout file must supply them. Most state methods also repaint the
 * panel background from bgRes, falling back to the share_bg color when it is 0. The network-error
 * layout lives in a ViewStub that is inflated at most once, guarded by isInflate, and is then
 * shown or hidden in place of empty_layout.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;

public class WebEmptyView extends LinearLayout {

    private TextView mTextView;
    /**
     * Progress value stored for callers; nothing in this class draws it.
     */
    private int progress;
    private ProgressBar progressImageView;
    private View bottomView;
    private LinearLayout empty_layout;
    private ViewStub newtwork;
    private boolean isInflate;

    public WebEmptyView(Context context) {
        super(context);
    }

    public WebEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Lookups run after the children are inflated; a missing id leaves the field null, which
        // the loading, empty and failure methods check for.
        mTextView = (TextView) findViewById(R.id.view_list_empty_text);
        progressImageView = (ProgressBar) findViewById(R.id.progress);
        bottomView = findViewById(R.id.bottom_view);
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        newtwork = (ViewStub) findViewById(R.id.newtwork);
        super.onFinishInflate();
    }

    public void onLoading() {
        if (progressImageView != null) {
            progressImageView.setVisibility(View.VISIBLE);
        }
        if (mTextView != null) {
            mTextView.setVisibility(View.GONE);
        }
        if (bgRes != 0) {
            setBackgroundResource(bgRes);
        } else {
            setBackgroundColor(getResources().getColor(R.color.share_bg));
        }
    }

    public void onLoading(String message) {
        if (progressImageView != null) {
            progressImageView.setVisibility(View.VISIBLE);
        }
        if (mTextView != null) {
            // The message is shown alongside the spinner, unlike onLoading() without arguments,
            // which hides the text.
            if (mTextView.getVisibility() != View.VISIBLE) {
                mTextView.setVisibility(View.VISIBLE);
            }
            mTextView.setText(message);
        }
        if (bgRes != 0) {
            setBackgroundResource(bgRes);
        } else {
            setBackgroundColor(getResources().getColor(R.color.share_bg));
        }
    }

    /**
     * Leaves the spinner as it is; onEmptyData also hides it.
     */
    public void onEmpty() {
        if (mTextView != null) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(getContext().getString(R.string.no_data));
        }
        if (bgRes != 0) {
            setBackgroundResource(bgRes);
        } else {
            setBackgroundColor(getResources().getColor(R.color.share_bg));
        }
    }

    public void onEmptyData() {
        if (progressImageView != null) {
            progressImageView.setVisibility(View.GONE);
        }
        if (mTextView != null) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(getContext().getString(R.string.no_data));
        }
        if (bgRes != 0) {
            setBackgroundResource(bgRes);
        } else {
            setBackgroundColor(getResources().getColor(R.color.share_bg));
        }
    }

    public void onEmptyWithBackgroud(int resId) {
        if (mTextView != null) {
            mTextView.setVisibility(View.VISIBLE);
            // Text is cleared so the given drawable alone fills the message view.
            mTextView.setText("");
            mTextView.setBackgroundResource(resId);
        }
        if (bgRes != 0) {
            setBackgroundResource(bgRes);
        } else {
            setBackgroundColor(getResources().getColor(R.color.share_bg));
        }
    }


    public void showBottom(boolean show) {
        bottomView.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    public void onEmpty(String text) {
        // onEmpty first shows the no_data string, which is then replaced with text.
        onEmpty();
        if (mTextView != null) {
            mTextView.setText(text);
        }
        if (bgRes != 0) {
            setBackgroundResource(bgRes);
        } else {
            setBackgroundColor(getResources().getColor(R.color.share_bg));
        }
    }

    /**
     * Changes only the message; the spinner and background stay as they were.
     */
    public void onFailed(String message) {
        if (mTextView != null) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(message);
        }
    }


    public void onProgressChanged(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }


    /**
     * Background resource for the visible panel; 0 means the share_bg color is used instead.
     */
    private int bgRes;

    public void setEmptyBackground(int res) {
        bgRes = res;
    }

    public void show(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
        // With bgRes 0 the background is left untouched; otherwise showing restores bgRes and
        // hiding switches to the plain color.
        if (bgRes != 0) {
            if (show) {
                setBackgroundResource(bgRes);
            } else {
                setBackgroundColor(getResources().getColor(R.color.share_bg));
            }
        }
    }


    public void showNetworkNotGoodStatus(boolean ok) {

        if (ok) {
            // A ViewStub can be inflated only once, so the flag skips inflation on later calls;
            // after inflation, setVisibility on the stub applies to the inflated layout.
            if (!isInflate) {
                newtwork.inflate();
                isInflate = true;
            }
            newtwork.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
            // These ids resolve inside the inflated network layout.
            final ImageView image = (ImageView) findViewById(R.id.image);
            final Button button = (Button) findViewById(R.id.refresh);
            final TextView textView = (TextView) findViewById(R.id.message);
            image.setImageResource(R.drawable.no_network);
            button.setText(getContext().getString(R.string.refresh_retry));
            textView.setText(getContext().getString(R.string.network_not_good));
        } else {
            // Going back from the error view shows the spinner over empty_layout.
            show(true);
            onLoading();
            empty_layout.setVisibility(View.VISIBLE);
            newtwork.setVisibility(View.GONE);
        }
    }

    public void showNetworkNotGoodStatus(String message, int imgRes) {
        // Unlike the boolean form, this makes the panel itself visible first and takes the message
        // and image from the caller.
        show(true);
        if (!isInflate) {
            newtwork.inflate();
            isInflate = true;
        }
        newtwork.setVisibility(View.VISIBLE);
        empty_layout.setVisibility(View.GONE);
        final TextView textView = (TextView) findViewById(R.id.message);
        textView.setText(message);
        final ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(imgRes);
    }


    /**
     * 数据为空
     *
     * @param message 提示
     * @param button  按钮
     */
    public void showNothingData(String message, String button) {
        // Reuses the network layout with a placeholder icon that is hidden straight away, leaving
        // only the message and a relabelled button.
        showNetworkNotGoodStatus(message, R.drawable.ic_launcher);
        final View image = findViewById(R.id.image);
        image.setVisibility(View.GONE);
        final Button buttonView = (Button) findViewById(R.id.refresh);
        buttonView.setText(button);
    }


    public boolean isShowing() {
        // True only when VISIBLE; INVISIBLE and GONE both count as hidden.
        return getVisibility() == View.VISIBLE;
    }
}
