/*
 * Holds one transfer record between two clubs as plain public fields and moves it between Android
 * components through Parcel. writeToParcel and the private Parcel constructor handle the same
 * eleven values in the same sequence. CREATOR is the entry point the Parcel machinery calls to
 * rebuild an instance from that stream. The getters and setters only read and assign the public
 * fields, so values can be set either way before parceling.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferInfoModel implements Parcelable {


    public String type;
    public String money;
    public String announced_date;
    public int from_team_id;
    public String from_club_name;
    public String from_team_logo;
    public String from_team_href;
    public int to_team_id;
    public String to_club_name;
    public String to_team_logo;
    public String to_team_href;

    /**
     * Leaves every field at its Java default (null strings, zero ids), so callers fill it through
     * the setters or the fields.
     */
    public TransferInfoModel(){

    }


    /**
     * Reads values strictly in the order writeToParcel wrote them, because Parcel stores no field
     * names. Swapping two reads of the same type would silently put, for example, the origin
     * club's logo into the href field.
     */
    private TransferInfoModel(Parcel in) {
        type = in.readString();
        money = in.readString();
        announced_date = in.readString();
        from_team_id = in.readInt();
        from_club_name = in.readString();
        from_team_logo=in.readString();
        from_team_href=in.readString();
        to_team_id = in.readInt();
        to_club_name = in.readString();
        to_team_logo=in.readString();
        to_team_href=in.readString();
    }

    /**
     * Used when rebuilding instances from a Parcel, including typed lists; newArray only allocates
     * an array of nulls of the given size.
     */
    public static final Creator<TransferInfoModel> CREATOR = new Creator<TransferInfoModel>() {
        @Override
        public TransferInfoModel createFromParcel(Parcel in) {
            return new TransferInfoModel(in);
        }

        @Override
        public TransferInfoModel[] newArray(int size) {
            return new TransferInfoModel[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAnnounced_date() {
        return announced_date;
    }

    public void setAnnounced_date(String announced_date) {
        this.announced_date = announced_date;
    }

    public int getFrom_team_id() {
        return from_team_id;
    }

    public void setFrom_team_id(int from_team_id) {
        this.from_team_id = from_team_id;
    }

    public String getFrom_club_name() {
        return from_club_name;
    }

    public void setFrom_club_name(String from_club_name) {
        this.from_club_name = from_club_name;
    }

    public int getTo_team_id() {
        return to_team_id;
    }

    public void setTo_team_id(int to_team_id) {
        this.to_team_id = to_team_id;
    }

    public String getTo_club_name() {
        return to_club_name;
    }

    public void setTo_club_name(String to_club_name) {
        this.to_club_name = to_club_name;
    }

    public String getFrom_team_logo() {
        return from_team_logo;
    }

    public void setFrom_team_logo(String from_team_logo) {
        this.from_team_logo = from_team_logo;
    }

    public String getTo_team_logo() {
        return to_team_logo;
    }

    public void setTo_team_logo(String to_team_logo) {
        this.to_team_logo = to_team_logo;
    }

    public String getFrom_team_href() {
        return from_team_href;
    }

    public void setFrom_team_href(String from_team_href) {
        this.from_team_href = from_team_href;
    }

    public String getTo_team_href() {
        return to_team_href;
    }

    public void setTo_team_href(String to_team_href) {
        this.to_team_href = to_team_href;
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the matching position in the Parcel constructor. Null
     * strings are written with a marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(money);
        dest.writeString(announced_date);
        dest.writeInt(from_team_id);
        dest.writeString(from_club_name);
        dest.writeString(from_team_logo);
        dest.writeString(from_team_href);
        dest.writeInt(to_team_id);
        dest.writeString(to_club_name);
        dest.writeString(to_team_logo);
        dest.writeString(to_team_href);
    }
}
