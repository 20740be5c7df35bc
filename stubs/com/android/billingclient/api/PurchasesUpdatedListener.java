// Stand-in for Google Play Billing's PurchasesUpdatedListener (5.x-7.x API shape); purchases is null
// when nothing was bought.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
