package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for a signed-in Google account: id {@code a()}, email {@code c()}, display name {@code e()}.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public String a() {
        return id;
    }

    public String c() {
        return email;
    }

    public String e() {
        return displayName;
    }
}
