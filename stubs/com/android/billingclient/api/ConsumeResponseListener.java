// Stand-in for Google Play Billing's ConsumeResponseListener (5.x-7.x API shape).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
