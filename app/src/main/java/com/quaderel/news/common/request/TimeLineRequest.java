/*
 * BaseHttpModel subclass that adds nothing beyond passing the tag.
 */
package com.quaderel.news.common.request;

import com.quaderel.news.mvp.base.core.BaseHttpModel;

public class TimeLineRequest extends BaseHttpModel {
    public TimeLineRequest(String tag) {
        super(tag);
    }
}
