/*
 * Sends push-notification analytics for one message to the statistics server from a scheduled job.
 * PushAnalyseModel holds the eight values, and toBundle and fromJobParameters use the same keys,
 * so a model written into a job's extras can be read back when the job runs. onStartJob turns the
 * model into string parameters and POSTs them to the stat host's "analyse/push" path. The job then
 * ends through jobFinished when the request answers or fails. The model can also be passed in a
 * Parcel or assembled through PushAnalyseModelBuilder.
 */
package com.quaderel.news.service;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;

import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.util.Logger;
import com.android.volley2.error.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * JobService and JobParameters need API 21, so the scheduler must only use this service on
 * Lollipop and later.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class PushAnalyseJobService extends JobService {

    @Override
    @SuppressLint("StaticFieldLeak")
    public boolean onStartJob(final JobParameters params) {
        // A key missing from the extras gives null for a string field and 0 for a long field, and
        // those values go into the request below.
        PushAnalyseModel model = PushAnalyseModel.fromJobParameters(params);
        // The parameter names match the bundle keys. Long values become decimal strings, so a
        // missing duration is sent as "0", and a null string field is stored as a null map value.
        Map<String, String> params2 = new HashMap<>();
        params2.put("url", model.url);
        params2.put("action", model.action);
        params2.put("date", model.date);
        params2.put("platform", model.platform);
        params2.put("msg_id", model.msgId);
        params2.put("timestamp", String.valueOf(model.timestamp));
        params2.put("send_time", String.valueOf(model.sendTime));
        params2.put("duration", String.valueOf(model.duration));
        String reportUrl = ApiUrls.statHost + "analyse/push";
        // The put below adds to the map returned here, so that map must accept new entries.
        final Map<String, String> headers = CommonUtils.getRequestHeaders(getApplicationContext());
        headers.put("Content-Type", "application/json; charset=utf-8");
        BaseHttpModel http = new BaseHttpModel("");
        // method 1 = POST
        http.httpStr(1, reportUrl, params2, headers, new HttpCallbacks.StringListener() {

            @Override
            public void onResponse(String response) {
                // Passing false to jobFinished means the scheduler does not run this report again.
                Logger.debug("PushAnalyseJobService", "reportPushPoint onResponse:"
                        + response);
                // Notify the system that the job has completed.
                jobFinished(params, false);
            }

            @Override
            public void onCache(String cacheData) {
                // do nothing
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request also ends the job without a reschedule, so that report is
                // dropped.
                Logger.debug("PushAnalyseJobService", "reportPushPoint onErrorResponse:"
                        + error);
                // Notify the system that the job has completed.
                jobFinished(params, false);
            }

            @Override
            public void onNotModify() {
                // do nothing
            }
        }, false, null);
        // Returning true keeps the job alive after this method returns, until a callback above
        // calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a job stopped early by the system is not rescheduled.
        return false;
    }


    /**
     * Parcelable carrier for one push report, readable from and writable to a PersistableBundle.
     */
    public static class PushAnalyseModel implements Parcelable {

        public String url;
        public String action;
        /**
         * The three long fields are private, so outside this class they can only be set through
         * the builder. The string fields are public and can be assigned directly.
         */
        private long timestamp;
        private long sendTime;
        private long duration;
        public String date;
        public String platform;
        // 推送消息ID
        public String msgId;

        /**
         * Copies all eight builder values. Any value never set on the builder stays null or 0.
         */
        private PushAnalyseModel(PushAnalyseModelBuilder builder) {
            url = builder.url;
            action = builder.action;
            timestamp = builder.timestamp;
            date = builder.date;
            platform = builder.platform;
            msgId = builder.msgId;
            sendTime = builder.sendTime;
            duration = builder.duration;
        }

        /**
         * Uses the public no-argument constructor and fills every field from the job's extras.
         */
        public static PushAnalyseModel fromJobParameters(JobParameters params) {
            PersistableBundle bundle = params.getExtras();
            PushAnalyseModel model = new PushAnalyseModel();
            model.url = bundle.getString("url");
            model.action = bundle.getString("action");
            model.date = bundle.getString("date");
            model.platform = bundle.getString("platform");
            model.msgId = bundle.getString("msg_id");
            model.timestamp = bundle.getLong("timestamp");
            model.sendTime = bundle.getLong("send_time");
            model.duration = bundle.getLong("duration");
            return model;
        }

        /**
         * If this bundle becomes the job's extras, fromJobParameters restores the same eight
         * values.
         */
        public PersistableBundle toBundle() {
            PersistableBundle bundle = new PersistableBundle();
            bundle.putString("url", url);
            bundle.putString("action", action);
            bundle.putString("date", date);
            bundle.putString("platform", platform);
            bundle.putString("msg_id", msgId);
            bundle.putLong("timestamp", timestamp);
            bundle.putLong("send_time", sendTime);
            bundle.putLong("duration", duration);
            return bundle;
        }

        /**
         * Needed by fromJobParameters, which fills the fields after construction.
         */
        public PushAnalyseModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes five strings followed by three longs. The Parcel constructor must read them
            // in exactly this order, or values land in the wrong fields.
            dest.writeString(this.url);
            dest.writeString(this.action);
            dest.writeString(this.date);
            dest.writeString(this.platform);
            dest.writeString(this.msgId);
            dest.writeLong(this.timestamp);
            dest.writeLong(this.sendTime);
            dest.writeLong(this.duration);
        }

        /**
         * Reads fields in the same order writeToParcel wrote them.
         */
        protected PushAnalyseModel(Parcel in) {
            this.url = in.readString();
            this.action = in.readString();
            this.date = in.readString();
            this.platform = in.readString();
            this.msgId = in.readString();
            this.timestamp = in.readLong();
            this.sendTime = in.readLong();
            this.duration = in.readLong();
        }

        /**
         * Android calls this creator when it rebuilds a model from a Parcel.
         */
        public static final Creator<PushAnalyseModel> CREATOR = new Creator<PushAnalyseModel>() {
            @Override
            public PushAnalyseModel createFromParcel(Parcel source) {
                return new PushAnalyseModel(source);
            }

            @Override
            public PushAnalyseModel[] newArray(int size) {
                return new PushAnalyseModel[size];
            }
        };

        /**
         * Fluent builder. Each setter returns the builder, and fields left unset stay null or 0.
         */
        public static final class PushAnalyseModelBuilder {
            private String url;
            private String action;
            private long timestamp;
            private String date;
            private String platform;
            private String msgId;

            private long sendTime;
            private long duration;


            public PushAnalyseModelBuilder() {
            }

            public PushAnalyseModelBuilder setUrl(String url) {
                this.url = url;
                return this;
            }

            public PushAnalyseModelBuilder setAction(String action) {
                this.action = action;
                return this;
            }

            /**
             * The value passed here is stored as the model's timestamp.
             */
            public PushAnalyseModelBuilder setTimestamp(long changeTime) {
                this.timestamp = changeTime;
                return this;
            }

            public PushAnalyseModelBuilder setSendTime(long time) {
                this.sendTime = time;
                return this;
            }

            public PushAnalyseModelBuilder setDuration(long duration) {
                this.duration = duration;
                return this;
            }

            public PushAnalyseModelBuilder setDate(String date) {
                this.date = date;
                return this;
            }

            public PushAnalyseModelBuilder setPlatform(String platform) {
                this.platform = platform;
                return this;
            }

            public PushAnalyseModelBuilder setMsgId(String msgId) {
                this.msgId = msgId;
                return this;
            }

            public PushAnalyseModel build() {
                return new PushAnalyseModel(this);
            }
        }
    }
}
