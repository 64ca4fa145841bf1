/*
 * Holds no fields; it has only a no-argument constructor.
 */
package com.quaderel.news.model;

/**
 * A line of the fans ranking explanation.
 */
public class FansRankingExplainModel {

    public FansRankingExplainModel() {
    }
}
