/*
 * A confirm dialog whose title and body are parsed as HTML, with buttons that report to a listener
 * and then close the dialog. The views are looked up in onCreate, so every setter must run after
 * the dialog has been created, or its view fields are still null. Most setters return the dialog
 * so calls can be chained. The remaining helpers restyle or hide buttons and the divider between
 * them.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.view.wheel.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class H5Dialog  extends BaseDialog implements View.OnClickListener {
    Button mConfirm;
    TextView mContent;
    TextView mTitle;
    Button mCancel;

    View mDivider;

    private ConfirmDialogListener mListener;
    /**
     * The listener must be non-null, because onClick calls it for both buttons without a check.
     */
    public H5Dialog(Context context,ConfirmDialogListener listener ) {
        super(context);
        mListener=listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_h5);
        mConfirm = (Button) findViewById(R.id.confirm);
        mContent = (TextView) findViewById(R.id.content);
        mTitle = (TextView) findViewById(R.id.title);
        mCancel=(Button) findViewById(R.id.cancel);
        mDivider=findViewById(R.id.divider);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        resetWidth();
    }

    /**
     * Html.fromHtml interprets markup in the string, so tags such as bold or line breaks render as
     * formatting rather than text.
     */
    public H5Dialog setContent(String content) {
        mContent.setText(Html.fromHtml(content));
        return this;
    }
    public H5Dialog setTitle(String title) {
        // An empty or null title hides the title view. A later non-empty title sets the text but
        // does not make the view visible again.
        if (TextUtils.isEmpty(title)){
            mTitle.setVisibility(View.GONE);
            return this;
        }
        mTitle.setText(Html.fromHtml(title));
        return this;
    }
    public void setContentAndPadding(String str){
        // Padding is in pixels, and this text is set as-is rather than parsed as HTML.
        mContent.setPadding(0,50,0,50);
        mContent.setText(str);
    }

    public H5Dialog setConfirm(String str) {
        mConfirm.setText(str);
        return this;
    }

    public H5Dialog setCancel(String str) {
        mCancel.setText(str);
        return this;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.confirm) {
            mListener.onConfirm(v);
        } else if (v.getId() == R.id.cancel) {
            mListener.onCancel(v);
        }
        // Both buttons close the dialog after the listener has run.
        cancel();
        NBSActionInstrumentation.onClickEventExit();
    }
    public interface ConfirmDialogListener{
        void onConfirm(View v);
        void onCancel(View v);
    }


    public void setCancleAndConfirmBtnStyle(String cancleStr, String confirmStr, int cancleColor, int confirmColor) {
        mCancel.setText(cancleStr);
        mConfirm.setText(confirmStr);

    }
    /**
     * Hiding the divider together with cancel leaves confirm as the only button.
     */
    public void setSingleButtonStyle(String confirmStr){
        mCancel.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
        mConfirm.setText(confirmStr);
    }
    public void hideConfirmButton(){
        mConfirm.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a named color. It throws
     * IllegalArgumentException for anything it cannot parse.
     */
    public void setCancelColor(String hexColor) {
        mCancel.setTextColor(Color.parseColor(hexColor));
    }

    public void setConfirmColor(String hexColor) {
        mConfirm.setTextColor(Color.parseColor(hexColor));
    }
}
