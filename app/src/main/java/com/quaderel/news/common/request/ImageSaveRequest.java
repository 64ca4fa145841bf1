/*
 * BaseHttpModel subclass whose constructor only forwards the tag upward.
 */
package com.quaderel.news.common.request;

import com.quaderel.news.mvp.base.core.BaseHttpModel;

public class ImageSaveRequest extends BaseHttpModel {
    public ImageSaveRequest(String tag) {
        super(tag);
    }
}
