/*
 * Drives the connection started by startConnection, which restores purchases rather than buying
 * them. A successful setup clears every connect counter and queries owned purchases. A failed
 * setup or a dropped connection calls startConnection again after a delay that grows by
 * retryDelayStep each time.
 */
package com.app.core;

import android.app.Activity;
import android.os.Handler;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class ConnectListener implements BillingClientStateListener {
    final PlayBillingManager manager;
    final Activity activity;

    ConnectListener(PlayBillingManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onBillingServiceDisconnected() {
        manager.billingRetryCount++;
        // With retryDelayStep at 500, the waits run 500, 1000, 1500 ms and so on, until a
        // successful setup resets them to 0.
        manager.disconnectDelay += manager.retryDelayStep;
        Logger.error("onBillingServiceDisconnected onError:" + "重试" + manager.billingRetryCount + "次");
        new Handler().postDelayed(new DisconnectRetryTask(this), manager.disconnectDelay);

    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            manager.setupRetryCount = 0;
            manager.billingRetryCount = 0;
            manager.setupRetryDelay = 0;
            manager.disconnectDelay = 0;
            Logger.error("Google 连接成功，code:" + billingResult.getResponseCode());
            // The empty account id is passed along, so notifyServer sends these checks without
            // one.
            manager.queryPurchases("");
        } else {
            manager.setupRetryCount++;
            manager.setupRetryDelay += manager.retryDelayStep;
            Logger.error("onBillingSetupFinished,code:" + billingResult.getResponseCode() + "," + "重试" + manager.setupRetryCount + "次");
            new Handler().postDelayed(new SetupRetryTask(this), manager.setupRetryDelay);
        }
    }
}
