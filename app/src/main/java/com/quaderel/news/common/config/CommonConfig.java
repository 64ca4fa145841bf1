/*
 * Holds one mutable static integer, maxCount, shared through the process and starting at 100.
 */
package com.quaderel.news.common.config;

public class CommonConfig {
    public static int maxCount = 100;

}
