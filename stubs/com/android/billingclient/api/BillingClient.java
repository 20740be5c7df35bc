// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing, the 5.x-7.x API
// shape PlayBillingManager calls). Setup always succeeds and any product id has a price. A purchase
// flow answers unpaid (USER_CANCELED, no purchase) unless a test's own call set a purchase.
// Test hooks (all static):
//   setNextPurchase(orderId, purchaseToken): the next launchBillingFlow completes with a purchase of
//     its product carrying the flow's obfuscated account/profile ids (one purchase per call; null clears);
//   addOwnedPurchase(Purchase): an unconsumed purchase that queryPurchasesAsync lists;
//   getOwnedPurchases() / getConsumedTokens(): what is still owned / what was consumed;
//   setPrice(formattedPrice, currencyCode): the price of every product (default "$0.99", "USD");
//   reset(): back to the start state.
// The purchase flow's answer is posted to the main looper (idle it); the other calls answer at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BillingClient {
    private static final String TAG = "BillingClient";
    private static final List<Purchase> owned = new CopyOnWriteArrayList<Purchase>();
    private static final List<String> consumed = new CopyOnWriteArrayList<String>();
    private static volatile String[] nextPurchase;
    private static volatile String price = "$0.99";
    private static volatile String currency = "USD";

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> list = new ArrayList<ProductDetails>();
        for (QueryProductDetailsParams.Product product : params.products) {
            list.add(new ProductDetails(product.productId, price, currency));
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String[] paid = nextPurchase;
        nextPurchase = null;
        final List<Purchase> purchases;
        final BillingResult result;
        if (paid != null) {
            String productId = params.productDetailsParamsList.isEmpty() ? null
                    : params.productDetailsParamsList.get(0).productDetails.productId;
            Purchase purchase = new Purchase(paid[0], activity.getPackageName(), productId, paid[1],
                    params.obfuscatedAccountId, params.obfuscatedProfileId);
            owned.add(purchase);
            purchases = Collections.singletonList(purchase);
            result = new BillingResult(BillingResponseCode.OK, "");
        } else {
            purchases = null;
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "no purchase set in the billing stand-in");
        }
        Log.i(TAG, "purchase flow answers " + (paid != null ? "paid order " + paid[0] : "cancelled"));
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchasesUpdated(result, purchases);
                }
            });
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase found = null;
        for (Purchase p : owned) {
            if (p.getPurchaseToken() != null && p.getPurchaseToken().equals(params.purchaseToken)) {
                found = p;
            }
        }
        BillingResult result;
        if (found != null) {
            owned.remove(found);
            consumed.add(params.purchaseToken);
            result = new BillingResult(BillingResponseCode.OK, "");
        } else {
            result = new BillingResult(8, "item not owned");
        }
        responseListener.onConsumeResponse(result, params.purchaseToken);
    }

    /**
     * Lists every owned purchase whatever product type the params ask for; Play Billing lists only
     * purchases of that type.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<Purchase>(owned));
    }

    public static void setNextPurchase(String orderId, String purchaseToken) {
        nextPurchase = orderId == null ? null : new String[]{orderId, purchaseToken};
    }

    public static void addOwnedPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    public static List<Purchase> getOwnedPurchases() {
        return new ArrayList<Purchase>(owned);
    }

    public static List<String> getConsumedTokens() {
        return new ArrayList<String>(consumed);
    }

    public static void setPrice(String formattedPrice, String currencyCode) {
        price = formattedPrice;
        currency = currencyCode;
    }

    public static void reset() {
        owned.clear();
        consumed.clear();
        nextPurchase = null;
        price = "$0.99";
        currency = "USD";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no listener and without enablePendingPurchases; Play Billing's build throws
         * IllegalArgumentException for either.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }
}
