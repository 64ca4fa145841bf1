/*
 * Plain data holder with four public string fields and no behavior.
 */
package com.quaderel.news.news.entity;

public class GuideDataItemModel {
    public String title;
    public String desc;
    public String btn_text;
    public String img_money;
}
