/*
 * Handles the result of the connection that pay starts when the billing client is not ready. On
 * success it hands the stored activity, item and account id to launchPurchaseFlow, on failure it
 * reports through notifyFailure, and on a dropped connection it schedules BuyRetryTask to run pay
 * again.
 */
package com.app.core;

import android.app.Activity;
import android.os.Handler;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.elmeza.api.info.XPayInfo;

class BuyConnectListener implements BillingClientStateListener {
    final PlayBillingManager manager;
    final Activity activity;
    final XPayInfo info;
    final String accountId;

    BuyConnectListener(PlayBillingManager manager, Activity activity, XPayInfo info, String accountId) {
        this.manager = manager;
        this.activity = activity;
        this.info = info;
        this.accountId = accountId;
    }

    @Override
    public void onBillingServiceDisconnected() {
        // The count is shared with ConnectListener and is only logged here; this retry waits a
        // fixed 1000 ms rather than the growing delay ConnectListener uses.
        manager.billingRetryCount++;
        Logger.error("onBillingServiceDisconnected onError:" + "重试" + manager.billingRetryCount + "次");
        new Handler().postDelayed(new BuyRetryTask(this), 1000);

    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any setup result clears the retry count and closes the loading dialog that pay showed,
        // before the outcome is checked.
        manager.billingRetryCount = 0;
        manager.dismissLoading();
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            manager.launchPurchaseFlow(activity, info, accountId);
        } else {
            Logger.error("Failed to connect to Google service:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
            manager.notifyFailure(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + "," + "Failed to connect to Google service:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
        }
    }
}
