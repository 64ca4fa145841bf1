/*
 * Holds no fields; it has only a no-argument constructor.
 */
package com.quaderel.news.model;

/**
 * The article a comment list belongs to.
 */
public class ArticleCommentModel {

    public ArticleCommentModel() {
    }
}
