/*
 * Gates Android log output by a single static level: error prints at level 0 or above, info at 2,
 * debug at 3 and verbose at 5. The default of 5 therefore prints all four, and a negative level
 * silences them. Null messages are logged as a placeholder string.
 */
package com.quaderel.news.util;

import android.util.Log;

public class Logger {
    private static int logLevel = 5;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void debug(String tag, Object message) {
        if (logLevel >= 3) {
            Log.d(tag, message == null ? "msg is Null" : message.toString());
        }
    }

    public static void error(String tag, Object message) {
        if (logLevel >= 0) {
            Log.e(tag, message == null ? "msg is Null" : message.toString());
        }
    }

    public static void verbose(String tag, Object message) {
        if (logLevel >= 5) {
            Log.v(tag, message == null ? "msg is Null" : message.toString());
        }
    }

    public static void info(String tag, Object message) {
        if (logLevel >= 2) {
            Log.i(tag, message == null ? "msg is Null" : message.toString());
        }
    }

}
