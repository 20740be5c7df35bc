// Stand-in for Google Play Billing's BillingClientStateListener (5.x-7.x API shape).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
