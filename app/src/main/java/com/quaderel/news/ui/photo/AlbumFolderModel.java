/*
 * Parcelable record for one album folder: a key, a picture path, a display name, a picture count,
 * a selected flag and a sort index. The Parcel constructor and writeToParcel must handle the
 * fields in the same order: three strings, an int, a byte, then an int. Any new field has to be
 * added at the same position in both, or every later field reads the wrong bytes.
 */
package com.quaderel.news.ui.photo;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumFolderModel implements Parcelable {
    private String folderKey;
    private String path;
    private String name;
    private int count;
    private boolean selected;
    private int sortIndex;

    /**
     * Leaves the strings null, the numbers zero and selected false.
     */
    public AlbumFolderModel() {
    }

    public AlbumFolderModel(Parcel in) {
        folderKey = in.readString();
        path = in.readString();
        name = in.readString();
        count = in.readInt();
        // The flag is one byte, and any non-zero byte reads back as true.
        selected = in.readByte() != 0;
        sortIndex = in.readInt();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFolderKey() {
        return folderKey;
    }

    public void setFolderKey(String folderKey) {
        this.folderKey = folderKey;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Parcelable needs this to rebuild instances; newArray returns an array filled with nulls.
     */
    public static final Creator<AlbumFolderModel> CREATOR = new Creator<AlbumFolderModel>() {
        @Override
        public AlbumFolderModel createFromParcel(Parcel in) {
            return new AlbumFolderModel(in);
        }

        @Override
        public AlbumFolderModel[] newArray(int size) {
            return new AlbumFolderModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folderKey);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(count);
        // Written as 1 or 0 so it matches the byte read in the Parcel constructor.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(sortIndex);
    }
}
