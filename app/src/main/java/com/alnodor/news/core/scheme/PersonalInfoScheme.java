/*
 * Converts a "personal_info" deep link to and from a user's id, username, avatar and create
 * fields, all carried as query parameters. parseUrl needs at least one parameter, then derives an
 * id when none was given. The id comes from the username, with "@" added if absent, or is "0" when
 * neither exists. toIntent writes all four fields back under the same names.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

public class PersonalInfoScheme extends BaseSchemer {
    public String avatar;
    public String id;
    public String username;
    public String create;

    @Override
    protected BaseSchemer parseQuery(DeepLink deepLink) {
        return parseUrl(deepLink);
    }

    private PersonalInfoScheme(Builder builder) {
        this.avatar = builder.avatar;
        this.id = builder.id;
        this.username = builder.username;
        this.create = builder.create;
    }

    protected PersonalInfoScheme parseUrl(DeepLink deepLink) {
        // A link with no parameters at all is rejected, so the fallback id "0" is only given when
        // some other parameter is present.
        if (deepLink.queryParams == null || deepLink.queryParams.isEmpty()) {
            return null;
        }
        Builder builder = new Builder();
        builder.setId(getParam(deepLink, "id"))
                .setUsername(getParam(deepLink, "username"))
                .setAvatar(getParam(deepLink, "avatar"))
                .setCreate(getParam(deepLink, "create"))
                .build();
        // Without an id, the username (prefixed with "@") stands in for it
        if (TextUtils.isEmpty(builder.id) && !TextUtils.isEmpty(builder.username)) {
            // An "@" anywhere in the username counts, so "bob" becomes "@bob" while "a@b" is used
            // unchanged.
            if (!builder.username.contains("@")) {
                builder.id = "@" + builder.username;
            } else {
                builder.id = builder.username;
            }
        }
        // Reached only with neither id nor username, for example a link whose sole parameter is
        // avatar, which then gets id "0".
        if (TextUtils.isEmpty(builder.id) && TextUtils.isEmpty(builder.username)) {
            builder.id = "0";
        }
        return builder.build();
    }

    /**
     * No null checks here: context and every field go straight to the link builder.
     */
    public Intent toIntent(Context context) {
        return new DeepLink.Builder()
                .setHost(getHost())
                .putParam("id", id)
                .putParam("username", username)
                .putParam("avatar", avatar)
                .putParam("create", create)
                .build()
                .toIntent(context);
    }

    @NonNull
    @Override
    public String getHost() {
        return "personal_info";
    }

    public static final class Builder {
        private String avatar;
        private String id;
        private String username;
        private String create;

        public Builder() {
        }

        public Builder setAvatar(String newAvatar) {
            this.avatar = newAvatar;
            return this;
        }

        public Builder setId(String newId) {
            this.id = newId;
            return this;
        }

        /**
         * Numeric overload: for example, 42 becomes "42".
         */
        public Builder setId(long newId) {
            this.id = String.valueOf(newId);
            return this;
        }

        public Builder setUsername(String newUsername) {
            this.username = newUsername;
            return this;
        }

        public Builder setCreate(String newCreate) {
            this.create = newCreate;
            return this;
        }

        public PersonalInfoScheme build() {
            return new PersonalInfoScheme(this);
        }
    }
}
