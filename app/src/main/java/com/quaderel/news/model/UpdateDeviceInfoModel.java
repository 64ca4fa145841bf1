/*
 * Read-only view of the answer to the device-info upload. The getters return the parsed fields,
 * and getData gives the nested Data block, which stays null when nothing fills it.
 */
package com.quaderel.news.model;

/**
 * Answer of the device-info upload: code 0 is success; data is what the server keeps.
 */
public class UpdateDeviceInfoModel {
    public int code;
    public String message;
    public Data data;

    public UpdateDeviceInfoModel() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }


    /**
     * Static, so a Data can be created without an enclosing UpdateDeviceInfoModel instance.
     */
    public static class Data {
        public String language;
        public String registration_id;
        public String timezone;
        public String appsflyer;

        public String getLanguage() {
            return language;
        }

        public String getRegistration_id() {
            return registration_id;
        }

        public String getTimezone() {
            return timezone;
        }

        public String getAppsflyer() {
            return appsflyer;
        }
    }
}
