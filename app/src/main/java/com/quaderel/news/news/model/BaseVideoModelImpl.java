/*
 * Adds nothing to BaseHttpModel; its constructor just passes the URL up.
 */
package com.quaderel.news.news.model;

import com.quaderel.news.mvp.base.core.BaseHttpModel;

public class BaseVideoModelImpl extends BaseHttpModel {
    public BaseVideoModelImpl(String url) {
        super(url);
    }

}
