/*
 * Describes a race question with its answer options, the chosen answer and display state, and can
 * be packed into an Android Parcel. The Parcel constructor reads each field back in the order
 * writeToParcel writes it. That includes the nested answer list and the single chosen answer, both
 * of which are themselves RaceAnswerEntity parcels.
 */
package com.quaderel.news.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RaceQuestionEntity implements Parcelable {
    public static final Parcelable.Creator<RaceQuestionEntity> CREATOR = new Parcelable.Creator<RaceQuestionEntity>() {
        @Override
        public RaceQuestionEntity createFromParcel(Parcel source) {
            return new RaceQuestionEntity(source);
        }

        @Override
        public RaceQuestionEntity[] newArray(int size) {
            return new RaceQuestionEntity[size];
        }
    };
    public String period_id;
    public String qid;
    public String question;
    public int seq;
    public List<RaceAnswerEntity> answer_list;

    public boolean is_right;
    public boolean is_lookup = false;
    public RaceAnswerEntity myAnswer;

    public String uiContent;
    public String tips;

    public RaceQuestionEntity() {
    }

    protected RaceQuestionEntity(Parcel in) {
        this.period_id = in.readString();
        this.qid = in.readString();
        this.question = in.readString();
        this.seq = in.readInt();
        // readList appends into an existing list, so a fresh empty ArrayList is created first; the
        // class loader lets it rebuild the RaceAnswerEntity items.
        this.answer_list = new ArrayList<>();
        in.readList(this.answer_list, RaceAnswerEntity.class.getClassLoader());
        // writeParcelable records a null myAnswer as a null marker, so this returns null for a
        // question with no chosen answer.
        this.myAnswer = in.readParcelable(RaceAnswerEntity.class.getClassLoader());
        this.is_right = in.readByte() != 0;
        this.is_lookup = in.readByte() != 0;
        uiContent = in.readString();
        tips = in.readString();
    }

    public boolean isLookupMode() {
        return is_lookup;
    }

    public boolean isRight() {
        return is_right;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.period_id);
        dest.writeString(this.qid);
        dest.writeString(this.question);
        dest.writeInt(this.seq);
        dest.writeList(this.answer_list);
        dest.writeParcelable(this.myAnswer, flags);
        dest.writeByte(this.is_right ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_lookup ? (byte) 1 : (byte) 0);
        dest.writeString(this.uiContent);
        dest.writeString(this.tips);
    }
}
