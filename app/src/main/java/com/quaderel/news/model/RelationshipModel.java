/*
 * Describes another user as shown in relationship or ranking lists: id, username, avatar, follower
 * and following totals, relation, gender, region, medal id, a selection flag, ranking figures and
 * a list of explanation entries. The fields are public, and most also have getters and setters.
 * writeToParcel and the private Parcel constructor handle ten fields, id through checked, in the
 * same order. viewType, liveday, rank, act_num, following_total and desc are not written, so a
 * copy rebuilt from a Parcel holds their default values.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RelationshipModel  implements Parcelable{
    /**
     * Read and written only as a public field; it has no accessor and is not parcelled.
     */
    public int viewType;

    public int id;
    public String username;
    public String avatar;
    public int followers_total;
    public String relation;
    public String gender;
    /**
     * Nested Parcelable, written with writeParcelable, so it travels with its class name and may
     * be null.
     */
    public RegionModel region;
    public String search;
    public int medal_id;
    /**
     * Parcelled as a single byte: 1 for true and 0 for false.
     */
    public boolean checked;
    public String liveday;
    public int rank; //排名
    public int act_num;
    public int following_total;
    /**
     * Has no accessor here and is not parcelled, so a copy rebuilt from a Parcel has null here.
     */
    public List<FansRankingExplainModel> desc;


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public RegionModel getRegion() {
        return region;
    }

    public void setRegion(RegionModel region) {
        this.region = region;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getFollowers_total() {
        return followers_total;
    }

    public void setFollowers_total(int followers_total) {
        this.followers_total = followers_total;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getMedal_id() {
        return medal_id;
    }

    public void setMedal_id(int medal_id) {
        this.medal_id = medal_id;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    /**
     * Leaves the strings, region and desc null, the ints 0 and checked false.
     */
    public RelationshipModel() {
    }

    /**
     * Reads the ten parcelled fields in write order. The reads at the int positions (id,
     * followers_total, medal_id) must stay readInt, or every later field would shift.
     */
    private RelationshipModel(Parcel in) {
        this.id = in.readInt();
        this.username = in.readString();
        this.avatar = in.readString();
        this.followers_total = in.readInt();
        this.relation = in.readString();
        this.gender = in.readString();
        // Uses RegionModel's class loader to resolve the class name that writeParcelable stored; a
        // region written as null reads back as null.
        this.region = in.readParcelable(RegionModel.class.getClassLoader());
        this.search = in.readString();
        this.medal_id = in.readInt();
        // Any non-zero byte counts as true, so the 1 or 0 written below maps back to true or
        // false.
        this.checked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.username);
        dest.writeString(this.avatar);
        dest.writeInt(this.followers_total);
        dest.writeString(this.relation);
        dest.writeString(this.gender);
        dest.writeParcelable(this.region, 0);
        dest.writeString(this.search);
        dest.writeInt(this.medal_id);
        // Last value in the parcel; fields added after it must be read after checked in the
        // constructor.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<RelationshipModel> CREATOR = new Parcelable.Creator<RelationshipModel>() {
        @Override
        public RelationshipModel createFromParcel(Parcel source) {
            return new RelationshipModel(source);
        }

        @Override
        public RelationshipModel[] newArray(int size) {
            return new RelationshipModel[size];
        }
    };

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setAct_num(int act_num) {
        this.act_num = act_num;
    }

    public int getRank() {
        return rank;
    }

    public int getAct_num() {
        return act_num;
    }

    public void setFollowing_total(int following_total) {
        this.following_total = following_total;
    }

    public void setLiveday(String liveday) {
        this.liveday = liveday;
    }

    public int getFollowing_total() {
        return following_total;
    }


    public String getLiveday() {
        return liveday;
    }
}
