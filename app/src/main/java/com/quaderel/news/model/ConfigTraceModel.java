/*
 * Holds a trace setting made of a switch string, a domain, a list of browser names and an int time
 * limit, and parcels them in declaration order. ConfigModel embeds two of these.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConfigTraceModel implements Parcelable {
    public static final Creator<ConfigTraceModel> CREATOR = new Creator<ConfigTraceModel>() {
        @Override
        public ConfigTraceModel createFromParcel(Parcel in) {
            return new ConfigTraceModel(in);
        }

        @Override
        public ConfigTraceModel[] newArray(int size) {
            return new ConfigTraceModel[size];
        }
    };
    public String switch_on;
    public String domain;
    public List<String> browsers;
    public int time_limit;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.switch_on);
        dest.writeString(this.domain);
        // A null list round-trips as null and an empty list as empty, since writeStringList
        // records -1 for null and createStringArrayList returns null for it.
        dest.writeStringList(this.browsers);
        dest.writeInt(this.time_limit);
    }

    public ConfigTraceModel() {
    }

    protected ConfigTraceModel(Parcel in) {
        this.switch_on = in.readString();
        this.domain = in.readString();
        this.browsers = in.createStringArrayList();
        this.time_limit = in.readInt();
    }
}
