/*
 * Pairs a list of MainArticalAdDialogDataModel items with a title string, storing both references
 * as given.
 */
package com.alnodor.news.core.event;

import com.quaderel.news.model.MainArticalAdDialogDataModel;

import java.util.List;

public class AdDialogData {
    public List<MainArticalAdDialogDataModel> ads;
    public String title;
    public AdDialogData(List<MainArticalAdDialogDataModel> ads, String title) {
        this.ads = ads;
        this.title = title;
    }
}
