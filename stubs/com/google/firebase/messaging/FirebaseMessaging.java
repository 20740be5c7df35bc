// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging).
// Only the members FirebaseHelper calls.
// Test hook: FirebaseMessaging.setToken(String) sets the registration token getToken answers
// (default "stand-in-fcm-token"; null makes the task fail).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public final class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private static volatile String token = "stand-in-fcm-token";

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        String current = token;
        // A finished task from the set token; Firebase fetches it asynchronously.
        return current != null ? Task.forResult(current) : Task.<String>forException(new IllegalStateException("no token"));
    }

    public static void setToken(String registrationToken) {
        token = registrationToken;
    }
}
