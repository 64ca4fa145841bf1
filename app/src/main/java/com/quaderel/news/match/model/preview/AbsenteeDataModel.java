/*
 * Holds one absent player's entry: the person plus shirt number, position, type and logo strings.
 */
package com.quaderel.news.match.model.preview;

/**
 * 缺阵 数据 model
 */
public class AbsenteeDataModel {
    public PreviewPersonModel person;
    public String shirt_number;
    public String position;
    public String type;
    public String logo;
}
