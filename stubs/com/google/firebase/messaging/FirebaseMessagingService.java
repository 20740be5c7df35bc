// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain android.app.Service whose
// two callbacks do nothing (WyFirebaseMessagingService overrides both and calls super).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    /**
     * Runs only when called directly; Firebase's service calls it for each incoming message.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
