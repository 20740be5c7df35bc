/*
 * Runnable posted by CheckOrderCallback after a network failure. It re-sends the purchase at the
 * unchanged purchaseIndex by calling notifyServer in list mode again.
 */
package com.app.core;

class CheckOrderRetryTask implements Runnable {
    final CheckOrderCallback checkOrderCallback;

    CheckOrderRetryTask(CheckOrderCallback checkOrderCallback) {
        this.checkOrderCallback = checkOrderCallback;
    }

    @Override
    public void run() {
        Logger.errorLong("net work on error:" + "重试" + checkOrderCallback.manager.checkRetryCount + "次");
        checkOrderCallback.manager.notifyServer(null, checkOrderCallback.purchases, checkOrderCallback.accountId);

    }
}
