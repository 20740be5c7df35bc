/*
 * Runnable posted by ConnectListener after a dropped connection; it calls startConnection again
 * with the same activity.
 */
package com.app.core;

class DisconnectRetryTask implements Runnable {
    final ConnectListener connectListener;

    DisconnectRetryTask(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    @Override
    public void run() {
        connectListener.manager.startConnection(connectListener.activity);
    }
}
