/*
 * Wraps android.util.Log: error, debug and info use the fixed tag unless a tag is passed, log
 * writes at verbose level, and String.valueOf makes a null message print as "null".
 */
package app.util;

import android.util.Log;

/**
 * Writes to the Android log under the app's tag.
 */
public final class Logger {

    private static final String TAG = "Bambu";

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }
}
