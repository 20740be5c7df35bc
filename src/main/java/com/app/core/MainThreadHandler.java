/*
 * Hands Runnables from any thread to the main looper through one Handler created when the class
 * first loads.
 */
package com.app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread. post always queues, even when called from the main thread.
 */
public class MainThreadHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
