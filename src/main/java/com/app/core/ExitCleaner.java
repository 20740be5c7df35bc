/*
 * Eager singleton whose clear drops ActivityHolder's activity reference, logging any exception
 * instead of letting it reach the exit path.
 */
package com.app.core;

import android.content.Context;

/**
 * Runs just before the process is killed on exit: lets go of the held activity. Never throws.
 */
public class ExitCleaner {
    private static final ExitCleaner INSTANCE = new ExitCleaner();

    public static ExitCleaner getInstance() {
        return INSTANCE;
    }

    public void clear(Context context) {
        try {
            ActivityHolder.getInstance().setActivity(null);
        } catch (Exception e) {
            Logger.error("exit clear error:" + e);
        }
    }
}
