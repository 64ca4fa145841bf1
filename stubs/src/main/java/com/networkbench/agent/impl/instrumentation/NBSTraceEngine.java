package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the Tingyun (networkbench) APM trace engine; it records nothing.
 */
public class NBSTraceEngine {
    public static void startTracingInFragment(String name) {
    }
}
