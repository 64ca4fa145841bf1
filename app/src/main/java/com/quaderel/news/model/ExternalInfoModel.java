/*
 * Holds one external post: an int type and id, text and translated text, a creation time string,
 * an author, attachments and a relate_ico string. It can travel by Parcel or by Java
 * serialization. The Parcel path writes type and id first, then the author, then the strings, with
 * the attachments list between created_at and trans_content, in an order unlike the declaration
 * order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ExternalInfoModel implements Parcelable, Serializable {
    /**
     * Section and head codes that can be stored in type. The no-argument constructor leaves type
     * at 0, which equals TYPE_HEAD.
     */
    public static final int SECTION_NORMAL = 1;
    public static final int SECTION_SORT = 2;
    public static final int SECTION_MORE = 3;
    public static final int TYPE_HEAD = 0;
    public static final Creator<ExternalInfoModel> CREATOR = new Creator<ExternalInfoModel>() {
        @Override
        public ExternalInfoModel createFromParcel(Parcel in) {
            return new ExternalInfoModel(in);
        }

        @Override
        public ExternalInfoModel[] newArray(int size) {
            return new ExternalInfoModel[size];
        }
    };
    public int type;
    public int id;
    public String content;
    public String created_at;
    public ArrayList<ExternalAttachmentModel> attachments; // 附件
    public String trans_content;
    public AuthorModel author;
    public String relate_ico;

    public ExternalInfoModel() {
    }

    /**
     * Builds an entry with only its type set; for example, new ExternalInfoModel(SECTION_MORE) has
     * type 3 and every other field null or zero.
     */
    public ExternalInfoModel(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * This accessor pair is named create_at and reads and writes the created_at field.
     */
    public String getCreate_at() {
        return created_at;
    }

    public void setCreate_at(String create_at) {
        this.created_at = create_at;
    }

    public ArrayList<ExternalAttachmentModel> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<ExternalAttachmentModel> attachments) {
        this.attachments = attachments;
    }

    public String getRelate_ico() {
        return relate_ico;
    }

    public void setRelate_ico(String relate_ico) {
        this.relate_ico = relate_ico;
    }

    public String getTrans_content() {
        return trans_content;
    }

    public void setTrans_content(String trans_content) {
        this.trans_content = trans_content;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.id);
        dest.writeParcelable(this.author, flags);
        dest.writeString(this.content);
        dest.writeString(this.created_at);
        dest.writeTypedList(this.attachments);
        dest.writeString(this.trans_content);
        dest.writeString(this.relate_ico);
    }

    /**
     * Mirrors writeToParcel field for field, with attachments rebuilt through
     * ExternalAttachmentModel.CREATOR. Author and attachments come back null when they were null
     * on write.
     */
    protected ExternalInfoModel(Parcel in) {
        this.type = in.readInt();
        this.id = in.readInt();
        this.author = in.readParcelable(AuthorModel.class.getClassLoader());
        this.content = in.readString();
        this.created_at = in.readString();
        this.attachments = in.createTypedArrayList(ExternalAttachmentModel.CREATOR);
        this.trans_content = in.readString();
        this.relate_ico = in.readString();
    }
}
