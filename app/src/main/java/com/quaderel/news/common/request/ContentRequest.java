/*
 * BaseHttpModel subclass that only passes its tag to the parent.
 */
package com.quaderel.news.common.request;

import com.quaderel.news.mvp.base.core.BaseHttpModel;

public class ContentRequest extends BaseHttpModel {
    public ContentRequest(String tag) {
        super(tag);
    }
}
