/*
 * Receives the server's verdict on a single new purchase sent by notifyServer. An accepted order
 * is consumed and reported through SdkFacade. A network failure retries the same purchase through
 * ConsumeRetryTask, and any other failure leaves the purchase unconsumed.
 */
package com.app.core;

import android.os.Handler;

import com.android.billingclient.api.Purchase;
import com.elmeza.api.listener.CallBackListener;

class ConsumeCallback implements CallBackListener<String> {
    final PlayBillingManager manager;
    final Purchase purchase;
    final String obfuscatedAccountId;
    final String accountId;

    ConsumeCallback(PlayBillingManager manager, Purchase purchase, String obfuscatedAccountId, String accountId) {
        this.manager = manager;
        this.purchase = purchase;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.accountId = accountId;
    }

    @Override
    public void onSuccess(String result) {
        manager.consumePurchase(purchase.getPurchaseToken());
        SdkFacade.getInstance().reportPayment(obfuscatedAccountId);
    }

    @Override
    public void onFail(String result) {
        if ("net work on error".equals(result)) {//联网失败了，可以去再次请求
            // Up to five delayed retries run 1000 ms apart; after that the counter resets and the
            // purchase is left as it is.
            if (manager.notifyRetryCount < 5) {
                manager.notifyRetryCount++;
                new Handler().postDelayed(new ConsumeRetryTask(this), 1000);
            } else {
                manager.notifyRetryCount = 0;
            }
        } else {// refused by the server: kept unconsumed, checked again on the next resume
            Logger.error("order check refused: " + result);
        }
    }
}
