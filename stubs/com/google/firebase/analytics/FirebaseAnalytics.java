// Stand-in for Firebase Analytics' FirebaseAnalytics (com.google.firebase:firebase-analytics). Only the
// members FirebaseHelper calls; it keeps and logs every event it is given.
// Test hooks: FirebaseAnalytics.getLogged() lists the kept events as "name {params}" lines and
// clearLogged() empties it; setAppInstanceId(String) sets the id getAppInstanceId answers
// (default "stand-in-app-instance-id"; null makes the task fail).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    private static final List<String> logged = new CopyOnWriteArrayList<String>();
    private static volatile String appInstanceId = "stand-in-app-instance-id";

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> map = new TreeMap<String, Object>();
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        String line = name + " " + map;
        // Only kept and logged; Firebase Analytics queues events for upload.
        logged.add(line);
        Log.i("FirebaseAnalytics", line);
    }

    public Task<String> getAppInstanceId() {
        String id = appInstanceId;
        // A finished task at once; Firebase answers later.
        return id != null ? Task.forResult(id) : Task.<String>forException(new IllegalStateException("no app instance id"));
    }

    public static List<String> getLogged() {
        return new ArrayList<String>(logged);
    }

    public static void clearLogged() {
        logged.clear();
    }

    public static void setAppInstanceId(String id) {
        appInstanceId = id;
    }

    public static final class Event {
        public static final String SIGN_UP = "sign_up";

        private Event() {
        }
    }
}
