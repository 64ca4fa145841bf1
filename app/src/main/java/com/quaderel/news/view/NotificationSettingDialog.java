/*
 * A dialog with a title, a description, a confirm button and a close button; subclasses supply the
 * confirm action through onConfirm. The texts passed to the constructor are stored and applied in
 * onCreate, after the content view is set, because the text views exist only from then on.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.view.wheel.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class NotificationSettingDialog extends BaseDialog implements View.OnClickListener {

    private Button mConfirmBtn;
    private TextView mDescTextView;
    private TextView mTitleTextView;
    private ImageView mCloseBtn;
    private String mTitle;
    private String mDesc;

    public NotificationSettingDialog(Context context, String title, String desc) {
        super(context);
        mTitle = title;
        mDesc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_notification_setting);
        mConfirmBtn = (Button) findViewById(R.id.notification_button_confirm);
        mDescTextView = (TextView) findViewById(R.id.notification_desc);
        mTitleTextView = (TextView) findViewById(R.id.notification_title);
        mCloseBtn = (ImageView) findViewById(R.id.notification_button_close);
        mTitleTextView.setText(mTitle);
        mDescTextView.setText(mDesc);
        mConfirmBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        resetWidth();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // Confirm runs onConfirm before the dialog is cancelled, while close only cancels. Both
        // paths end in cancel, so any cancel listener fires either way.
        if (id == R.id.notification_button_confirm) {
            onConfirm();
        } else if (id == R.id.notification_button_close) {
        }
        cancel();
        NBSActionInstrumentation.onClickEventExit();
    }

    public abstract void onConfirm();
}
