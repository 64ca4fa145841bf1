/*
 * Holds one favourite row. The article or topic field carries the favoured item, and the flags
 * destroy and hide_bottom_bar are handed out as unparsed strings.
 */
package com.quaderel.news.entity;

/**
 * A favourite: an article or a topic, with the time it was added.
 */
public class FavouriteEntity {
    public String created_at;
    public String destroy;
    public String hide_bottom_bar;
    public ArticleEntity article;
    public Topic topic;

    public FavouriteEntity() {
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDestroy() {
        return destroy;
    }

    public String getHide_bottom_bar() {
        return hide_bottom_bar;
    }

    public ArticleEntity getArticle() {
        return article;
    }

    public Topic getTopic() {
        return topic;
    }


    /**
     * Nested topic payload. scheme has no getter and is read as a public field.
     */
    public static class Topic {
        public String id;
        public String content;
        public String scheme;
        public UserEntity author;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public UserEntity getAuthor() {
            return author;
        }
    }
}
