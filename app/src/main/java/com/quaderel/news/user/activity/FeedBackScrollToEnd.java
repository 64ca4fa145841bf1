/*
 * Runnable posted to the list so that the scroll to the end runs after the adapter change has been
 * laid out.
 */
package com.quaderel.news.user.activity;

class FeedBackScrollToEnd implements Runnable {
    final FeedBackActivity activity;

    FeedBackScrollToEnd(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Scrolls to getItemCount(), one past the last index. RecyclerView's smooth scroller
        // treats that as the end of the list.
        this.activity.mRecyclerView.smoothScrollToPosition(this.activity.mAdapter.getItemCount());
    }
}
