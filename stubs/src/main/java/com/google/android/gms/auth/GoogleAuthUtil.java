package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google's token helper: there is no Google account service here to issue a token.
 */
public class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) throws IOException {
        throw new IOException("Google account service is not available");
    }
}
