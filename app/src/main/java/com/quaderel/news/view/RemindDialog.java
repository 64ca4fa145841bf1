/*
 * Builds its content in code: a white vertical layout with the title in 18sp text, the message
 * padded above and below, and a button with the platform's OK string that dismisses the dialog.
 * The constructor takes the message before the title.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.view.wheel.BaseDialog;

/**
 * Notice with a title, a message and an OK button that closes it.
 */
public class RemindDialog extends BaseDialog {

    public RemindDialog(Context context, String message, String title) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        // 16dp padding, used on all four sides of the layout and above and below the message: at
        // density 2.0 that is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(18);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(0xFF555555);
        messageView.setPadding(0, padding, 0, padding);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(titleView);
        layout.addView(messageView);
        layout.addView(ok);
        setContentView(layout);
    }
}
