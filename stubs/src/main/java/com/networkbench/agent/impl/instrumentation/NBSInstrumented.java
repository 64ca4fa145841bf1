package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the Tingyun (networkbench) APM marker annotation on instrumented classes.
 */
@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
