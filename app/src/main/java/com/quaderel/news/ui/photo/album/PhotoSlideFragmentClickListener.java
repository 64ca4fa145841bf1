/*
 * Turns a click on any view it is attached to into a PhotoSlideClickEvent posted on the default
 * EventBus, so subscribers react without holding a reference to the fragment.
 */
package com.quaderel.news.ui.photo.album;

import android.view.View;

import com.alnodor.news.core.event.PhotoSlideClickEvent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

@NBSInstrumented
class PhotoSlideFragmentClickListener implements View.OnClickListener {
    final PhotoSlideFragment fragment;

    PhotoSlideFragmentClickListener(PhotoSlideFragment photoSlideFragment) {
        fragment = photoSlideFragment;
    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit hooks bracket the post, so the event is sent inside
        // one recorded click action.
        NBSActionInstrumentation.onClickEventEnter(view,this);
        EventBus.getDefault().post(new PhotoSlideClickEvent());
        NBSActionInstrumentation.onClickEventExit();
    }
}
