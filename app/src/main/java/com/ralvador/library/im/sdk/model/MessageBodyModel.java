/*
 * JSON-shaped message body made of three parcelable levels, each assembled through its own
 * Builder. The outer level holds identity and routing strings plus a command type whose named
 * values are in CmdType. DataModel wraps a cty code and a CommendDataModel, and CommendDataModel
 * holds numeric command fields, a string sid, a list of the package-level DataModel and a tdt
 * string. toString turns the whole tree into JSON through fastjson, and each level's Parcel
 * constructor reads fields in exactly the order its writeToParcel writes them.
 */
package com.ralvador.library.im.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class MessageBodyModel implements Parcelable {

    public static final Parcelable.Creator<MessageBodyModel> CREATOR = new Parcelable.Creator<MessageBodyModel>() {
        @Override
        public MessageBodyModel createFromParcel(Parcel source) {
            return new MessageBodyModel(source);
        }

        @Override
        public MessageBodyModel[] newArray(int size) {
            return new MessageBodyModel[size];
        }
    };
    public int type;
    /**
     * Either set verbatim through Builder.ver(String) or built by Builder.ver(int) as "android:"
     * followed by the number.
     */
    public String ver;
    public String aid;
    public String uuid;
    public String tm;
    public String sid;
    public String sn;
    public DataModel dt;

    /**
     * Private, so instances come only from the Builder or the Parcel constructor.
     */
    private MessageBodyModel() {
    }

    @Override
    public String toString() {
        // fastjson reads the public fields; on JSONException the stack trace is printed and null
        // is returned instead of text.
        try {
            return JSON.toJSONString(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order defines the parcel layout and must match the Parcel constructor field for
     * field; reordering either side assigns values to the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.ver);
        dest.writeString(this.aid);
        dest.writeString(this.uuid);
        dest.writeString(this.tm);
        dest.writeString(this.sid);
        dest.writeString(this.sn);
        dest.writeParcelable(this.dt, flags);
    }

    protected MessageBodyModel(Parcel in) {
        this.type = in.readInt();
        this.ver = in.readString();
        this.aid = in.readString();
        this.uuid = in.readString();
        this.tm = in.readString();
        this.sid = in.readString();
        this.sn = in.readString();
        // writeParcelable records a null dt as null, so readParcelable hands back null and an
        // empty data section round-trips unchanged.
        this.dt = in.readParcelable(DataModel.class.getClassLoader());
    }

    /**
     * Source-retention holder for the values meant for type. type is a plain int, so nothing
     * rejects other numbers, and a type never set stays 0, which none of these constants use.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CmdType {
        int CMD_TYPE_LOGIN_CHAT = 1;
        int CMD_TYPE_LOGOUT_CHAT = 2;
        int CMD_TYPE_SEND_MESSAGE = 3;
        int CMD_TYPE_RECEIVE_MESSAGE = 4;
        int CMD_TYPE_BREAK = 5;
        int CMD_TYPE_EXCEPTION = 6;
    }

    /**
     * Mutates one instance created in the constructor; build() returns that same object each time,
     * so setter calls made after build() also change models already handed out.
     */
    public static final class Builder {
        private MessageBodyModel mModel;

        public Builder() {
            mModel = new MessageBodyModel();
        }

        public Builder type(int val) {
            mModel.type = val;
            return this;
        }

        public Builder aid(String val) {
            mModel.aid = val;
            return this;
        }

        public Builder uuid(String val) {
            mModel.uuid = val;
            return this;
        }

        public Builder tm(String val) {
            mModel.tm = val;
            return this;
        }

        public Builder sid(String val) {
            mModel.sid = val;
            return this;
        }

        public Builder dt(DataModel val) {
            mModel.dt = val;
            return this;
        }

        public Builder sn(String val) {
            mModel.sn = val;
            return this;
        }

        public Builder ver(String val) {
            mModel.ver = val;
            return this;
        }

        /**
         * ver(12) stores "android:12". This overload and ver(String) write the same field, so
         * whichever is called last wins.
         */
        public Builder ver(int val) {
            mModel.ver = "android:" + val;
            return this;
        }

        public MessageBodyModel build() {
            return mModel;
        }
    }

    /**
     * Middle layer holding the cty code and the command payload cdt; either stays 0 or null when
     * its builder setter is not called.
     */
    public static class DataModel implements Parcelable {

        public static final Parcelable.Creator<DataModel> CREATOR = new Parcelable.Creator<DataModel>() {
            @Override
            public DataModel createFromParcel(Parcel source) {
                return new DataModel(source);
            }

            @Override
            public DataModel[] newArray(int size) {
                return new DataModel[size];
            }
        };
        public int cty;

        public CommendDataModel cdt;

        private DataModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes cty, then cdt; the Parcel constructor reads them back in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.cty);
            dest.writeParcelable(this.cdt, flags);
        }

        protected DataModel(Parcel in) {
            this.cty = in.readInt();
            this.cdt = in.readParcelable(CommendDataModel.class.getClassLoader());
        }

        public static final class Builder {
            private DataModel mModel;

            public Builder() {
                mModel = new DataModel();
            }

            public Builder cty(int val) {
                mModel.cty = val;
                return this;
            }

            public Builder cdt(CommendDataModel val) {
                mModel.cdt = val;
                return this;
            }

            public DataModel build() {
                return mModel;
            }
        }

        /**
         * Innermost payload with nine int fields, a string sid, a list of the package-level
         * DataModel and a tdt string. The list's elements are the top-level
         * com.ralvador.library.im.sdk.model.DataModel, not the enclosing nested DataModel.
         */
        public static class CommendDataModel implements Parcelable {

            public static final Parcelable.Creator<CommendDataModel> CREATOR = new Parcelable.Creator<CommendDataModel>() {
                @Override
                public CommendDataModel createFromParcel(Parcel source) {
                    return new CommendDataModel(source);
                }

                @Override
                public CommendDataModel[] newArray(int size) {
                    return new CommendDataModel[size];
                }
            };
            public int cid;
            public int pri;
            public int mid;
            public int len;
            public int fr;
            public int mr;
            public int netm;
            public int erno;

            public int oln;
            // 字符串类型的sid
            public String sid;
            /**
             * Fully qualified because inside this class the simple name DataModel would resolve to
             * the enclosing nested class.
             */
            public List<com.ralvador.library.im.sdk.model.DataModel> dt;
            public String tdt;

            private CommendDataModel() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.cid);
                dest.writeInt(this.pri);
                dest.writeInt(this.mid);
                dest.writeInt(this.len);
                dest.writeInt(this.fr);
                dest.writeInt(this.mr);
                dest.writeInt(this.netm);
                dest.writeInt(this.erno);
                dest.writeInt(this.oln);
                dest.writeString(this.sid);
                // writeTypedList writes a null marker for a null list, and createTypedArrayList
                // returns null on reading it, so a missing dt round-trips as null rather than an
                // empty list.
                dest.writeTypedList(this.dt);
                dest.writeString(this.tdt);
            }

            protected CommendDataModel(Parcel in) {
                this.cid = in.readInt();
                this.pri = in.readInt();
                this.mid = in.readInt();
                this.len = in.readInt();
                this.fr = in.readInt();
                this.mr = in.readInt();
                this.netm = in.readInt();
                this.erno = in.readInt();
                this.oln = in.readInt();
                this.sid = in.readString();
                // Uses the package-level DataModel CREATOR, matching the element type written by
                // writeTypedList.
                this.dt = in.createTypedArrayList(com.ralvador.library.im.sdk.model.DataModel.CREATOR);
                this.tdt = in.readString();
            }

            /**
             * Parcelable itself by wrapping its model, so a partly built CommendDataModel can be
             * passed through a Parcel and finished after reading.
             */
            public static final class Builder implements Parcelable{
                private CommendDataModel mModel;

                public Builder() {
                    mModel = new CommendDataModel();
                }

                public Builder cid(int val) {
                    mModel.cid = val;
                    return this;
                }

                public Builder pri(int val) {
                    mModel.pri = val;
                    return this;
                }

                public Builder mid(int val) {
                    mModel.mid = val;
                    return this;
                }

                public Builder len(int val) {
                    mModel.len = val;
                    return this;
                }

                public Builder fr(int val) {
                    mModel.fr = val;
                    return this;
                }

                public Builder mr(int val) {
                    mModel.mr = val;
                    return this;
                }

                public Builder netm(int val) {
                    mModel.netm = val;
                    return this;
                }

                public Builder erno(int val) {
                    mModel.erno = val;
                    return this;
                }

                public Builder dt(List<com.ralvador.library.im.sdk.model.DataModel> val) {
                    mModel.dt = val;
                    return this;
                }

                public Builder tdt(String val) {
                    mModel.tdt = val;
                    return this;
                }

                public Builder oln(int val) {
                    mModel.oln = val;
                    return this;
                }

                /**
                 * Returns the builder's single instance, so any later setter call on this builder
                 * still changes it.
                 */
                public CommendDataModel build() {
                    return mModel;
                }

                public static final Creator<Builder> CREATOR = new Creator<Builder>() {
                    @Override
                    public Builder createFromParcel(Parcel source) {
                        return new Builder(source);
                    }

                    @Override
                    public Builder[] newArray(int size) {
                        return new Builder[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Only the wrapped model is written; the Parcel constructor restores it
                    // through readParcelable with CommendDataModel's class loader.
                    dest.writeParcelable(this.mModel, flags);
                }

                protected Builder(Parcel in) {
                    this.mModel = in.readParcelable(CommendDataModel.class.getClassLoader());
                }
            }
        }
    }

}
