/*
 * Holds a schedule description plus a list of rounds, each round pairing a template string with
 * its content, and lets both levels pass through an Android Parcel. The outer writeToParcel writes
 * the description and then the rounds as a typed list. The Parcel constructor reads them back in
 * that same order, rebuilding each round through RoundsModel.CREATOR. TemplateEnum gathers the
 * string values that a round's template field can be compared against.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 积分赛程数据
 */

public class RoundsTemplateModel implements Parcelable {
    /**
     * Parcel's string methods write a null description and read it back as null.
     */
    public String description;
    public List<RoundsModel> rounds;

    public RoundsTemplateModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeTypedList(this.rounds);
    }

    protected RoundsTemplateModel(Parcel in) {
        this.description = in.readString();
        // Must stay in step with writeToParcel: description first, then the round list, or the
        // bytes land in the wrong fields.
        this.rounds = in.createTypedArrayList(RoundsModel.CREATOR);
    }

    public static final Creator<RoundsTemplateModel> CREATOR = new Creator<RoundsTemplateModel>() {
        @Override
        public RoundsTemplateModel createFromParcel(Parcel source) {
            return new RoundsTemplateModel(source);
        }

        @Override
        public RoundsTemplateModel[] newArray(int size) {
            return new RoundsTemplateModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no special content flags are reported.
        return 0;
    }

    public static class RoundsModel implements Parcelable {
        public String template;
        public String content;

        public RoundsModel() {
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The constructor reads these back in this order, template then content; changing the
            // order on only one side would swap the two values.
            dest.writeString(this.template);
            dest.writeString(this.content);
        }

        protected RoundsModel(Parcel in) {
            this.template = in.readString();
            this.content = in.readString();
        }

        public static final Creator<RoundsModel> CREATOR = new Creator<RoundsModel>() {
            @Override
            public RoundsModel createFromParcel(Parcel source) {
                return new RoundsModel(source);
            }

            @Override
            public RoundsModel[] newArray(int size) {
                return new RoundsModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * 赛程数据模板类型
     */
    public interface TemplateEnum {
        //日志赛
        String ROUNDS_MATCH = "team_point_ranking_match";
        //普通赛程
        String ROUNDS_REGULAR = "team_point_ranking_regular";
        //标题
        String ROUNDS_GROUP = "team_point_ranking_group";
        //备注
        String ROUNDS_AGGREGATE= "team_point_ranking_aggregate";
        //树类型赛季
        String ROUNDS_KNOCKOUT = "team_point_ranking_knockout";
    }
}
