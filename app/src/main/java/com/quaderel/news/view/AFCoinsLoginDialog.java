/*
 * Shows a full-width dialog at the bottom of the screen that offers either a login or sharing
 * without logging in. The views exist only after onCreate, so the buttons can be used once the
 * dialog has been shown. The login button starts the login screen and leaves the dialog open. The
 * share button closes the dialog and passes the click to the registered listener.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.view.wheel.BaseDialog;
import com.alnodor.news.core.scheme.LoginScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AFCoinsLoginDialog extends BaseDialog implements View.OnClickListener{

    private Button loginBtn;
    private Button shareDirectlyBtn;

    private OnDirectlyClickListener mListener;

    public AFCoinsLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_login);
        initDialog();
        initViews();
        initListener();
    }

    /**
     * This runs after setContentView, inside onCreate. It widens the window to match the screen
     * and pins it to the bottom edge.
     */
    private void initDialog() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    private void initViews()
    {
        loginBtn = (Button)findViewById(R.id.login_btn);
        shareDirectlyBtn = (Button)findViewById(R.id.share_directly);
    }

    private void initListener()
    {
        loginBtn.setOnClickListener(this);
        shareDirectlyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.login_btn)
        {
            // The dialog is not dismissed here, so it is still showing when the user returns from
            // the login screen.
            Intent intent = new LoginScheme.Builder().build().toIntent(getContext());
            getContext().startActivity(intent);
        }
        else if (id == R.id.share_directly)
        {
            // The dialog is dismissed before the callback runs, so the listener sees it already
            // closed. If no listener is set, the only effect is the dismissal.
            if (isShowing()) {
                dismiss();
            }
            if (mListener != null) {
                mListener.onClick(view);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 显示
     */
    public void showDialog() {
        // Calling this again while the dialog is visible does nothing.
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Receives the share button view that was clicked.
     */
    public interface OnDirectlyClickListener {
        void onClick(View v);
    }

    /**
     * Replaces any earlier listener. Passing null means the share button only closes the dialog.
     */
    public void setListener(OnDirectlyClickListener l) {
        this.mListener = l;
    }
}
