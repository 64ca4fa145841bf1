/*
 * A person's id, name and logo strings, as used by absentee entries.
 */
package com.quaderel.news.match.model.preview;

/**
 * 人员
 */
public class PreviewPersonModel {

    public String id;
    public String name;
    public String logo;
}
