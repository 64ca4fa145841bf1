/*
 * Describes one module entry: id, name, sort position, first-tip flag, image, scheme and url.
 * Instances pass through Android Parcel and can be ordered by compareTo.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModuleModel implements Parcelable, Comparable {
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setFirstTip(int firstTip) {
        this.firstTip = firstTip;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * id : 1
     * name : 新闻流
     * sort : 1
     * first_tip : 1
     */
    public int id;
    public String name;
    public int sort;
    public int firstTip;
    public String image;
    public String scheme;
    public String url;

    public static final Creator<ModuleModel> CREATOR = new Creator<ModuleModel>() {
        @Override
        public ModuleModel createFromParcel(Parcel in) {
            return new ModuleModel(in);
        }

        @Override
        public ModuleModel[] newArray(int size) {
            return new ModuleModel[size];
        }
    };

    public ModuleModel() {
    }

    /**
     * Compares by sort only: sort 1 against 3 gives -1, 3 against 1 gives 1, and equal sorts give
     * 0 whatever the other fields hold. A null or non-ModuleModel argument also returns 0, so it
     * counts as equal rather than throwing.
     */
    @Override
    public int compareTo(Object o) {
        if (o == null || !(o instanceof ModuleModel)) {
            return 0;
        }
        // 按sort由小到大排序

        ModuleModel info = (ModuleModel) o;
        if (this.sort == info.sort) {
            return 0;
        } else if (this.sort > info.sort) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads these seven values in this same order; url has no setter, so it
     * is set only through the public field or from a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(sort);
        dest.writeInt(firstTip);
        dest.writeString(image);
        dest.writeString(scheme);
        dest.writeString(url);
    }

    protected ModuleModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        sort = in.readInt();
        firstTip = in.readInt();
        image = in.readString();
        scheme = in.readString();
        url = in.readString();
    }
}
