/*
 * Pairs a template string with a content string and parcels both in that order. TemplateEnum holds
 * the template values the code names, such as schedule and fifa_team, which the template field can
 * be compared against.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 各种模板的入口
 */

public class DataTemplateModel implements Parcelable {
    public String template;
    public String content;

    /**
     * The constants are plain strings, so a match needs an exact equals comparison. For example,
     * TEAM_PERSON_RANKING has the value person_ranking, so comparisons go by the value and not the
     * constant name.
     */
    public static interface TemplateEnum {
        public static final String SCHEDULE = "schedule";
        public static final String RANKING_TYPE = "ranking_types";
        public static final String TEAM_POINT_STATISTIC_RANKING = "team_statistic_ranking";
        public static final String TEAM_POINT_RANKING = "team_point_ranking";
        public static final String TEAM_PERSON_RANKING = "person_ranking";
        public static final String FIFA_TEAM = "fifa_team";
        public static final String EURO_SCORE = "euro_score";
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public DataTemplateModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.template);
        dest.writeString(this.content);
    }

    protected DataTemplateModel(Parcel in) {
        this.template = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<DataTemplateModel> CREATOR = new Parcelable.Creator<DataTemplateModel>() {
        @Override
        public DataTemplateModel createFromParcel(Parcel source) {
            return new DataTemplateModel(source);
        }

        @Override
        public DataTemplateModel[] newArray(int size) {
            return new DataTemplateModel[size];
        }
    };
}
