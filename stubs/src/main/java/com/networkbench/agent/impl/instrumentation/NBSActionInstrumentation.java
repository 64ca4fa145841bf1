package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Stand-in for the Tingyun (networkbench) APM user-action hooks: the enter/exit markers around
 * click, item-click and page-selected handlers record nothing.
 */
public class NBSActionInstrumentation {
    public static void onClickEventEnter(View view, Object target) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object target) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object target) {
    }

    public static void onPageSelectedExit() {
    }
}
