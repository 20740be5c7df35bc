/*
 * Static wrappers over android.util.Log. String.valueOf prints a null message as "null" instead of
 * failing.
 */
package com.lanrinex.nanobox.log;

import android.util.Log;

/**
 * Log lines of the NaNo bridge, under one tag.
 */
public class NaNoLog {
    private static final String TAG = "NaNoSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
