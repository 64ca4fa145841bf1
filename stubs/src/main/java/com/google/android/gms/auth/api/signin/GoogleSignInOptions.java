package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In options.
 */
public class GoogleSignInOptions {
    /** The default sign-in options. */
    public static final GoogleSignInOptions f = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        /** Asks for the email. */
        public Builder b() {
            return this;
        }

        /** Asks for the id. */
        public Builder a() {
            return this;
        }

        /** Asks for an id token for the server client id. */
        public Builder a(String serverClientId) {
            return this;
        }

        /** Asks for the profile. */
        public Builder c() {
            return this;
        }

        /** Builds the options. */
        public GoogleSignInOptions d() {
            // Nothing requested on this builder is kept, unlike Google's builder, which builds
            // options that carry each request.
            return new GoogleSignInOptions();
        }
    }
}
