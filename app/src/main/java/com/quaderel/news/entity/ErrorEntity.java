/*
 * The error body can pass between Android components as a Parcelable. writeToParcel writes
 * errCode, message, errMesg and params in that order, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.quaderel.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Error body of a failed request: code and message; params carries the social account (nickname,
 * avatar) when a social login needs a registration first.
 */
public class ErrorEntity implements Parcelable {
    public int errCode;
    public String message;
    public String errMesg;
    public UserEntity params;

    public ErrorEntity() {
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getErrMesg() {
        return errMesg;
    }

    public UserEntity getParams() {
        return params;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout. A field added or moved here must change the Parcel
        // constructor the same way, or every later field is read shifted.
        dest.writeInt(this.errCode);
        dest.writeString(this.message);
        dest.writeString(this.errMesg);
        dest.writeParcelable(this.params, flags);
    }

    protected ErrorEntity(Parcel in) {
        this.errCode = in.readInt();
        this.message = in.readString();
        this.errMesg = in.readString();
        // params may be null, and readParcelable returns null for it; the UserEntity class loader
        // lets the nested object be rebuilt.
        this.params = in.readParcelable(UserEntity.class.getClassLoader());
    }

    public static final Creator<ErrorEntity> CREATOR = new Creator<ErrorEntity>() {
        @Override
        public ErrorEntity createFromParcel(Parcel source) {
            return new ErrorEntity(source);
        }

        @Override
        public ErrorEntity[] newArray(int size) {
            return new ErrorEntity[size];
        }
    };
}
