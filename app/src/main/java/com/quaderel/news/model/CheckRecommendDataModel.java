/*
 * Payload holding a single flag, is_recommended, for recommendation checks.
 */
package com.quaderel.news.model;

public class CheckRecommendDataModel {
    public boolean is_recommended;
}
