/*
 * Holds a text-commentary payload: a coverage string and an ordered list of phrase entries. It is
 * parceled coverage first, then the list. The fields are private and reached only through the
 * getters and setters.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TextLiveDataModel implements Parcelable {

    private String coverage;
    private List<TextLivePhraseModel> phrase;

    public String getCoverage() {
        return coverage;
    }

    public void setCoverage(String coverage) {
        this.coverage = coverage;
    }

    public List<TextLivePhraseModel> getPhrase() {
        return phrase;
    }

    public void setPhrase(List<TextLivePhraseModel> phrase) {
        this.phrase = phrase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coverage);
        // writeList writes each element as a generic value tagged with its type, unlike
        // writeTypedList. Reading it back therefore needs a class loader rather than a CREATOR.
        dest.writeList(this.phrase);
    }

    public TextLiveDataModel() {
    }

    protected TextLiveDataModel(Parcel in) {
        this.coverage = in.readString();
        // readList appends into an existing list, so a fresh ArrayList is made first. As a result,
        // the restored phrase field is never null.
        this.phrase = new ArrayList<>();
        in.readList(this.phrase, TextLivePhraseModel.class.getClassLoader());
    }

    public static final Creator<TextLiveDataModel> CREATOR = new Creator<TextLiveDataModel>() {
        @Override
        public TextLiveDataModel createFromParcel(Parcel source) {
            return new TextLiveDataModel(source);
        }

        @Override
        public TextLiveDataModel[] newArray(int size) {
            return new TextLiveDataModel[size];
        }
    };
}
