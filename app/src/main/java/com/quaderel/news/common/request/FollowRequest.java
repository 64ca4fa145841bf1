/*
 * BaseHttpModel subclass that adds nothing beyond forwarding the tag.
 */
package com.quaderel.news.common.request;

import com.quaderel.news.mvp.base.core.BaseHttpModel;

public class FollowRequest extends BaseHttpModel {
    public FollowRequest(String tag) {
        super(tag);
    }
}
