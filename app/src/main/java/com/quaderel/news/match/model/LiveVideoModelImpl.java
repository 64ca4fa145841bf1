/*
 * Adds nothing to BaseHttpModel; the constructor only passes its URL up.
 */
package com.quaderel.news.match.model;

import com.quaderel.news.mvp.base.core.BaseHttpModel;

public class LiveVideoModelImpl extends BaseHttpModel {
    public LiveVideoModelImpl(String url) {
        super(url);
    }
}
