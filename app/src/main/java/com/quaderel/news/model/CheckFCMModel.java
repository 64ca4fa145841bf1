/*
 * Holds errno, errmsg and a data block of status and fcm_id.
 */
package com.quaderel.news.model;

public class CheckFCMModel {
    public String errno;
    public String errmsg;
    public DataModel data;

    public static class DataModel {
        public String status;
        public String fcm_id;
    }
}
