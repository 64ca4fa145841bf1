package com.networkbench.agent.impl;

import android.content.Context;

/**
 * Stand-in for the Tingyun (networkbench) APM agent: the app configures and starts it; this
 * stand-in monitors nothing.
 */
public class NBSAppAgent {
    private static final NBSAppAgent INSTANCE = new NBSAppAgent();

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return INSTANCE;
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    public NBSAppAgent enableLogging(boolean enabled) {
        return this;
    }

    public void start(Context context) {
    }
}
