/*
 * A match row as received, with every value but match_id kept as a string. It crosses screens as a
 * Parcelable and is turned into the core MatchModel by parse. writeToParcel and the Parcel
 * constructor, reached through CREATOR, walk the same 22 fields in the same order. parse copies
 * most fields and converts the two scores to ints through score.
 */
package com.quaderel.news.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.alnodor.news.core.model.MatchModel;

/**
 * A match (or a program) in the news list's match strip.
 */
public class MatchEntity implements Parcelable {
    /**
     * The only numeric field. It is written and read with writeLong and readLong, so its slot in
     * the parcel is a long, not a string.
     */
    public long match_id;
    public String status;
    public String start_play;
    public String playing_time;
    public String competition_name;
    public String round_name;
    public String gameweek;
    public String team_A_name;
    public String team_B_name;
    public String team_A_logo;
    public String team_B_logo;
    /**
     * The two scores as received. They stay strings here and become ints only in parse.
     */
    public String fs_A;
    public String fs_B;
    public String webLivingFlag;
    public String videoFlag;
    public String highlight;
    public String relate_type;
    public String relate_id;
    public String program_logo;
    public String program_name;
    public String program_summary;
    public String online_num;

    public MatchEntity() {
    }

    public long getMatch_id() {
        return match_id;
    }

    public String getStatus() {
        return status;
    }

    public String getStart_play() {
        return start_play;
    }

    public String getPlaying_time() {
        return playing_time;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public String getRound_name() {
        return round_name;
    }

    public String getGameweek() {
        return gameweek;
    }

    public String getTeam_A_name() {
        return team_A_name;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public String getTeam_A_logo() {
        return team_A_logo;
    }

    public String getTeam_B_logo() {
        return team_B_logo;
    }

    public String getFs_A() {
        return fs_A;
    }

    public String getFs_B() {
        return fs_B;
    }

    public String getWebLivingFlag() {
        return webLivingFlag;
    }

    public String getVideoFlag() {
        return videoFlag;
    }

    public String getHighlight() {
        return highlight;
    }

    /**
     * playing_time is the only field with a setter. parse does not copy it, so a changed value
     * never reaches the MatchModel.
     */
    public void setPlaying_time(String playing_time) {
        this.playing_time = playing_time;
    }

    /**
     * The match as the match detail screen takes it; a score that is not a number counts as 0.
     */
    public static MatchModel parse(MatchEntity entity) {
        // Builds a fresh model on each call. entity must not be null, because the first field read
        // would throw. playing_time, videoFlag and highlight are not copied, so the model gets
        // none of them from here.
        MatchModel match = new MatchModel();
        match.match_id = entity.match_id;
        match.status = entity.status;
        match.start_play = entity.start_play;
        match.competition_name = entity.competition_name;
        match.round_name = entity.round_name;
        match.gameweek = entity.gameweek;
        match.team_A_name = entity.team_A_name;
        match.team_B_name = entity.team_B_name;
        match.team_A_logo = entity.team_A_logo;
        match.team_B_logo = entity.team_B_logo;
        // Scores go through score, so a missing or non-numeric value becomes 0 instead of
        // throwing. For example, fs_A " 2 " gives 2 and fs_B "-" gives 0.
        match.fs_A = score(entity.fs_A);
        match.fs_B = score(entity.fs_B);
        match.webLivingFlag = entity.webLivingFlag;
        match.relate_type = entity.relate_type;
        match.relate_id = entity.relate_id;
        match.program_logo = entity.program_logo;
        match.program_name = entity.program_name;
        match.program_summary = entity.program_summary;
        match.online_num = entity.online_num;
        return match;
    }

    /**
     * Any failure counts as 0. A null input throws NullPointerException at trim, and text such as
     * "" or "2a" throws NumberFormatException; the broad catch takes both. "-1" parses to -1, and
     * a value beyond Integer.MAX_VALUE fails and gives 0.
     */
    private static int score(String fs) {
        try {
            return Integer.parseInt(fs.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout is one long followed by 21 strings in declaration order. Parcel keeps no
        // field names, so this must stay in step with the Parcel constructor or every later value
        // shifts.
        dest.writeLong(this.match_id);
        dest.writeString(this.status);
        dest.writeString(this.start_play);
        dest.writeString(this.playing_time);
        dest.writeString(this.competition_name);
        dest.writeString(this.round_name);
        dest.writeString(this.gameweek);
        dest.writeString(this.team_A_name);
        dest.writeString(this.team_B_name);
        dest.writeString(this.team_A_logo);
        dest.writeString(this.team_B_logo);
        dest.writeString(this.fs_A);
        dest.writeString(this.fs_B);
        dest.writeString(this.webLivingFlag);
        dest.writeString(this.videoFlag);
        dest.writeString(this.highlight);
        dest.writeString(this.relate_type);
        dest.writeString(this.relate_id);
        dest.writeString(this.program_logo);
        dest.writeString(this.program_name);
        dest.writeString(this.program_summary);
        dest.writeString(this.online_num);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. A null string written there comes back
     * null.
     */
    protected MatchEntity(Parcel in) {
        this.match_id = in.readLong();
        this.status = in.readString();
        this.start_play = in.readString();
        this.playing_time = in.readString();
        this.competition_name = in.readString();
        this.round_name = in.readString();
        this.gameweek = in.readString();
        this.team_A_name = in.readString();
        this.team_B_name = in.readString();
        this.team_A_logo = in.readString();
        this.team_B_logo = in.readString();
        this.fs_A = in.readString();
        this.fs_B = in.readString();
        this.webLivingFlag = in.readString();
        this.videoFlag = in.readString();
        this.highlight = in.readString();
        this.relate_type = in.readString();
        this.relate_id = in.readString();
        this.program_logo = in.readString();
        this.program_name = in.readString();
        this.program_summary = in.readString();
        this.online_num = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR to rebuild the object
     * from a Parcel.
     */
    public static final Creator<MatchEntity> CREATOR = new Creator<MatchEntity>() {
        @Override
        public MatchEntity createFromParcel(Parcel source) {
            return new MatchEntity(source);
        }

        @Override
        public MatchEntity[] newArray(int size) {
            return new MatchEntity[size];
        }
    };
}
