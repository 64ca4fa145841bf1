/*
 * Data holder for two image strings, a success text, a list of gift entries and two button labels;
 * it has no behavior.
 */
package com.quaderel.news.news.entity;

import java.util.List;

public class GuideGiftDataModel {

    public String img_ad;
    public String schema_img_ad;
    public String schema_tasklist;
    public SuccessInfoModel success_text;
    public List<GuideGiftDataItemModel> gift_list;
    public String btn_text_more;
    public String btn_text_close;
}
