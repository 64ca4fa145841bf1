/*
 * Describes one answer option of a race question: its label texts, a percent share and two flags.
 * It can be packed into an Android Parcel. The CREATOR rebuilds it through the protected Parcel
 * constructor, which must read the fields in exactly the order writeToParcel writes them.
 */
package com.quaderel.news.user.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RaceAnswerEntity implements Parcelable {
    public static final Parcelable.Creator<RaceAnswerEntity> CREATOR = new Parcelable.Creator<RaceAnswerEntity>() {
        @Override
        public RaceAnswerEntity createFromParcel(Parcel source) {
            return new RaceAnswerEntity(source);
        }

        @Override
        public RaceAnswerEntity[] newArray(int size) {
            return new RaceAnswerEntity[size];
        }
    };
    public String item;
    public String option;
    public String display;
    /**
     * RaceAnswerView draws this against a bar maximum of 100.
     */
    public int percent;
    public boolean isRight = false;
    public boolean isMyAnswer = false;

    public RaceAnswerEntity() {
    }

    protected RaceAnswerEntity(Parcel in) {
        this.item = in.readString();
        this.option = in.readString();
        this.display = in.readString();
        this.percent = in.readInt();
        // Booleans travel as one byte each; any nonzero byte reads back as true, matching the 1 or
        // 0 written in writeToParcel.
        this.isRight = in.readByte() != 0;
        this.isMyAnswer = in.readByte() != 0;
    }

    public boolean isRight() {
        return isRight;
    }

    public boolean isMyAnswer() {
        return isMyAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.item);
        dest.writeString(this.option);
        dest.writeString(this.display);
        dest.writeInt(this.percent);
        dest.writeByte(this.isRight ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMyAnswer ? (byte) 1 : (byte) 0);
    }
}
