/*
 * Describes a request as a method, a url, a callback string and a list of H5ParamModel parameters,
 * held in private fields behind getters and setters and passed through a Parcel in declaration
 * order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class H5RequestModel implements Parcelable {
    private String method;
    private String url;
    private String callback;
    /**
     * May be null; getParam then returns null, and the Parcel round trip keeps it null.
     */
    private List<H5ParamModel> param;

    public H5RequestModel() {

    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this object.
     */
    public List<H5ParamModel> getParam() {
        return param;
    }

    public void setParam(List<H5ParamModel> param) {
        this.param = param;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings go first and the parameter list last; the Parcel constructor reads
        // them in the same order.
        dest.writeString(this.method);
        dest.writeString(this.url);
        dest.writeString(this.callback);
        dest.writeTypedList(this.param);
    }

    protected H5RequestModel(Parcel in) {
        this.method = in.readString();
        this.url = in.readString();
        this.callback = in.readString();
        // Each parameter is rebuilt through H5ParamModel.CREATOR, so H5ParamModel must itself be
        // Parcelable with matching write and read order.
        this.param = in.createTypedArrayList(H5ParamModel.CREATOR);
    }

    public static final Parcelable.Creator<H5RequestModel> CREATOR = new Parcelable.Creator<H5RequestModel>() {
        @Override
        public H5RequestModel createFromParcel(Parcel source) {
            return new H5RequestModel(source);
        }

        @Override
        public H5RequestModel[] newArray(int size) {
            return new H5RequestModel[size];
        }
    };
}
