/*
 * Holds an integer API level in a public static field that is not final, so any code can change
 * it.
 */
package com.quaderel.news.util;

public class ApiConstants {

    public static int M_API_LEVEL = 23;
}
