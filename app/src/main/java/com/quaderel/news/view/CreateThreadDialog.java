/*
 * Builds a vertical layout in code holding a spinner, a message line and a cancel button, and uses
 * it as the dialog's content. The caller sets the text with setContent and can hide the spinner
 * with showProgress. The cancel button first tells the listener and then cancels the dialog.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderel.news.view.wheel.BaseDialog;

/**
 * "Sending" dialog of the post composer: a spinner, a message and a cancel button that tells the
 * listener and closes the dialog.
 */
public class CreateThreadDialog extends BaseDialog {
    private final ProgressBar progressBar;
    private final TextView contentView;

    public interface DialogListener {
        void onCancel(View v);
    }

    /**
     * The listener is used without a null check when cancel is tapped, so it must not be null.
     */
    public CreateThreadDialog(Context context, final DialogListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xFFFFFFFF);
        // 16 dp of padding, reused as the vertical spacing around the message.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        contentView = new TextView(context);
        contentView.setTextColor(0xFF333333);
        contentView.setPadding(0, padding, 0, padding);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(v);
                // cancel() rather than dismiss(), so any cancel listener on the dialog also runs.
                cancel();
            }
        });
        layout.addView(progressBar);
        layout.addView(contentView);
        layout.addView(cancel);
        setContentView(layout);
        // Touches outside the dialog do not close it; the button closes it instead.
        setCanceledOnTouchOutside(false);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
