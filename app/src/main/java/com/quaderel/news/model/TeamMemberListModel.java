/*
 * Groups a squad's members into five role lists: coach, goalkeeper, defender, midfielder and
 * attacker, each a list of TeamMemberModel. Parceling writes the five lists in that fixed order,
 * and the private constructor reads them back in the same order. Swapping two lines on one side
 * would silently move members into the wrong role. Each list may be null on its own:
 * writeTypedList marks a null list, and createTypedArrayList returns null for it.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeamMemberListModel implements Parcelable {

    public List<TeamMemberModel> coach;
    public List<TeamMemberModel> goalkeeper;
    public List<TeamMemberModel> defender;
    public List<TeamMemberModel> midfielder;
    public List<TeamMemberModel> attacker;

    public List<TeamMemberModel> getCoach() {
        return coach;
    }

    public void setCoach(List<TeamMemberModel> coach) {
        this.coach = coach;
    }

    public List<TeamMemberModel> getGoalkeeper() {
        return goalkeeper;
    }

    public void setGoalkeeper(List<TeamMemberModel> goalkeeper) {
        this.goalkeeper = goalkeeper;
    }

    public List<TeamMemberModel> getDefender() {
        return defender;
    }

    public void setDefender(List<TeamMemberModel> defender) {
        this.defender = defender;
    }

    public List<TeamMemberModel> getMidfielder() {
        return midfielder;
    }

    public void setMidfielder(List<TeamMemberModel> midfielder) {
        this.midfielder = midfielder;
    }

    public List<TeamMemberModel> getAttacker() {
        return attacker;
    }

    public void setAttacker(List<TeamMemberModel> attacker) {
        this.attacker = attacker;
    }

    /**
     * Lists start null, not empty, so callers must check for null before iterating.
     */
    public TeamMemberListModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each typed list stores a count followed by the elements, with no class name per element.
        // The reader therefore has to know the element type and use TeamMemberModel.CREATOR.
        dest.writeTypedList(this.coach);
        dest.writeTypedList(this.goalkeeper);
        dest.writeTypedList(this.defender);
        dest.writeTypedList(this.midfielder);
        dest.writeTypedList(this.attacker);
    }

    /**
     * Only CREATOR builds from a Parcel. For example, lists written with sizes 1, 1, 4, 5, 3 are
     * read back as 1, 1, 4, 5, 3 in the same role order.
     */
    private TeamMemberListModel(Parcel in) {
        this.coach = in.createTypedArrayList(TeamMemberModel.CREATOR);
        this.goalkeeper = in.createTypedArrayList(TeamMemberModel.CREATOR);
        this.defender = in.createTypedArrayList(TeamMemberModel.CREATOR);
        this.midfielder = in.createTypedArrayList(TeamMemberModel.CREATOR);
        this.attacker = in.createTypedArrayList(TeamMemberModel.CREATOR);
    }

    public static final Creator<TeamMemberListModel> CREATOR = new Creator<TeamMemberListModel>() {
        @Override
        public TeamMemberListModel createFromParcel(Parcel source) {
            return new TeamMemberListModel(source);
        }

        @Override
        public TeamMemberListModel[] newArray(int size) {
            return new TeamMemberListModel[size];
        }
    };
}
