/*
 * A preview section that wraps the absentee lists with title and template strings.
 */
package com.quaderel.news.match.model.preview;

/**
 * 缺阵
 */
public class PreviewAbsenteeDataModel {

    public AbsenteeModel data;
    public String title;
    public String template;
}
