/*
 * Bundles a topic's id, text content and thumbnail with its group and author objects.
 * writeToParcel writes them in a fixed order (id, content, thumb, group, author), and the private
 * Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicGsonModel implements Parcelable {
    public int id;
    public String content;
    public String thumb;
    public GroupGsonModel group;
    public AuthorGsonModel author;

    public TopicGsonModel() {
    }

    private TopicGsonModel(Parcel in) {
        id = in.readInt();
        content = in.readString();
        thumb = in.readString();
        group = in.readParcelable(GroupGsonModel.class.getClassLoader());
        author = in.readParcelable(AuthorGsonModel.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeString(thumb);
        // Nested objects are written with flags 0 rather than the flags passed in, and with their
        // class names, so a null group or author reads back as null.
        dest.writeParcelable(group, 0);
        dest.writeParcelable(author, 0);
    }

    public static final Creator<TopicGsonModel> CREATOR = new Creator<TopicGsonModel>() {
        @Override
        public TopicGsonModel createFromParcel(Parcel in) {
            return new TopicGsonModel(in);
        }

        @Override
        public TopicGsonModel[] newArray(int size) {
            return new TopicGsonModel[size];
        }
    };
}
