/*
 * Receives Firebase Cloud Messaging callbacks and only logs them: the data map and notification
 * body of incoming messages, and each non-empty refreshed token. Exceptions are caught and logged
 * so they do not escape the service callbacks.
 */
package com.elmeza.sdk.fusion;

import android.text.TextUtils;

import com.app.core.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class WyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage msg) {
        super.onMessageReceived(msg);
        if (msg != null) {
            try {
                // The data payload is logged only when it has at least one entry.
                if (msg.getData().size() > 0) {
                    Logger.errorIfTest("firebase onMessage:" + msg.getData());
                }

                // Check if message contains a notification payload.
                if (msg.getNotification() != null) {
                    Logger.errorIfTest("Message Notification Body: " + msg.getNotification().getBody());
                }
            } catch (Exception e) {
                Logger.error("fire base onMessageReceived error:" + e);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {
            // Empty or null tokens are skipped without logging.
            if (!TextUtils.isEmpty(token)) {
                Logger.errorLong("firebase onNewToken:" + token);
            }
        } catch (Exception e) {
            Logger.error("fire base onNewToken error:" + e);
        }

    }
}
