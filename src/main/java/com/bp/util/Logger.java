package com.bp.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "bp";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void exception(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
