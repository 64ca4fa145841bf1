package com.networkbench.agent.impl.instrumentation;

import android.content.Context;

/**
 * Stand-in for the Tingyun (networkbench) APM application start markers; they record nothing.
 */
public class NBSAppInstrumentation {
    public static void applicationCreateBeginIns() {
    }

    public static void applicationCreateEndIns() {
    }

    public static void attachBaseContextBeginIns(Context base) {
    }

    public static void attachBaseContextEndIns() {
    }
}
