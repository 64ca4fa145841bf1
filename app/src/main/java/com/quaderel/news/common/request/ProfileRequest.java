/*
 * BaseHttpModel subclass that only hands its tag to the parent.
 */
package com.quaderel.news.common.request;

import com.quaderel.news.mvp.base.core.BaseHttpModel;

public class ProfileRequest extends BaseHttpModel {
    public ProfileRequest(String tag) {
        super(tag);
    }
}
