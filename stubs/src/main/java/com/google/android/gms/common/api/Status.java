package com.google.android.gms.common.api;

/**
 * Stand-in for a Google Play services call status: message {@code a()}, code {@code f()}.
 */
public class Status {
    private final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String a() {
        return message;
    }

    public int f() {
        return code;
    }
}
