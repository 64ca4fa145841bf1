/*
 * A BaseHttpModel subtype that only forwards the tag. FavouritePresenter uses it for its requests.
 */
package com.quaderel.news.user.presenter;

import com.quaderel.news.mvp.base.core.BaseHttpModel;

public class UserHttpClient extends BaseHttpModel {
    public UserHttpClient(String tag) {
        super(tag);
    }
}
