/*
 * Runnable posted by ConnectListener after a failed setup; it reconnects through startConnection
 * with the same activity.
 */
package com.app.core;

class SetupRetryTask implements Runnable {
    final ConnectListener connectListener;

    SetupRetryTask(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    @Override
    public void run() {
        connectListener.manager.startConnection(connectListener.activity);
    }
}
