package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for a Google Sign-In result: account {@code a()}, status {@code b()}, success {@code c()}.
 */
public class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public GoogleSignInAccount a() {
        return account;
    }

    public Status b() {
        return status;
    }

    /**
     * Success is judged by the account here, while Google's result checks the status.
     */
    public boolean c() {
        return account != null;
    }
}
