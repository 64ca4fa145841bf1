/*
 * Groups one chatroom entry with a list of archive entries, all of type ArchivesEntity, and moves
 * the group through a Parcel. Each ArchivesEntity carries a title, thumbnail, url, counts, a score
 * and an event image. Its ten fields are written in a fixed order that its Parcel constructor
 * mirrors.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewsGifModel implements Parcelable {
    public static final Creator<NewsGifModel> CREATOR = new Creator<NewsGifModel>() {
        @Override
        public NewsGifModel createFromParcel(Parcel in) {
            return new NewsGifModel(in);
        }

        @Override
        public NewsGifModel[] newArray(int size) {
            return new NewsGifModel[size];
        }
    };
    public ArchivesEntity chatroom;
    public List<ArchivesEntity> archives;

    public NewsGifModel() {
    }

    /**
     * readParcelable needs ArchivesEntity's class loader to rebuild chatroom; a null chatroom or
     * archives list is written as null and read back as null.
     */
    protected NewsGifModel(Parcel in) {
        chatroom = in.readParcelable(ArchivesEntity.class.getClassLoader());
        archives = in.createTypedArrayList(ArchivesEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(chatroom, flags);
        dest.writeTypedList(archives);
    }

    public static class ArchivesEntity implements Parcelable {
        public String id;
        public String title;
        public int comments_total;
        public String thumb;
        public String url;
        public int time;
        public int total;
        public boolean isLast;//是否最后一条
        public String score;//比赛比分
        public String event_img;//实况event图片

        public ArchivesEntity() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeInt(this.comments_total);
            dest.writeString(this.thumb);
            dest.writeString(this.url);
            dest.writeInt(this.time);
            dest.writeInt(this.total);
            // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
            // nonzero byte as true.
            dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
            dest.writeString(this.score);
            dest.writeString(this.event_img);
        }

        /**
         * Reads id, title, comments_total, thumb, url, time, total, isLast, score and event_img in
         * the writeToParcel order; a mismatch on either side shifts every later value.
         */
        protected ArchivesEntity(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.comments_total = in.readInt();
            this.thumb = in.readString();
            this.url = in.readString();
            this.time = in.readInt();
            this.total = in.readInt();
            this.isLast = in.readByte() != 0;
            this.score = in.readString();
            this.event_img = in.readString();
        }

        public static final Creator<ArchivesEntity> CREATOR = new Creator<ArchivesEntity>() {
            @Override
            public ArchivesEntity createFromParcel(Parcel source) {
                return new ArchivesEntity(source);
            }

            @Override
            public ArchivesEntity[] newArray(int size) {
                return new ArchivesEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
