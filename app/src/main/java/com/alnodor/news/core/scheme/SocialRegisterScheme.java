/*
 * Carries a social sign-in result to a registration screen as a social_register deep link. Token,
 * name, avatar, numeric type, jump flag, access secret, app id, open id and platform all travel as
 * query parameters. fromUrl rejects a link with no query parameters and otherwise copies each
 * value through SocialRegisterBuilder. toIntent writes type as decimal text and jump as "1" or
 * "0", and fromUrl reads these back through the digit check in setType and through getFlag.
 */
package com.alnodor.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnodor.news.core.DeepLink;

public class SocialRegisterScheme extends BaseSchemer {
    public String token;
    public String name;
    public String avatar;
    /**
     * Set only from digit-only text or directly as an int; stays 0 otherwise.
     */
    public int type;
    /**
     * Round-trips as "1" or "0" in the jump parameter.
     */
    public boolean jump ;
    public String accessSecret;
    public String appId;
    public String openId;
    public String platform;

    @Override
    protected BaseSchemer parseQuery(DeepLink link) {
        return fromUrl(link);
    }

    private SocialRegisterScheme(SocialRegisterBuilder builder) {
        this.token = builder.token;
        this.name = builder.name;
        this.avatar = builder.avatar;
        this.type = builder.type;
        this.jump = builder.jump;
        this.accessSecret = builder.accessSecret;
        this.openId = builder.openId;
        this.appId = builder.appId;
        this.platform = builder.platform;
    }

    protected SocialRegisterScheme fromUrl(DeepLink link) {
        // A missing or empty query map gives null instead of an empty scheme, because every value
        // here comes from the query.
        if (link.queryParams == null || link.queryParams.isEmpty()) {
            return null;
        }
        return new SocialRegisterBuilder()
                .setToken(getParam(link, "token"))
                .setJump(getFlag(link, "jump"))
                .setType(getParam(link, "type"))
                .setName(getParam(link, "name"))
                .setAvatar(getParam(link, "avatar"))
                .setAccessSecret(getParam(link, "access_secret"))
                .setAppId(getParam(link, "app_id"))
                .setOpenId(getParam(link, "open_id"))
                .setPlatform(getParam(link, "platform"))
                .build();
    }

    public static final class SocialRegisterBuilder {
        private String token;
        private String name;
        private String avatar;
        private int type;
        private boolean jump;
        private String accessSecret;
        private String appId;
        private String openId;
        private String platform;

        public SocialRegisterBuilder() {
        }

        public SocialRegisterBuilder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public SocialRegisterBuilder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public SocialRegisterBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public SocialRegisterBuilder setAccessSecret(String accessSecret) {
            this.accessSecret = accessSecret;
            return this;
        }

        public SocialRegisterBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public SocialRegisterBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public SocialRegisterBuilder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        /**
         * Keeps the previous type unless the text is non-empty and digit-only. Example: "2" sets
         * 2, while "x2" leaves 0 in a fresh builder.
         */
        public SocialRegisterBuilder setType(String type) {
            if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
               this.type = Integer.parseInt(type);
            }
            return this;
        }

        /**
         * For callers that already hold the number; no check is applied.
         */
        public SocialRegisterBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public SocialRegisterBuilder setJump(boolean jump) {
            this.jump = jump;
            return this;
        }

        public SocialRegisterScheme build() {
            return new SocialRegisterScheme(this);
        }
    }

    /**
     * Returns null when there is no context, and otherwise puts every field into the query under
     * the keys that fromUrl reads.
     */
    public Intent toIntent(Context context) {
        if(context == null) return null;
        return new DeepLink.Builder()
                .setHost(getHost())
                .putParam("type", String.valueOf(type))
                .putParam("token", token)
                .putParam("jump", jump ? "1":"0")
                .putParam("name", name)
                .putParam("avatar", avatar)
                .putParam("access_secret", accessSecret)
                .putParam("open_id", openId)
                .putParam("app_id", appId)
                .putParam("platform", platform)
                .build()
                .toIntent(context);
    }

    @NonNull
    @Override
    public String getHost() {
        return "social_register";
    }
}
