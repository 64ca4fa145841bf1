/*
 * Wraps one list of ThumbModel in thumbPage, stored by reference, not copied.
 */
package com.alnodor.news.core.event;

import com.quaderel.news.model.ThumbModel;

import java.util.List;

public class ThumbPageHolder {
    public List<ThumbModel> thumbPage;
    public ThumbPageHolder(List<ThumbModel> thumbPage) {
        this.thumbPage = thumbPage;
    }
}
