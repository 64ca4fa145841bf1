/*
 * Holds one person's profile as public fields with matching getters and setters: ids, Chinese and
 * English names, birth date, position, team, shirt number, height, weight, preferred foot, birth
 * country, nationality and image addresses. It can cross component boundaries by Java
 * serialization or by an Android Parcel. writeToParcel writes the twenty fields in one fixed
 * order. The protected Parcel constructor, which CREATOR calls, reads them back in exactly that
 * order. The two int fields use writeInt/readInt and all others use writeString/readString, so
 * both sides must use the same call at each position.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Has two independent wire formats: Java serialization picks up every non-transient field by
 * itself, while the Parcel format covers only what writeToParcel and the Parcel constructor list,
 * so a new field must be added to both of those methods.
 */
public class PlayerInfoModel implements Parcelable, Serializable {

    public String person_id;//人员ID
    public String name;//中文名
    public String en_name;//人员英文名
    /**
     * An int, unlike the other ids, which are strings, so it is 0 on a new object rather than null
     * and is parcelled with writeInt.
     */
    public int nationality_id;//国籍ID
    public String date_of_birth;//出生年月
    public String position;//所属位置
    public String team_name;//球队名称
    /**
     * An int, so an unset shirt number reads as 0 rather than null.
     */
    public int shirtnumber;//球衣号码
    public String team_id;//球队ID
    public String height;//身高
    public String weight;//体重
    public String foot;//惯用脚
    public String country_of_birth;//出生国家
    public String country_of_birth_id;//出生国家ID
    public String nationality;//国籍
    public String team_img;//球队图标
    public String person_img;//人员图标
    public String nationality_img;//国籍图标
    public String ability_url;//更多球员实力
    public String player_id;//球员ID

    /**
     * Leaves every String field null and both int fields 0; values are filled in afterwards
     * through the public fields or the setters.
     */
    public PlayerInfoModel() {
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public int getNationality_id() {
        return nationality_id;
    }

    public void setNationality_id(int nationality_id) {
        this.nationality_id = nationality_id;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public int getShirtnumber() {
        return shirtnumber;
    }

    public void setShirtnumber(int shirtnumber) {
        this.shirtnumber = shirtnumber;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getFoot() {
        return foot;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }

    public String getCountry_of_birth() {
        return country_of_birth;
    }

    public void setCountry_of_birth(String country_of_birth) {
        this.country_of_birth = country_of_birth;
    }

    public String getCountry_of_birth_id() {
        return country_of_birth_id;
    }

    public void setCountry_of_birth_id(String country_of_birth_id) {
        this.country_of_birth_id = country_of_birth_id;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getTeam_img() {
        return team_img;
    }

    public void setTeam_img(String team_img) {
        this.team_img = team_img;
    }

    public String getPerson_img() {
        return person_img;
    }

    public void setPerson_img(String person_img) {
        this.person_img = person_img;
    }

    public String getNationality_img() {
        return nationality_img;
    }

    public void setNationality_img(String nationality_img) {
        this.nationality_img = nationality_img;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public void setAbility_url(String ability_url) {
        this.ability_url = ability_url;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public String getAbility_url() {
        return ability_url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the wire layout: each value must be read by the Parcel
        // constructor at the same position with the matching read call. writeString accepts null,
        // so unset strings come back as null.
        dest.writeString(this.person_id);
        dest.writeString(this.name);
        dest.writeString(this.en_name);
        // Fourth value and the first int; if the writer and reader disagreed on this call type,
        // every later field would be read from the wrong bytes.
        dest.writeInt(this.nationality_id);
        dest.writeString(this.date_of_birth);
        dest.writeString(this.position);
        dest.writeString(this.team_name);
        dest.writeInt(this.shirtnumber);
        dest.writeString(this.team_id);
        dest.writeString(this.height);
        dest.writeString(this.weight);
        dest.writeString(this.foot);
        dest.writeString(this.country_of_birth);
        dest.writeString(this.country_of_birth_id);
        dest.writeString(this.nationality);
        dest.writeString(this.team_img);
        dest.writeString(this.person_img);
        // player_id is written before ability_url, the reverse of their declaration order; the
        // constructor follows this write order, not the field order.
        dest.writeString(this.nationality_img);
        dest.writeString(this.player_id);
        dest.writeString(this.ability_url);
    }

    /**
     * Protected, and reached by the framework through CREATOR; it fills fields strictly in the
     * order writeToParcel used.
     */
    protected PlayerInfoModel(Parcel in) {
        this.person_id = in.readString();
        this.name = in.readString();
        this.en_name = in.readString();
        this.nationality_id = in.readInt();
        this.date_of_birth = in.readString();
        this.position = in.readString();
        this.team_name = in.readString();
        this.shirtnumber = in.readInt();
        this.team_id = in.readString();
        this.height = in.readString();
        this.weight = in.readString();
        this.foot = in.readString();
        this.country_of_birth = in.readString();
        this.country_of_birth_id = in.readString();
        this.nationality = in.readString();
        this.team_img = in.readString();
        this.person_img = in.readString();
        this.nationality_img = in.readString();
        this.player_id = in.readString();
        this.ability_url = in.readString();
    }

    /**
     * Lets the framework rebuild instances from a Parcel: createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of the given size with every slot null.
     */
    public static final Parcelable.Creator<PlayerInfoModel> CREATOR = new Parcelable.Creator<PlayerInfoModel>() {
        @Override
        public PlayerInfoModel createFromParcel(Parcel source) {
            return new PlayerInfoModel(source);
        }

        @Override
        public PlayerInfoModel[] newArray(int size) {
            return new PlayerInfoModel[size];
        }
    };
}
