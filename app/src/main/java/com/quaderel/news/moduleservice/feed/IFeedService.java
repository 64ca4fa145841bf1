/*
 * Contract for supplying the feed fragment and a base feed class name.
 */
package com.quaderel.news.moduleservice.feed;

import android.support.v4.app.Fragment;

public interface IFeedService {
    Fragment getFeedFragment();
    String getBaseFeedClassName();
}
