/*
 * Sends every toast through one private post method, which picks a short or long duration and
 * queues the show on the main thread through MainThreadHandler.
 */
package com.app.core;

import android.widget.Toast;

/**
 * Toasts from any thread: each call is posted to the main looper and shown with the SDK's context.
 * The six names are synonyms; the long ones are for errors and the public API's messages.
 */
public class ToastUtils {
    public static void show(String msg) {
        post(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        post(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String msg) {
        post(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        post(msg, Toast.LENGTH_LONG);
    }

    public static void showError(String msg) {
        post(msg, Toast.LENGTH_LONG);
    }

    public static void showToastError(String msg) {
        post(msg, Toast.LENGTH_LONG);
    }

    private static void post(final String msg, final int duration) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null message shows as an empty toast, and the context is read when the
                    // Runnable runs on the main thread, not when it is posted.
                    Toast.makeText(SdkUtils.getContext(), msg == null ? "" : msg, duration).show();
                } catch (Exception e) {
                    // If makeText or show throws, the error is logged together with the message
                    // instead of crashing the main thread.
                    Logger.error("toast error:" + e + ", " + msg);
                }
            }
        });
    }
}
