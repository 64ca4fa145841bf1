/*
 * Declares session lifecycle callbacks, each receiving the IMClient involved, plus a failure
 * report passed with connect failures. The report is assembled through a fluent Builder and
 * carries a type code, connection details and an optional exception. The named type values are the
 * four TYPE_IM_FAILED constants. Its toString renders every field and adds the exception's full
 * stack trace when one is present.
 */
package com.ralvador.library.im.sdk.listener;

import com.ralvador.library.im.sdk.IMClient;

import java.io.PrintWriter;
import java.io.StringWriter;

public interface IMSessionListener {

    void onSessionConnectSuccess(IMClient imClient);

    void onSessionConnectFailed(IMClient imClient, IMSessionFailedModel model);

    void onSessionPaused(IMClient imClient);

    void onSessionResume(IMClient imClient);

    void onSessionClosed(IMClient imClient);


    public static class IMSessionFailedModel {

        public static final int TYPE_IM_FAILED_AUTH = 0;
        public static final int TYPE_IM_FAILED_AUTH_EXCEPTION = 1;
        public static final int TYPE_IM_FAILED_IM = 2;
        public static final int TYPE_IM_FAILED_IM_EXCEPTION= 3;

        public Exception e;
        public int type;
        public String host;
        public int post;
        public String aID;
        public int uid;
        public String uuid;

        /**
         * Private, so reports come only from Builder.build(), which copies each builder value into
         * the public fields.
         */
        private IMSessionFailedModel(Builder builder) {
            this.type = builder.type;
            this.e = builder.e;
            this.host = builder.host;
            this.post = builder.post;
            this.aID = builder.aID;
            this.uid = builder.uid;
            this.uuid = builder.uuid;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("host:" + host);
            sb.append(" post:" + post);
            sb.append(" aid:" + aID);
            sb.append(" uid:" + uid);
            sb.append(" uuid:" + uuid);
            sb.append(" type:" + type);
            // With an exception, a PrintWriter over a StringWriter captures the stack trace as
            // text so it can be appended; without one, "exception:null" is appended.
            if (e != null) {
                sb.append("\n");
                StringWriter       stringWriter       = new StringWriter();
                PrintWriter printWriter      = new PrintWriter(stringWriter);
                e.printStackTrace(printWriter);
                sb.append("exception:" + stringWriter.toString());
            } else {
                sb.append("exception:" + e);
            }

            return sb.toString();
        }


        /**
         * Each setter stores one value and returns this so calls chain. Values never set stay 0 or
         * null, and 0 is also TYPE_IM_FAILED_AUTH, so a report built without type() reads as an
         * auth failure.
         */
        public static final class Builder {


            private int type;
            private Exception e;
            private String host;
            private int post;
            private String aID;
            private int uid;
            private String uuid;

            public Builder() {
            }

            public Builder type(int val) {
                type = val;
                return this;
            }

            public Builder e(Exception val) {
                e = val;
                return this;
            }

            public Builder host(String val) {
                host = val;
                return this;
            }

            public Builder post(int val) {
                post = val;
                return this;
            }

            public Builder aID(String val) {
                aID = val;
                return this;
            }

            public Builder uid(int val) {
                uid = val;
                return this;
            }

            public Builder uuid(String val) {
                uuid = val;
                return this;
            }

            /**
             * Creates a new report from the builder's current values on each call, so one builder
             * can produce several independent reports.
             */
            public IMSessionFailedModel build() {
                return new IMSessionFailedModel(this);
            }
        }
    }
}
