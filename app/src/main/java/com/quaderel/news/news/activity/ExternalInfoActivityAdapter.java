/*
 * Extends the comment list adapter so that sort changes and load-more events start comment
 * requests on the owning ExternalInfoActivity, whose fields it reads and writes directly.
 */
package com.quaderel.news.news.activity;

import android.content.Context;
import android.view.View;

import com.quaderel.news.news.adapter.CommentListAdapter2;
import com.quaderel.news.view.ProgressDialog;

import java.util.List;

class ExternalInfoActivityAdapter extends CommentListAdapter2 {
    final ExternalInfoActivity activity;

    ExternalInfoActivityAdapter(ExternalInfoActivity activity, Context context, List list, String matchName, View.OnClickListener replyClickListener, View.OnClickListener voteClickListener, View.OnClickListener teamClickListener, View.OnClickListener imageClickListener) {
        super(context, list, matchName, replyClickListener, voteClickListener, teamClickListener, imageClickListener);
        this.activity = activity;
    }

    @Override
    public void onSortChanged(int index) {
        // The sort index is stored on the activity before the request, so requestComments can use
        // the new sort.
        activity.mType = index;
        // The progress dialog is created only on the first sort change and reused after that.
        if (activity.progressDialog == null) {
            activity.progressDialog = new ProgressDialog(activity);
        }
        activity.progressDialog.show();
        activity.requestComments(activity.getNormalPrev(), 5, true);
    }

    @Override
    public void onLoadMore() {
        // Load more continues from activity.prev and falls back to getNormalPrev while prev is
        // null; it passes 4 and false, where a sort change passes 5 and true.
        activity.requestComments(activity.prev == null ? activity.getNormalPrev() : activity.prev, 4, false);
    }
}
