/*
 * Holds the activity only through a WeakReference, so it never keeps that activity alive, and each
 * setActivity replaces the previous one. Before the first set the reference is empty and the
 * getters return null.
 */
package com.app.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The game's activity, as set by Osxg_SDK.onCreate. The three getters are one thing under the callers'
 * names; they give null once that activity is gone or finishing.
 */
public class ActivityHolder {
    private static final ActivityHolder INSTANCE = new ActivityHolder();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        Activity current = activity.get();
        // A finishing activity counts as gone, so callers must handle null even right after
        // setActivity.
        return current == null || current.isFinishing() ? null : current;
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    public Activity getTopActivity() {
        return getActivity();
    }
}
