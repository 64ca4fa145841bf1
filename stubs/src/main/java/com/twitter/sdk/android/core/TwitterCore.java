package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

/**
 * Stand-in for Twitter Kit's core: its API client answers every call with a failure, as nobody is
 * signed in to Twitter here.
 */
public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    public static TwitterCore a() {
        return INSTANCE;
    }

    /** The API client. */
    public ApiClient h() {
        return new ApiClient();
    }

    public static class ApiClient {
        /** The account service. */
        public AccountService a() {
            return new AccountService();
        }
    }

    public static class AccountService {
        public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
            return new Call<User>();
        }
    }

    public static class Call<T> {
        /** Runs the call: there is no session, so it fails. */
        public void a(Callback<T> callback) {
            callback.failure(new TwitterException("Not signed in to Twitter"));
        }
    }
}
