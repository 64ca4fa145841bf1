/*
 * Moves a stats detail request between a stats_detail deep link and an Intent. toIntent writes api
 * and label as query parameters, with label under the key "lable", and also attaches a
 * RankingGsonModel holding the same two values as the "model" parcelable extra. fromIntent reads
 * both query values and that extra back into this same instance. parseQuery returns the instance
 * unchanged, so only the Intent path fills it.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.quaderel.news.model.gson.RankingGsonModel;
import com.alnodor.news.core.DeepLink;

/**
 * 跳转Stats detail 页
 *
 */

public class StatsDetailScheme extends BaseSchemer {
    public String api;
    public String label;
    /**
     * The builder does not set this; toIntent or fromIntent fills it.
     */
    public RankingGsonModel model;

    private StatsDetailScheme(StatsDetailBuilder builder) {
        this.api = builder.api;
        this.label = builder.label;
    }

    /**
     * Returns null without changes when the intent or its data URI is absent, and otherwise
     * overwrites all three fields.
     */
    public StatsDetailScheme fromIntent(Intent intent) {
        if(intent == null) return null;
        if(intent.getData() == null) return null;
        DeepLink link = DeepLink.parse((intent.getData()));
        // The key is spelled "lable" here and in toIntent, so both places must change together.
        label = getParam(link, "lable");
        api = getParam(link, "api");
        model = intent.getParcelableExtra("model");
        return this;
    }

    public Intent toIntent(Context context) {
        if(context == null) return null;
        Intent intent = new DeepLink.Builder()
                .setHost(getHost())
                .putParam("api", api)
                .putParam("lable", label)
                .build()
                .toIntent(context);
        // Replaces any model already on this instance with a new one that mirrors api and label.
        model = new RankingGsonModel();
        model.api = api;
        model.label = label;
        intent.putExtra("model",model);
        return intent;
    }

    /**
     * Does not read the link; the data arrives through fromIntent.
     */
    protected StatsDetailScheme fromUrl(DeepLink link) {
        return this;
    }

    @NonNull
    @Override
    public String getHost() {
        return "stats_detail";
    }

    // BaseSchemer
    @Override
    public BaseSchemer parseIntent(Intent intent) {
        return fromIntent(intent);
    }

    @Override
    protected BaseSchemer parseQuery(DeepLink link) {
        return fromUrl(link);
    }

    public static final class StatsDetailBuilder {
        private String api;
        private String label;

        public StatsDetailBuilder() {
        }

        public StatsDetailBuilder setApi(String api) {
            this.api = api;
            return this;
        }

        public StatsDetailBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public StatsDetailScheme build() {
            return new StatsDetailScheme(this);
        }
    }
}
