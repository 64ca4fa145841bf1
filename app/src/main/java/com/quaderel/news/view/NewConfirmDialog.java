/*
 * A two-button confirm dialog whose layout is inflated in onCreate; the setters write to view
 * fields assigned only there, so they can be used only once the dialog has been created. Either
 * button reports its click to the listener given at construction, and then the dialog cancels
 * itself.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.view.wheel.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NewConfirmDialog extends BaseDialog implements View.OnClickListener{
    Button mConfirm;
    TextView mContent;
    Button mCancel;
    View mDivider;
    /**
     * Invoked on every button click without a null check, so the constructor must receive a
     * non-null listener.
     */
    private ConfirmDialogListener mListener;

    public NewConfirmDialog(Context context, ConfirmDialogListener listener) {
        super(context);
        mListener = listener;
    }

    public interface ConfirmDialogListener {
        void onConfirm(View view);
        void onCancel(View view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_new);
        mConfirm = (Button) findViewById(R.id.confirm);
        mContent = (TextView) findViewById(R.id.content);
        mCancel = (Button) findViewById(R.id.cancel);
        mDivider = findViewById(R.id.divider);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        resetWidth();
    }

    public NewConfirmDialog setContent(String content) {
        mContent.setText(Html.fromHtml(content));
        mContent.setText(content);
        return this;
    }

    public void setContentAndPadding(String contentAndPadding) {
        // Fixed padding of 50 pixels on top and bottom; left and right padding are set to 0.
        mContent.setPadding(0, 50, 0, 50);
        mContent.setText(contentAndPadding);
    }

    public NewConfirmDialog setConfirm(String text) {
        mConfirm.setText(text);
        return this;
    }

    public NewConfirmDialog setCancel(String text) {
        mCancel.setText(text);
        return this;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // The listener runs before cancel(), while the dialog is still showing, and receives the
        // clicked button as its view.
        if (id == R.id.confirm) {
            mListener.onConfirm(view);
        } else if (id == R.id.cancel) {
            mListener.onCancel(view);
        }
        // Runs whichever button was pressed, so the dialog always closes after a click handled
        // here.
        cancel();
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCancleAndConfirmBtnStyle(String cancel, String confirm, int confirmBgDrawable, int confirmTextColor) {
        mCancel.setText(cancel);

        mConfirm.setText(confirm);
    }

    public void setSingleButtonStyle(String string) {
        // Hiding the cancel button and the divider leaves the confirm button as the only visible
        // one of the two.
        mCancel.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
        mConfirm.setText(string);
    }
}
