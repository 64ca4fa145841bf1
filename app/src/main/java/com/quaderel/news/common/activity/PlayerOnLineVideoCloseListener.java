/*
 * Close-button handler for the online video screen: it only finishes the activity. The
 * instrumentation enter and exit calls wrap that finish so the click is recorded around it.
 */
package com.quaderel.news.common.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PlayerOnLineVideoCloseListener implements View.OnClickListener {
    final PlayerOnLineVideoActivity activity;

    PlayerOnLineVideoCloseListener(PlayerOnLineVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
