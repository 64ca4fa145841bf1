/*
 * Converts between a coach deep link and an Intent. toIntent writes the id as a query parameter on
 * the coach host and attaches the member model inside a nested Bundle. fromIntent reads both back
 * into this same instance. Instances come only from CoachBuilder, whose setId keeps digit-only
 * ids. parseQuery returns the instance unchanged, so id and member reach the screen only through
 * the Intent path.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaderel.news.model.TeamMemberModel;
import com.alnodor.news.core.DeepLink;

/**
 * 跳转到Coach页
 *
 */
public class CoachScheme extends BaseSchemer {
    /**
     * Digit-only text, or null when the builder got no acceptable id.
     */
    public String id;
    /**
     * Travels beside the link rather than in it, under the "model" key of the "bundle" extra.
     */
    public TeamMemberModel member;

    private CoachScheme(CoachBuilder builder) {
        this.id = builder.id;
        this.member = builder.member;
    }

    /**
     * Fills and returns this instance rather than a new one. Returns null, leaving fields
     * untouched, when the intent or its data URI is absent.
     */
    public CoachScheme fromIntent(Intent intent) {
        if(intent == null) return null;
        if(intent.getData() == null) return null;
        DeepLink link = DeepLink.parse((intent.getData()));
        this.id = getParam(link, "id");
        // The member is optional; without the bundle extra, member keeps the value it already had.
        Bundle bundle = intent.getBundleExtra("bundle");
        if(bundle != null) {
            member = (TeamMemberModel)bundle.get("model");
        }
        return this;
    }

    public Intent toIntent(Context context) {
        if(context == null) return null;
        Intent intent = new DeepLink.Builder()
                .setHost(getHost())
                .putParam("id",id)
                .build()
                .toIntent(context);
        // When no intent could be built, null is returned before anything is attached.
        if (intent == null) return intent;
        Bundle bundle = new Bundle();
        // fromIntent casts this back from the same "model" key inside the "bundle" extra.
        bundle.putParcelable("model", member);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Ignores the link, because coach data is read from the Intent in fromIntent.
     */
    protected CoachScheme fromUrl(DeepLink link) {
        return this;
    }

    @Override
    public String getHost() {
        return "coach";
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

    public static final class CoachBuilder {
        private String id;
        private TeamMemberModel member;

        public CoachBuilder() {
        }

        public CoachBuilder setId(String id) {
            // Empty or non-digit input such as "12a" is dropped, and the previous id (null by
            // default) stays.
            if(!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
                this.id = id;
            }
            return this;
        }

        public CoachScheme build() {
            return new CoachScheme(this);
        }
    }
}
