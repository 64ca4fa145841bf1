/*
 * Holds one user's profile (identity, contact details, medal, social links, follower counts, home
 * team, region, ornaments and access token) and moves it between Android components as a
 * Parcelable. writeToParcel flattens the fields, the nested Parcelables and the ornament list in a
 * fixed order, and CREATOR rebuilds an instance through the Parcel constructor, which reads that
 * same order back. Equality and hashing depend on id alone, so two instances with the same id
 * count as the same user in sets and maps, whatever their other fields hold. The three
 * social-binding checks derive their flag from the nested socials record instead of storing one.
 */
package com.quaderel.news.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quaderel.news.model.RegionModel;
import com.alnodor.news.core.model.MajorTeamGsonModel;

import java.util.List;

public class UserEntity implements Parcelable {
    public static final int MEDAL_GROUP_OWNER = 1;
    private long id;//用户ID
    private String username;//用户名称
    private String phone_number;//电话号码
    /**
     * Defaults to 0 when the no-arg constructor is used; the Parcel constructor overwrites it.
     */
    private int medal_id = 0;//勋章ID
    private String medal_desc;//勋章描述
    private String logined_at;
    private String avatar;
    private SocialsListEntity socials;
    private String logined;
    private NotifyEntity notify;
    private ErrorEntity error;
    private boolean is_root;
    private String mask;
    private String nickname;
    private String email;
    private String access_token;
    /**
     * following_total, followers_total and can_comment_pic are public, so callers can change them
     * without going through the setters.
     */
    public int following_total;
    public int followers_total;
    public boolean can_comment_pic;
    private RegionModel region;
    private String introduction;//个人简介
    /**
     * These are the values the gender field is meant to hold; setGender stores any string without
     * checking it against them.
     */
    public static final String GENDER_MALE = "male";
    public static final String GENDER_FEMALE = "female";
    public static final String GENDER_SECRET = "secret";
    private com.alnodor.news.core.model.MajorTeamGsonModel hometeam;
    private String gender;
    private int up_total;//点赞数量
    private int player_id;//球员id
    private List<OrnamentEntity> user_icons;
    private boolean group_flag;
    private boolean follow_flag;

    private int item_id;
    private String team_icon;
    private int post_total;//发帖总数

    public int getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(int player_id) {
        this.player_id = player_id;
    }

    public void setCan_comment_pic(boolean can_comment_pic) {
        this.can_comment_pic = can_comment_pic;
    }

    public int getPost_total() {
        return post_total;
    }

    public void setPost_total(int post_total) {
        this.post_total = post_total;
    }

    public boolean is_root() {
        return is_root;
    }

    public void setIs_root(boolean is_root) {
        this.is_root = is_root;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getUp_total() {
        return up_total;
    }

    public void setUp_total(int up_total) {
        this.up_total = up_total;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLogined_at() {
        return logined_at;
    }

    public void setLogined_at(String logined_at) {
        this.logined_at = logined_at;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ErrorEntity getError() {
        return error;
    }

    public void setError(ErrorEntity error) {
        this.error = error;
    }

    public int getMedal_id() {
        return medal_id;
    }

    public void setMedal_id(int medal_id) {
        this.medal_id = medal_id;
    }

    public String getMedal_desc() {
        return medal_desc;
    }

    public void setMedal_desc(String medal_desc) {
        this.medal_desc = medal_desc;
    }

    public SocialsListEntity getSocials() {
        return socials;
    }

    public void setSocials(SocialsListEntity socials) {
        this.socials = socials;
    }

    public NotifyEntity getNotify() {
        return notify;
    }

    public void setNotify(NotifyEntity notify) {
        this.notify = notify;
    }

    public String getLogined() {
        return logined;
    }

    public void setLogined(String logined) {
        this.logined = logined;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getFollowing_total() {
        return following_total;
    }

    public void setFollowing_total(int following_total) {
        this.following_total = following_total;
    }

    public int getFollowers_total() {
        return followers_total;
    }

    public void setFollowers_total(int followers_total) {
        this.followers_total = followers_total;
    }

    public RegionModel getRegion() {
        return region;
    }

    public void setRegion(RegionModel region) {
        this.region = region;
    }

    public boolean isGroup_flag() {
        return group_flag;
    }

    public void setGroup_flag(boolean group_flag) {
        this.group_flag = group_flag;
    }

    /**
     * True only when socials exists, its Facebook entry exists and that entry's nickname is
     * neither null nor empty. A linked entry with a blank nickname therefore reads as unbound, and
     * a null at any step short-circuits to false instead of throwing.
     */
    public boolean isFacebookSocialBinding() {
        return socials != null && socials.getFacebook() != null && !TextUtils.isEmpty(socials.getFacebook().getNickname());
    }

    /**
     * Same three-step check as isFacebookSocialBinding, applied to the Twitter entry.
     */
    public boolean isTwitterSocialBinding() {
        return socials != null && socials.getTwitter() != null && !TextUtils.isEmpty(socials.getTwitter().getNickname());
    }

    /**
     * Same three-step check as isFacebookSocialBinding, applied to the Google entry.
     */
    public boolean isGoogleSocialBinding() {
        return socials != null && socials.getGoogle() != null && !TextUtils.isEmpty(socials.getGoogle().getNickname());
    }

    public com.alnodor.news.core.model.MajorTeamGsonModel getHometeam() {
        return hometeam;
    }

    public void setHometeam(com.alnodor.news.core.model.MajorTeamGsonModel hometeam) {
        this.hometeam = hometeam;
    }

    public boolean isFollow_flag() {
        return follow_flag;
    }

    public void setFollow_flag(boolean follow_flag) {
        this.follow_flag = follow_flag;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public UserEntity() {
    }

    /**
     * Mirrors writeToParcel field for field, so changing the order or adding a field to only one
     * side misreads every later value. Nested Parcelables are read with their own class's loader
     * so the framework can find their CREATOR, and any of them written as null comes back as null.
     */
    protected UserEntity(Parcel in) {
        id = in.readLong();
        username = in.readString();
        phone_number = in.readString();
        medal_id = in.readInt();
        medal_desc = in.readString();
        logined_at = in.readString();
        avatar = in.readString();
        socials = in.readParcelable(SocialsListEntity.class.getClassLoader());
        logined = in.readString();
        notify = in.readParcelable(NotifyEntity.class.getClassLoader());
        error = in.readParcelable(ErrorEntity.class.getClassLoader());
        is_root = in.readByte() != 0;
        mask = in.readString();
        nickname = in.readString();
        email = in.readString();
        access_token = in.readString();
        introduction = in.readString();
        hometeam = in.readParcelable(com.alnodor.news.core.model.MajorTeamGsonModel.class.getClassLoader());
        follow_flag = in.readByte() != 0;
        group_flag = in.readByte() != 0;
        up_total = in.readInt();
        gender = in.readString();
        following_total = in.readInt();
        followers_total = in.readInt();
        region = in.readParcelable(RegionModel.class.getClassLoader());
        item_id = in.readInt();
        team_icon = in.readString();
        can_comment_pic = in.readByte() != 0;
        post_total = in.readInt();
        player_id = in.readInt();
        // Read last because it was written last; a list written as null yields null here, not an
        // empty list.
        user_icons = in.createTypedArrayList(OrnamentEntity.CREATOR);
    }

    @Override
    public boolean equals(Object obj) {
        // Only id is compared, so an instance with stale counts or an old nickname still equals a
        // fresh one for the same user, and a subclass instance with the same id also matches.
        if (obj != null && obj instanceof UserEntity) {
            return id == ((UserEntity) obj).id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, which keeps it
        // consistent with equals. For example, id 0x100000002 has halves 1 and 2, which give 3.
        return (int) (id ^ (id >>> 32));
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setTeam_icon(String team_icon) {
        this.team_icon = team_icon;
    }

    public int getItem_id() {
        return item_id;
    }

    public String getTeam_icon() {
        return team_icon;
    }


    /**
     * Android looks up this field by this exact name when it unmarshals a UserEntity, so it must
     * stay public and static. newArray just allocates an empty array.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel in) {
            return new UserEntity(in);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };

    public List<OrnamentEntity> getUser_icons() {
        return user_icons;
    }

    public void setUser_icons(List<OrnamentEntity> user_icons) {
        this.user_icons = user_icons;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the layout the Parcel constructor reads, so both must
        // change together, and user_icons must stay after player_id in each.
        dest.writeLong(id);
        dest.writeString(username);
        dest.writeString(phone_number);
        dest.writeInt(medal_id);
        dest.writeString(medal_desc);
        dest.writeString(logined_at);
        dest.writeString(avatar);
        dest.writeParcelable(socials, flags);
        dest.writeString(logined);
        dest.writeParcelable(notify, flags);
        dest.writeParcelable(error, flags);
        // Each boolean is stored as one byte, 1 or 0, and read back with != 0.
        dest.writeByte((byte) (is_root ? 1 : 0));
        dest.writeString(mask);
        dest.writeString(nickname);
        dest.writeString(email);
        dest.writeString(access_token);
        dest.writeString(introduction);
        dest.writeParcelable(hometeam, flags);
        dest.writeByte((byte) (follow_flag ? 1 : 0));
        dest.writeByte((byte) (group_flag ? 1 : 0));
        dest.writeInt(up_total);
        dest.writeString(gender);
        dest.writeInt(following_total);
        dest.writeInt(followers_total);
        dest.writeParcelable(region, flags);
        dest.writeInt(item_id);
        dest.writeString(team_icon);
        dest.writeByte((byte) (can_comment_pic ? 1 : 0));
        dest.writeInt(post_total);
        dest.writeInt(player_id);
        // writeTypedList records the list size before the elements, or -1 for a null list, so the
        // reader can tell null from empty.
        dest.writeTypedList(user_icons);
    }

}
