/*
 * Maps title bar clicks onto the chat studio activity: left finishes it, right calls gotoComment,
 * and other buttons keep the base listener's behavior.
 */
package com.quaderel.news.news.activity;

import com.quaderel.news.view.TitleView;

class ChatStudioActivityTitleListener extends TitleView.BaseTitleViewListener {
    final ChatStudioActivity activity;

    ChatStudioActivityTitleListener(ChatStudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClicked() {
        activity.finish();
    }

    @Override
    public void onRightClicked() {
        activity.gotoComment();
    }
}
