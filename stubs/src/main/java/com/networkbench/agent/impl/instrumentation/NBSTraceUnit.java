package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the Tingyun (networkbench) APM trace unit that instrumented fragments hold.
 */
public class NBSTraceUnit {
}
