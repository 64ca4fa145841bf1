/*
 * Closes the picture viewer when the view this listener is set on is tapped.
 */
package com.quaderel.news.common.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ShowPicCloseListener implements View.OnClickListener {
    final ShowPicActivity activity;

    ShowPicCloseListener(ShowPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg2) {
        // The enter and exit calls bracket finish, so the instrumentation records the click around
        // the close.
        NBSActionInstrumentation.onClickEventEnter(arg2, this);
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
