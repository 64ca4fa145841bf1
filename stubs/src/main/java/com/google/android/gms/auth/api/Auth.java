package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google's Auth entry point: there is no Google sign-in service here, so it never
 * signs anybody in; every sign-in result is a failure.
 */
public class Auth {
    /** The Google Sign-In API. */
    public static final Api e = new Api("Auth.GOOGLE_SIGN_IN_API");
    /** The Google Sign-In calls. */
    public static final SignInApi h = new SignInApi();

    public static class SignInApi {
        /** The intent that starts sign-in. */
        public Intent a(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        /** The result carried by the sign-in screen's answer. */
        public GoogleSignInResult a(Intent data) {
            return new GoogleSignInResult(null, new Status(17, "Google sign-in is not available"));
        }
    }
}
