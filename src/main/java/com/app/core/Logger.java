/*
 * Static helpers that write to the Android log under one tag. errorLong splits long messages into
 * chunks, but only in debuggable builds, and errorIfTest logs only when the run environment is
 * "test".
 */
package com.app.core;

import android.util.Log;

public class Logger {
    public static void debug(String msg) {

        Log.d("xx-game", msg);
    }

    public static void error(String msg) {
        try {
            Log.e("xx-game", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void log(String msg) {
        error(msg);
    }

    public static void errorLong(String msg) {
        // Outside debuggable builds nothing is logged, whatever the message length.
        if (!SdkUtils.isDebuggable()) {
            return;
        }
        // Messages longer than 4000 characters are split. For example, 9000 characters log the
        // total length, then three chunks: 0-4000, 4000-8000 and 8000-9000, each labelled "of 2".
        int maxLogSize = 4000;
        if (msg.length() > maxLogSize) {
            Log.e("xx-game", "msg.length = " + msg.length());
            for (int i = 0; i <= msg.length() / maxLogSize; i++) {
                int start = i * maxLogSize;
                int end = (i + 1) * maxLogSize;
                end = end > msg.length() ?
                        msg.length() : end;
                String result = "";
                if (end < msg.length()) {
                    result = "chunk " + i + " of " + msg.length() / maxLogSize + ":" + msg.substring(start, end);
                } else {
                    result = "chunk " + i + " of " + msg.length() / maxLogSize + ":" + msg.substring(start);
                }
                Log.e("xx-game", result);
            }
        } else {
            Log.e("xx-game", msg);
        }
    }

    public static void errorIfTest(String msg) {

        if (AppConfig.runEnv.equals("test")) {
            Log.e("xx-game", msg);
        }
    }

}
