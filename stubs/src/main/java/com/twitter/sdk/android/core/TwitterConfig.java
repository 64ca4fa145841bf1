package com.twitter.sdk.android.core;

import android.content.Context;

/**
 * Stand-in for Twitter Kit's configuration.
 */
public class TwitterConfig {
    private TwitterConfig() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * Ignores its argument, like twitterAuthConfig and debug; Twitter Kit's builder keeps each
         * for build().
         */
        public Builder logger(DefaultLogger logger) {
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig();
        }
    }
}
