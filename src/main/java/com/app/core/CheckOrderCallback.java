/*
 * Takes the server's verdict on one purchase from a restored list and keeps the walk going. Each
 * outcome either retries the same purchaseIndex later or moves the index on and calls notifyServer
 * for the next item.
 */
package com.app.core;

import android.os.Handler;

import com.android.billingclient.api.Purchase;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.listener.CallBackListener;

import java.util.List;

class CheckOrderCallback implements CallBackListener<String> {
    final PlayBillingManager manager;
    final List purchases;
    final String accountId;

    CheckOrderCallback(PlayBillingManager manager, List purchases, String accountId) {
        this.manager = manager;
        this.purchases = purchases;
        this.accountId = accountId;
    }

    @Override
    public void onSuccess(String result) {
        // Only accepted purchases are consumed, and purchaseIndex must still point at this
        // purchase when this line runs.
        manager.consumePurchase(((Purchase) purchases.get(manager.purchaseIndex)).getPurchaseToken());
        if (Osxg_SDK.sCallBackListenerCheckGoogleOrder != null) {
            Osxg_SDK.sCallBackListenerCheckGoogleOrder.onSuccess("check google order success");
        }
        manager.purchaseIndex++;
        manager.notifyServer(null, purchases, accountId);
    }

    @Override
    public void onFail(String result) {
        if ("net work on error".equals(result)) {//联网失败了，可以去再次请求
            // An item gets six attempts at most: the original send plus retries while the count
            // climbs from 1 to 5. On the next network failure the counter resets and the walk
            // moves on.
            if (manager.checkRetryCount < 5) {
                manager.checkRetryCount++;
                new Handler().postDelayed(new CheckOrderRetryTask(this), 1000);
                return;
            } else {
                manager.checkRetryCount = 0;
                if (Osxg_SDK.sCallBackListenerCheckGoogleOrder != null) {
                    Osxg_SDK.sCallBackListenerCheckGoogleOrder.onFail("check google order fail");
                }
            }
        } else {// refused by the server: kept unconsumed
            if (Osxg_SDK.sCallBackListenerCheckGoogleOrder != null) {
                Osxg_SDK.sCallBackListenerCheckGoogleOrder.onFail("check google order fail");
            }
        }
        // Both give-up paths reach here and move to the next purchase, leaving the refused one
        // unconsumed.
        manager.purchaseIndex++;
        manager.notifyServer(null, purchases, accountId);
    }
}
