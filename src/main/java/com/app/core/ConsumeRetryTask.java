/*
 * Runnable posted by ConsumeCallback after a network failure. It re-sends the same single purchase
 * through notifyServer, which builds a new ConsumeCallback for the next verdict.
 */
package com.app.core;

class ConsumeRetryTask implements Runnable {
    final ConsumeCallback consumeCallback;

    ConsumeRetryTask(ConsumeCallback consumeCallback) {
        this.consumeCallback = consumeCallback;
    }

    @Override
    public void run() {
        Logger.errorLong("net work on error:" + "重试" + consumeCallback.manager.notifyRetryCount + "次");
        consumeCallback.manager.notifyServer(consumeCallback.purchase, null, consumeCallback.accountId);
    }
}
