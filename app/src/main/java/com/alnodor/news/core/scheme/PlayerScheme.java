/*
 * Moves player-screen state between an Intent and fields. The player id travels as an "id" query
 * parameter of a "player" deep link. A TeamMemberModel travels in a nested Bundle extra named
 * "bundle", under the key "model". parseFromIntent fills this instance in place from both, while
 * parseQuery builds a new instance from the first path segment and carries over this instance's
 * model.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quaderel.news.model.TeamMemberModel;
import com.alnodor.news.core.DeepLink;

public class PlayerScheme extends BaseSchemer {
    public String playerId;
    public TeamMemberModel model;

    @Override
    public BaseSchemer parseFromIntent(Intent intent) {
        return parseIntent(intent);
    }

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    private PlayerScheme(Builder builder) {
        playerId = builder.playerId;
        model = builder.model;
    }

    protected PlayerScheme parseUrl(DeepLink deepLink) {
        if (deepLink.pathSegments == null || deepLink.pathSegments.isEmpty()) {
            return null;
        }
        String pid = deepLink.pathSegments.get(0);
        // An empty segment passes this check, since isDigitsOnly is true for empty text, but the
        // Builder then leaves playerId null. For example, "77" gives playerId "77" and "7x" gives
        // null.
        if (!TextUtils.isDigitsOnly(pid)) {
            return null;
        }
        return new Builder()
                .setPlayerId(pid)
                .setModel(model)
                .build();
    }

    public PlayerScheme parseIntent(Intent intent) {
        if (null == intent) {
            return null;
        }
        Uri uri = intent.getData();
        if (null == uri) {
            return null;
        }
        DeepLink deepLink = DeepLink.parse(uri);
        playerId = getParam(deepLink,"id");
        Bundle bundle = intent.getBundleExtra("bundle");
        if(bundle != null) {
            // The cast expects the Bundle's "model" entry to be a TeamMemberModel; any other type
            // there makes it throw ClassCastException.
            model = (TeamMemberModel) bundle.get("model");
        }
        return this;
    }

    public Intent toIntent(Context context) {
        if (context == null) {
            return null;
        }
        Intent intent = new DeepLink.Builder()
                .setHost(getHost())
                .putParam("id", playerId)
                .build()
                .toIntent(context);
        if (intent == null) {
            return intent;
        }
        // The model goes into its own Bundle, matching the nested read in parseIntent; a null
        // model is stored as a null entry.
        Bundle bundle = new Bundle();
        bundle.putParcelable( "model", model);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @NonNull
    @Override
    public String getHost() {
        return "player";
    }

    public static final class Builder {
        private String playerId;
        private TeamMemberModel model;

        public PlayerScheme build() {
            return new PlayerScheme(this);
        }

        public Builder setPlayerId(String pid) {
            if (!TextUtils.isEmpty(pid) && TextUtils.isDigitsOnly(pid)) {
                playerId = pid;
            }
            return this;
        }

        public Builder setModel(TeamMemberModel model) {
            this.model = model;
            return this;
        }

    }
}
