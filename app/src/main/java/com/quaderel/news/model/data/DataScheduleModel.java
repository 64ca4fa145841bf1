/*
 * Holds a schedule as a list of rounds plus a list of DataModel matches. The nested
 * ScheduleRoundsModel describes each round by url, name and a current flag. Both classes parcel
 * their fields in declaration order and rebuild them through their own CREATOR, so the outer list
 * of rounds is written and read with ScheduleRoundsModel.CREATOR. isVilid looks only at the
 * rounds.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 赛程的数据
 */
public class DataScheduleModel implements Parcelable {

    public List<ScheduleRoundsModel> rounds;
    public List<DataModel> matches;

    /**
     * A schedule that has rounds but a null or empty matches list still counts as valid; one with
     * no rounds does not.
     */
    public boolean isVilid() {
        return rounds != null && !rounds.isEmpty();
    }

    public DataScheduleModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.rounds);
        dest.writeTypedList(this.matches);
    }

    protected DataScheduleModel(Parcel in) {
        this.rounds = in.createTypedArrayList(ScheduleRoundsModel.CREATOR);
        this.matches = in.createTypedArrayList(DataModel.CREATOR);
    }

    public static final Parcelable.Creator<DataScheduleModel> CREATOR = new Parcelable.Creator<DataScheduleModel>() {
        @Override
        public DataScheduleModel createFromParcel(Parcel source) {
            return new DataScheduleModel(source);
        }

        @Override
        public DataScheduleModel[] newArray(int size) {
            return new DataScheduleModel[size];
        }
    };

    /**
     * One round entry, where current marks the round through a boolean that the getters and
     * setters expose alongside url and name.
     */
    public static class ScheduleRoundsModel implements Parcelable {
        public String url;
        public String name;
        public boolean current;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCurrent() {
            return current;
        }

        public void setCurrent(boolean current) {
            this.current = current;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public ScheduleRoundsModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.name);
            // The boolean is stored as a byte: 1 for true and 0 for false.
            dest.writeByte(this.current ? (byte) 1 : (byte) 0);
        }

        protected ScheduleRoundsModel(Parcel in) {
            this.url = in.readString();
            this.name = in.readString();
            // Any non-zero byte reads as true, so a written 1 becomes true and a 0 becomes false.
            this.current = in.readByte() != 0;
        }

        public static final Parcelable.Creator<ScheduleRoundsModel> CREATOR = new Parcelable.Creator<ScheduleRoundsModel>() {
            @Override
            public ScheduleRoundsModel createFromParcel(Parcel source) {
                return new ScheduleRoundsModel(source);
            }

            @Override
            public ScheduleRoundsModel[] newArray(int size) {
                return new ScheduleRoundsModel[size];
            }
        };
    }
}
