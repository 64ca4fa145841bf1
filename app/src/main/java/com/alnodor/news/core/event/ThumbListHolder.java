/*
 * Wraps one list of ThumbModel, stored by reference as given, not copied.
 */
package com.alnodor.news.core.event;

import com.quaderel.news.model.ThumbModel;

import java.util.List;

public class ThumbListHolder {
    public List<ThumbModel> thumbs;
    public ThumbListHolder(List<ThumbModel> thumbs) {
        this.thumbs = thumbs;
    }
}
