// Stand-in for Firebase Cloud Messaging's RemoteMessage: a message's data and its notification body.
// The constructor is for tests.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * A null notificationBody gives a message without a notification.
     */
    public RemoteMessage(Map<String, String> data, String notificationBody) {
        this.data = data != null ? new HashMap<String, String>(data) : new HashMap<String, String>();
        this.notification = notificationBody != null ? new Notification(notificationBody) : null;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
