/*
 * Carries one match's state, teams, scores, related program, links and three nested models. copy
 * duplicates a match, and the Parcel methods flatten it into an Android Parcel. writeToParcel and
 * the Parcel constructor walk the fields in one shared order, and copy assigns each field by hand.
 * Adding a field therefore means updating the declaration, copy, writeToParcel and the Parcel
 * constructor together. status is a plain String, so its values are not limited to the FLAG_STATUS
 * constants and must be compared with equals, not ==.
 */
package com.alnodor.news.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchModel implements Parcelable {
    //status enum
    public static final String FLAG_STATUS_FIXTURE = "Fixture";
    public static final String FLAG_STATUS_PLAYED = "Played";
    public static final String FLAG_STATUS_PLAYING = "Playing";
    public static final String FLAG_STATUS_POSTPONED = "Postponed";
    public static final String FLAG_STATUS_CANCELLED = "Cancelled";
    public static final String FLAG_STATUS_SUSPENDED = "Suspended";
    public static final String FLAG_STATUS_UNCERTAIN = "Uncertain";

    public String status;
    /**
     * A boxed Long, so it can be null, unlike the primitive ids and scores, which default to 0.
     */
    public Long match_id;
    public int minute;
    public String start_play;
    public int minute_extra;
    public String match_period;
    public boolean suretime;
    public int team_A_id;
    public int team_B_id;
    public String team_A_name;
    public String team_B_name;
    public String team_A_logo;
    public String team_B_logo;
    public int fs_A;
    public int fs_B;
    public String competition_name;
    public boolean zhanbaoFlag;
    public boolean eventFlag;
    public String relate_type;
    public String relate_id;
    public String program_logo;
    public String program_background;
    public String program_name;
    public String program_summary;
    public String time_utc;
    public String end_utc;
    public String webLivingFlag;
    public String online_num;
    public String favorite;

    /**
     * These three nested objects are parcelled as nested parcelables, and copy shares them by
     * reference instead of duplicating them.
     */
    public MatchSKModel matchSK;
    public MatchOddsModel matchOdds;
    public MatchAnalysisModel matchAnalysis;
    public String lottery_url;
    public String soc_url;

    public String tv_source;
    public String gameweek;
    public String round_name;

    /**
     * Leaves every field at its default (null, 0 or false), and copy relies on it before filling
     * the fields in.
     */
    public MatchModel() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getMatch_id() {
        return match_id;
    }

    public void setMatch_id(Long match_id) {
        this.match_id = match_id;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getStart_play() {
        return start_play;
    }

    public void setStart_play(String start_play) {
        this.start_play = start_play;
    }

    public void setSuretime(boolean suretime) {
        this.suretime = suretime;
    }

    public int getTeam_A_id() {
        return team_A_id;
    }

    public void setTeam_A_id(int team_A_id) {
        this.team_A_id = team_A_id;
    }

    public int getTeam_B_id() {
        return team_B_id;
    }

    public void setTeam_B_id(int team_B_id) {
        this.team_B_id = team_B_id;
    }

    public String getTeam_A_name() {
        return team_A_name;
    }

    public void setTeam_A_name(String team_A_name) {
        this.team_A_name = team_A_name;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public void setTeam_B_name(String team_B_name) {
        this.team_B_name = team_B_name;
    }

    public String getTeam_A_logo() {
        return team_A_logo;
    }

    public void setTeam_A_logo(String team_A_logo) {
        this.team_A_logo = team_A_logo;
    }

    public String getTeam_B_logo() {
        return team_B_logo;
    }

    public void setTeam_B_logo(String team_B_logo) {
        this.team_B_logo = team_B_logo;
    }

    public int getFs_A() {
        return fs_A;
    }

    public void setFs_A(int fs_A) {
        this.fs_A = fs_A;
    }

    public int getFs_B() {
        return fs_B;
    }

    public void setFs_B(int fs_B) {
        this.fs_B = fs_B;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    /**
     * Makes a shallow copy: Strings and the boxed match_id are immutable, so sharing them is
     * harmless. matchSK, matchOdds and matchAnalysis point to the same objects as the original, so
     * changing one of their fields shows through both matches. Any new field has to be added here
     * by hand or the copy will silently keep its default.
     */
    public MatchModel copy() {
        MatchModel match = new MatchModel();
        match.suretime = this.suretime;
        match.zhanbaoFlag = this.zhanbaoFlag;
        match.eventFlag = this.eventFlag;
        match.status = this.status;
        match.match_id = this.match_id;
        match.minute = this.minute;
        match.start_play = this.start_play;
        match.minute_extra = this.minute_extra;
        match.match_period = this.match_period;
        match.team_A_id = this.team_A_id;
        match.team_B_id = this.team_B_id;
        match.team_A_name = this.team_A_name;
        match.team_B_name = this.team_B_name;
        match.team_A_logo = this.team_A_logo;
        match.team_B_logo = this.team_B_logo;
        match.fs_A = this.fs_A;
        match.fs_B = this.fs_B;
        match.competition_name = this.competition_name;
        match.relate_type = this.relate_type;
        match.relate_id = this.relate_id;
        match.program_logo = this.program_logo;
        match.program_background = this.program_background;
        match.program_name = this.program_name;
        match.program_summary = this.program_summary;
        match.time_utc = this.time_utc;
        match.end_utc = this.end_utc;
        match.webLivingFlag = this.webLivingFlag;
        match.online_num = this.online_num;
        match.favorite = this.favorite;
        // Reference assignment, not a duplicate, so mutations of the nested model affect this and
        // the copied match alike.
        match.matchSK = this.matchSK;
        match.matchOdds = this.matchOdds;
        match.matchAnalysis = this.matchAnalysis;
        match.lottery_url = this.lottery_url;
        match.soc_url = this.soc_url;
        match.tv_source = this.tv_source;
        match.gameweek = this.gameweek;
        match.round_name = this.round_name;

        return match;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        // writeValue writes a type tag before the value, which lets a null match_id survive the
        // round trip where writeLong could not.
        dest.writeValue(this.match_id);
        dest.writeInt(this.minute);
        dest.writeString(this.start_play);
        dest.writeInt(this.minute_extra);
        dest.writeString(this.match_period);
        // Booleans travel as one byte, 1 for true and 0 for false.
        dest.writeByte(this.suretime ? (byte) 1 : (byte) 0);
        dest.writeInt(this.team_A_id);
        dest.writeInt(this.team_B_id);
        dest.writeString(this.team_A_name);
        dest.writeString(this.team_B_name);
        dest.writeString(this.team_A_logo);
        dest.writeString(this.team_B_logo);
        dest.writeInt(this.fs_A);
        dest.writeInt(this.fs_B);
        dest.writeString(this.competition_name);
        dest.writeByte(this.zhanbaoFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.eventFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.relate_type);
        dest.writeString(this.relate_id);
        dest.writeString(this.program_logo);
        dest.writeString(this.program_background);
        dest.writeString(this.program_name);
        dest.writeString(this.program_summary);
        dest.writeString(this.time_utc);
        dest.writeString(this.end_utc);
        dest.writeString(this.webLivingFlag);
        dest.writeString(this.online_num);
        dest.writeString(this.favorite);
        // writeParcelable records the class name and accepts null, so each nested model may be
        // absent.
        dest.writeParcelable(this.matchSK, flags);
        dest.writeParcelable(this.matchOdds, flags);
        dest.writeParcelable(this.matchAnalysis, flags);
        dest.writeString(this.lottery_url);
        dest.writeString(this.soc_url);
        dest.writeString(this.tv_source);
        dest.writeString(this.gameweek);
        dest.writeString(this.round_name);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. If one read is added or
     * dropped out of step, every later field is read from the wrong position.
     */
    protected MatchModel(Parcel in) {
        this.status = in.readString();
        // readValue returns Object, so the cast restores the Long, and a null written by
        // writeValue comes back as null.
        this.match_id = (Long) in.readValue(Long.class.getClassLoader());
        this.minute = in.readInt();
        this.start_play = in.readString();
        this.minute_extra = in.readInt();
        this.match_period = in.readString();
        // Any nonzero byte counts as true, matching the 1 written for true.
        this.suretime = in.readByte() != 0;
        this.team_A_id = in.readInt();
        this.team_B_id = in.readInt();
        this.team_A_name = in.readString();
        this.team_B_name = in.readString();
        this.team_A_logo = in.readString();
        this.team_B_logo = in.readString();
        this.fs_A = in.readInt();
        this.fs_B = in.readInt();
        this.competition_name = in.readString();
        this.zhanbaoFlag = in.readByte() != 0;
        this.eventFlag = in.readByte() != 0;
        this.relate_type = in.readString();
        this.relate_id = in.readString();
        this.program_logo = in.readString();
        this.program_background = in.readString();
        this.program_name = in.readString();
        this.program_summary = in.readString();
        this.time_utc = in.readString();
        this.end_utc = in.readString();
        this.webLivingFlag = in.readString();
        this.online_num = in.readString();
        this.favorite = in.readString();
        // Each nested type is rebuilt with its own class loader, and a null written earlier comes
        // back as null.
        this.matchSK = in.readParcelable(MatchSKModel.class.getClassLoader());
        this.matchOdds = in.readParcelable(MatchOddsModel.class.getClassLoader());
        this.matchAnalysis = in.readParcelable(MatchAnalysisModel.class.getClassLoader());
        this.lottery_url = in.readString();
        this.soc_url = in.readString();
        this.tv_source = in.readString();
        this.gameweek = in.readString();
        this.round_name = in.readString();
    }

    /**
     * Android finds this through the public static field named CREATOR, so the name and modifiers
     * must stay as they are.
     */
    public static final Creator<MatchModel> CREATOR = new Creator<MatchModel>() {
        @Override
        public MatchModel createFromParcel(Parcel source) {
            return new MatchModel(source);
        }

        @Override
        public MatchModel[] newArray(int size) {
            // The array starts with all elements null, and the framework fills it.
            return new MatchModel[size];
        }
    };
}
