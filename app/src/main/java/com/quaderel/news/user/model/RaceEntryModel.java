/*
 * Holds the entry data for a race screen, is carried in the data field of RaceModel, and can be
 * passed as a Parcel. Only the nine flat fields are written and read, in matching order. The rule
 * list and the account and image models are not written, so an instance rebuilt from a parcel has
 * them null.
 */
package com.quaderel.news.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RaceEntryModel implements Parcelable {
    public static final Parcelable.Creator<RaceEntryModel> CREATOR = new Parcelable.Creator<RaceEntryModel>() {
        @Override
        public RaceEntryModel createFromParcel(Parcel source) {
            return new RaceEntryModel(source);
        }

        @Override
        public RaceEntryModel[] newArray(int size) {
            return new RaceEntryModel[size];
        }
    };
    public String can_ans;
    public int card;
    public String share_url;
    public String share_title;
    public String kwasaddr;
    public int kwaschatid;
    public String answer_img;
    public String amount;
    public String rule_explanation;

    public RaceAcountModel raceAcountModel;
    public List<RaceRuleModel> raceRuleModelList;
    public RaceImageModel raceImageModel;

    /**
     * True only when can_ans is exactly the string "1"; null, "0" or any other text gives false.
     */
    public boolean canJoinRace() {
        return "1".equals(can_ans);
    }

    public RaceEntryModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.can_ans);
        dest.writeInt(this.card);
        dest.writeString(this.share_url);
        dest.writeString(this.share_title);
        dest.writeString(this.kwasaddr);
        dest.writeInt(this.kwaschatid);
        dest.writeString(this.answer_img);
        dest.writeString(this.amount);
        dest.writeString(this.rule_explanation);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; changing one side without the other
     * shifts every later value.
     */
    protected RaceEntryModel(Parcel in) {
        this.can_ans = in.readString();
        this.card = in.readInt();
        this.share_url = in.readString();
        this.share_title = in.readString();
        this.kwasaddr = in.readString();
        this.kwaschatid = in.readInt();
        this.answer_img = in.readString();
        this.amount = in.readString();
        this.rule_explanation = in.readString();
    }
}
