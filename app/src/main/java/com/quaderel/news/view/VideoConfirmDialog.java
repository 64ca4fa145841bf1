/*
 * A confirm/cancel dialog whose texts can be given two ways. The fluent title, content, cancelText
 * and confirmText calls store strings that onCreate applies once the layout exists. setTitle,
 * setContent, setConfirm, setCancel and the style setters write straight to the views, so onCreate
 * must already have run. A click on either button reports to ConfirmDialogListener and then
 * cancels the dialog.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.view.wheel.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class VideoConfirmDialog extends BaseDialog implements View.OnClickListener {


    /**
     * Callbacks for the two buttons; onClick calls one of them before the dialog is cancelled.
     */
    public interface ConfirmDialogListener {
        void onConfirm(View v);

        void onCancel(View v);
    }

    Button mConfirm;
    Button mCancel;
    TextView mTitle;
    TextView mContent;
    View mDivider;

    private ConfirmDialogListener mListener;
    /**
     * Texts held until onCreate; null means the layout's own text is kept.
     */
    private String mTitleText;
    private String mContentText;
    private String mConfirmText;
    private String mCancelText;


    public VideoConfirmDialog(Context context, ConfirmDialogListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound only here, so the view fields stay null before the dialog is first
        // created.
        setContentView(R.layout.dialog_confirm_video);
        mConfirm = (Button) findViewById(R.id.confirm);
        mContent = (TextView) findViewById(R.id.content);
        mTitle = (TextView) findViewById(R.id.title);
        mCancel = (Button) findViewById(R.id.cancel);

        mDivider = findViewById(R.id.divider);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        if (null != mTitleText)
            mTitle.setText(mTitleText);
        if (null != mContentText)
            mContent.setText(mContentText);
        if (null != mCancelText)
            mCancel.setText(mCancelText);
        if (null != mConfirmText)
            mConfirm.setText(mConfirmText);
        resetWidth();
    }

    /**
     * mListener stays null with this constructor until setConfirmDialogListener is called.
     */
    public VideoConfirmDialog(Context context) {
        super(context);
    }


    public VideoConfirmDialog setContent(String content) {

        // The plain text is replaced at once by the HTML-parsed version, so tags in content are
        // rendered rather than shown.
        mContent.setText(content);
        mContent.setText(Html.fromHtml(content));
        return this;
    }


    public VideoConfirmDialog setTitle(String title) {
        mTitle.setText(title);
        mTitle.setText(Html.fromHtml(title));
        return this;
    }


    public void setContentAndPadding(String content) {

        // Padding is in raw pixels, 50 above and below, not scaled by density.
        mContent.setPadding(0, 50, 0, 50);

        mContent.setText(content);
    }

    public VideoConfirmDialog setConfirm(String content) {
        mConfirm.setText(content);
        return this;
    }


    public VideoConfirmDialog setCancel(String content) {
        // A null or empty label hides both the cancel button and its divider instead of showing a
        // blank button.
        if (TextUtils.isEmpty(content)) {
            mCancel.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        } else {
            mCancel.setText(content);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int vid = v.getId();
        if (vid == R.id.confirm) {
            mListener.onConfirm(v);
        } else if (vid == R.id.cancel) {
            mListener.onCancel(v);
        }
        // Runs after either callback, so a listener cannot keep the dialog open.
        cancel();
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCancleAndConfirmBtnStyle(String cancelText, String confirmText, int cancelType, int confirmType) {
        mCancel.setText(cancelText);
        mConfirm.setText(confirmText);
    }


    /**
     * Turns the dialog into a one-button notice by removing cancel and its divider.
     */
    public void setSingleButtonStyle(String confirmText) {
        mCancel.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
        mConfirm.setText(confirmText);
    }


    public void setConfirmDialogListener(ConfirmDialogListener confirmDialogListener) {
        mListener = confirmDialogListener;
    }


    public VideoConfirmDialog title(String title) {
        // Stored and also applied if the view already exists, so this works before or after
        // onCreate; unlike setTitle, the text is not parsed as HTML.
        mTitleText = title;
        if (null != mTitle)
            mTitle.setText(title);
        return this;
    }

    public VideoConfirmDialog content(String content) {
        mContentText = content;
        if (null != mContent)
            mContent.setText(content);
        return this;
    }



    /*
    *button text
    * */
    public VideoConfirmDialog cancelText(String s) {
        mCancelText = s;
        if (null != mCancel) {
            mCancel.setText(s);
        }
        return this;
    }

    public VideoConfirmDialog confirmText(String s) {
        mConfirmText = s;
        if (null != mConfirm) {
            mConfirm.setText(s);
        }
        return this;
    }


}
