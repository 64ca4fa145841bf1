/*
 * Defines the text-live presenter, which requests goals with a single long argument, and the view,
 * which receives either a list of TextLiveGoalModel or a Volley error.
 */
package com.quaderel.news.match.contract;

import com.quaderel.news.match.model.TextLiveGoalModel;
import com.quaderel.news.mvp.base.core.MvpPresenter;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley2.error.VolleyError;

import java.util.List;

public interface TextLiveContract {
   interface TextLivePresenter extends MvpPresenter<TextLiveView> {
       public void requestGoals(long l);
   }

    interface TextLiveView extends MvpView {
        public void onHttpResponse(List<TextLiveGoalModel> list);
        public void onHttpError(VolleyError error);
    }
}
