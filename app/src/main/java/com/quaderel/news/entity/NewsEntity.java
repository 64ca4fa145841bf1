/*
 * A news row from a column list. Getters expose the fields, and setters for title, description,
 * litpic, avatar and is_follow let code overwrite display values after parsing.
 */
package com.quaderel.news.entity;

/**
 * An article of a column list; the column header itself is one too.
 */
public class NewsEntity {
    public String aid;
    public String nid;
    public String title;
    public String description;
    public String litpic;
    public int comments_total;
    /**
     * is_follow and avatar have setters but no getters, so readers use the public fields.
     */
    public boolean is_follow;
    public String avatar;

    public NewsEntity() {
    }

    public String getAid() {
        return aid;
    }

    public String getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLitpic() {
        return litpic;
    }

    public int getComments_total() {
        return comments_total;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }
}
