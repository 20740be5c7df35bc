/*
 * Re-runs pay with the activity, item and account id that BuyConnectListener kept, restarting the
 * connect-and-buy path.
 */
package com.app.core;

class BuyRetryTask implements Runnable {
    final BuyConnectListener buyConnectListener;

    BuyRetryTask(BuyConnectListener buyConnectListener) {
        this.buyConnectListener = buyConnectListener;
    }

    @Override
    public void run() {
        buyConnectListener.manager.pay(buyConnectListener.activity, buyConnectListener.info, buyConnectListener.accountId);
    }
}
