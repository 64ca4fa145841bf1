/*
 * Holds one row of a news list and lets the whole row, nested parts included, pass through a
 * Parcel. The kind of row is worked out rather than stored. Most is... methods test whether an
 * optional part such as album, cover, sub_items, recommendList, matchMap, menus or hotDate is
 * non-null, and two compare channel with a fixed string. writeToParcel and the Parcel constructor
 * walk the same fixed field sequence, so null parts must come back null for those checks to give
 * the same answer after a round trip.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.model.LabelsModel;
import com.quaderel.news.model.NewsBodyImageModel;
import com.quaderel.news.model.NewsGifModel;
import com.quaderel.news.model.NewsMenuModel;
import com.quaderel.news.model.NewsVideoInfoModel;
import com.quaderel.news.model.SocialVideoModel;
import java.util.List;

/**
 * An article of a news list as the server sends it. The fields from itemType on are set by the
 * client for the rows it adds to the list (title rows, the gallery, the match strip, the menu,
 * date rows and ads); the is... methods tell the rows apart.
 */
public class NewsGsonModel implements Parcelable {
    public long id;
    public String title;
    public String description;
    public String label;
    public String label_color;
    public String share;
    public String thumb;
    public String url;
    public String api;
    public String published_at;
    public String channel;
    public String template;
    public String body;
    public String hide_bottom_bar;
    public String source_url;
    public String display_url;
    public String statistics_type;
    public String time_show;
    public String video_show_type;
    public int comments_total;
    public int fire_num;
    public int recommend_large_image;
    public int is_recommend_tag;
    public int is_app_remove_duplicate;
    public int ad_id;
    public int position;
    public boolean redirect;
    public boolean quickview;
    public boolean show_comments;
    public boolean is_video;
    public boolean top;
    public boolean is_ad;
    public List<LabelsModel> labels;
    public CoverGsonModel cover;
    public AlbumGsonModel album;
    public NewsVideoInfoModel real_video_info;
    public SocialVideoModel social;
    public NewsGifModel sub_items;
    public List<NewsBodyImageModel> body_multimedia;
    public int itemType;
    public int pos;// place in the list, for the reports
    /**
     * The initializer gives -1 to objects built with the no-arg constructor; a Parcel copy instead
     * takes whatever value was written.
     */
    public int subPosition = -1;// place inside a module, -1 outside one
    public boolean canClose;
    public boolean isFaceBookAd;
    public boolean isSelfAd;
    public String hotDate;
    public String suspensionDate;
    public ModulesTitleModel modulesTitleModel;
    public List<MatchEntity> matchMap;
    /**
     * Each element is a full NewsGsonModel, so a gallery row parcels every recommended item with
     * all of its fields.
     */
    public List<NewsGsonModel> recommendList;
    public NewsMenuModel menus;
    public AdsNewsListGsonModel facebookAdModel;

    public NewsGsonModel() {
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTemplate() {
        return template;
    }

    public String getBody() {
        return body;
    }

    public String getHide_bottom_bar() {
        return hide_bottom_bar;
    }

    public int getAd_id() {
        return ad_id;
    }

    public int getPosition() {
        return position;
    }

    public int getComments_total() {
        return comments_total;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setSubPosition(int subPosition) {
        this.subPosition = subPosition;
    }

    public void setHotDate(String hotDate) {
        this.hotDate = hotDate;
    }

    public void setSuspensionDate(String suspensionDate) {
        this.suspensionDate = suspensionDate;
    }

    /**
     * Gives the same result as isVideo, since both read is_video.
     */
    public boolean is_video() {
        return is_video;
    }

    public boolean isVideo() {
        return is_video;
    }

    public boolean isTop() {
        return top;
    }

    /**
     * A row counts as an album as soon as album is non-null, whatever the album holds. The same
     * non-null test drives isCover, isGifGallery, isGallery, isMatch, isMenu and isHotDate.
     */
    public boolean isAlbum() {
        return album != null;
    }

    public boolean isCover() {
        return cover != null;
    }

    public boolean isGifGallery() {
        return sub_items != null;
    }

    /**
     * Exact, case-sensitive match: a channel of "SCover" is not a scover. A null channel gives
     * false without an exception because the literal is the receiver.
     */
    public boolean isScover() {
        return "scover".equals(channel);
    }

    /**
     * Unlike isScover, this ignores case, so "CCover" and "ccover" both count; a null channel
     * gives false.
     */
    public boolean isCcover() {
        return "ccover".equalsIgnoreCase(channel);
    }

    /**
     * True even for an empty recommendList; only null means the row is not a gallery.
     */
    public boolean isGallery() {
        return recommendList != null;
    }

    /**
     * As with isGallery, an empty matchMap still makes this a match row.
     */
    public boolean isMatch() {
        return matchMap != null;
    }

    public boolean isMenu() {
        return menus != null;
    }

    /**
     * Any non-null hotDate marks a date row, whatever its text.
     */
    public boolean isHotDate() {
        return hotDate != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is the contract with the Parcel constructor: id, then the eighteen strings
        // from title to video_show_type, seven ints, six booleans, the server parts, and then the
        // client-side fields. Any field added or moved must change at the same place in both
        // methods, or every later read takes the wrong bytes.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.label);
        dest.writeString(this.label_color);
        dest.writeString(this.share);
        dest.writeString(this.thumb);
        dest.writeString(this.url);
        dest.writeString(this.api);
        dest.writeString(this.published_at);
        dest.writeString(this.channel);
        dest.writeString(this.template);
        dest.writeString(this.body);
        dest.writeString(this.hide_bottom_bar);
        dest.writeString(this.source_url);
        dest.writeString(this.display_url);
        dest.writeString(this.statistics_type);
        dest.writeString(this.time_show);
        dest.writeString(this.video_show_type);
        dest.writeInt(this.comments_total);
        dest.writeInt(this.fire_num);
        dest.writeInt(this.recommend_large_image);
        dest.writeInt(this.is_recommend_tag);
        dest.writeInt(this.is_app_remove_duplicate);
        dest.writeInt(this.ad_id);
        dest.writeInt(this.position);
        // Each boolean goes out as one byte, 1 for true and 0 for false, and the constructor reads
        // it back with != 0.
        dest.writeByte(this.redirect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.quickview ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show_comments ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_video ? (byte) 1 : (byte) 0);
        dest.writeByte(this.top ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_ad ? (byte) 1 : (byte) 0);
        // writeTypedList marks a null list differently from an empty one, and createTypedArrayList
        // returns null for that mark, so a null labels stays null after the round trip.
        dest.writeTypedList(this.labels);
        // writeParcelable writes a null marker for a missing part, and readParcelable turns it
        // back into null, which keeps isCover, isAlbum and isGifGallery unchanged in the copy.
        dest.writeParcelable(this.cover, flags);
        dest.writeParcelable(this.album, flags);
        dest.writeParcelable(this.real_video_info, flags);
        dest.writeParcelable(this.social, flags);
        dest.writeParcelable(this.sub_items, flags);
        dest.writeTypedList(this.body_multimedia);
        // The client-side fields follow the server ones; subPosition is written as it is, so -1
        // survives.
        dest.writeInt(this.itemType);
        dest.writeInt(this.pos);
        dest.writeInt(this.subPosition);
        dest.writeByte(this.canClose ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFaceBookAd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelfAd ? (byte) 1 : (byte) 0);
        dest.writeString(this.hotDate);
        dest.writeString(this.suspensionDate);
        dest.writeParcelable(this.modulesTitleModel, flags);
        dest.writeTypedList(this.matchMap);
        // Each gallery item is written through its own writeToParcel, using the same flags.
        dest.writeTypedList(this.recommendList);
        dest.writeParcelable(this.menus, flags);
        dest.writeParcelable(this.facebookAdModel, flags);
    }

    protected NewsGsonModel(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.label = in.readString();
        this.label_color = in.readString();
        this.share = in.readString();
        this.thumb = in.readString();
        this.url = in.readString();
        this.api = in.readString();
        this.published_at = in.readString();
        this.channel = in.readString();
        this.template = in.readString();
        this.body = in.readString();
        this.hide_bottom_bar = in.readString();
        this.source_url = in.readString();
        this.display_url = in.readString();
        this.statistics_type = in.readString();
        this.time_show = in.readString();
        this.video_show_type = in.readString();
        this.comments_total = in.readInt();
        this.fire_num = in.readInt();
        this.recommend_large_image = in.readInt();
        this.is_recommend_tag = in.readInt();
        this.is_app_remove_duplicate = in.readInt();
        this.ad_id = in.readInt();
        this.position = in.readInt();
        this.redirect = in.readByte() != 0;
        this.quickview = in.readByte() != 0;
        this.show_comments = in.readByte() != 0;
        this.is_video = in.readByte() != 0;
        this.top = in.readByte() != 0;
        this.is_ad = in.readByte() != 0;
        this.labels = in.createTypedArrayList(LabelsModel.CREATOR);
        // readParcelable needs a class loader that knows the app's classes to find each part's
        // CREATOR, so the loader of each part's own class is passed.
        this.cover = in.readParcelable(CoverGsonModel.class.getClassLoader());
        this.album = in.readParcelable(AlbumGsonModel.class.getClassLoader());
        this.real_video_info = in.readParcelable(NewsVideoInfoModel.class.getClassLoader());
        this.social = in.readParcelable(SocialVideoModel.class.getClassLoader());
        this.sub_items = in.readParcelable(NewsGifModel.class.getClassLoader());
        this.body_multimedia = in.createTypedArrayList(NewsBodyImageModel.CREATOR);
        this.itemType = in.readInt();
        this.pos = in.readInt();
        this.subPosition = in.readInt();
        this.canClose = in.readByte() != 0;
        this.isFaceBookAd = in.readByte() != 0;
        this.isSelfAd = in.readByte() != 0;
        this.hotDate = in.readString();
        this.suspensionDate = in.readString();
        this.modulesTitleModel = in.readParcelable(ModulesTitleModel.class.getClassLoader());
        this.matchMap = in.createTypedArrayList(MatchEntity.CREATOR);
        // Uses this class's own CREATOR, so every gallery item is rebuilt through this same
        // constructor.
        this.recommendList = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.menus = in.readParcelable(NewsMenuModel.class.getClassLoader());
        this.facebookAdModel = in.readParcelable(AdsNewsListGsonModel.class.getClassLoader());
    }

    public static final Creator<NewsGsonModel> CREATOR = new Creator<NewsGsonModel>() {
        @Override
        public NewsGsonModel createFromParcel(Parcel source) {
            return new NewsGsonModel(source);
        }

        @Override
        public NewsGsonModel[] newArray(int size) {
            return new NewsGsonModel[size];
        }
    };
}
