/*
 * Runs in-app purchases through the Play Billing client and reports them to the app's server. pay
 * connects if needed and launches the purchase screen. onPurchasesUpdated then reports success or
 * failure to the pay listener and sends each purchased item to notifyServer, whose callbacks
 * consume the item once the server accepts it. startConnection, restorePurchases and
 * checkPendingOrders instead query owned purchases and walk them one by one through notifyServer.
 * The retry counters, the delays and purchaseIndex are package fields that the listener and task
 * classes read and change directly.
 */
package com.app.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.listener.CallBackListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayBillingManager {

    /**
     * Lazily created singleton; the volatile field lets the double check in getInstance never hand
     * out a partly built instance.
     */
    private static volatile PlayBillingManager instance;
    private BillingClient billingClient;
    /**
     * True from a successful launch of the purchase screen until the next checkPendingOrders call,
     * which then skips one purchase query.
     */
    private boolean pendingPayment = false;
    /**
     * Retry state for both connect listeners. The counts feed the logs, and the two delays grow by
     * retryDelayStep (500 ms) per failure and return to 0 after a successful setup.
     */
    int billingRetryCount = 0, disconnectDelay = 0, setupRetryCount = 0, setupRetryDelay = 0, retryDelayStep = 500;
    /**
     * Set only by startConnection; the purchase listener uses it to rebuild the client after a
     * disconnect.
     */
    private Activity activity = null;
    private final String billingClassName = "com.android.billingclient.api.BillingClient";
    /**
     * purchaseIndex marks the next purchase to check in the list mode of notifyServer.
     * notifyRetryCount and checkRetryCount cap the network retries of ConsumeCallback and
     * CheckOrderCallback.
     */
    int purchaseIndex = 0, notifyRetryCount = 0, checkRetryCount = 0;

    /**
     * Delivers pay results to Osxg_Middle.sPayCallbackListener on the thread whose looper this
     * Handler was bound to when the manager was created. what 1 calls onSuccess and what 2 calls
     * onFail, each with the bundle's msg or an empty string.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    String msg = "";
                    if (!TextUtils.isEmpty(message.getData().getString("msg"))) {
                        msg = message.getData().getString("msg");
                    }
                    if (Osxg_Middle.sPayCallbackListener != null) {
                        Osxg_Middle.sPayCallbackListener.onSuccess(msg);
                    }
                    break;
                case 2:
                    String fmsg = "";
                    if (!TextUtils.isEmpty(message.getData().getString("msg"))) {
                        fmsg = message.getData().getString("msg");
                    }
                    if (Osxg_Middle.sPayCallbackListener != null) {
                        Osxg_Middle.sPayCallbackListener.onFail(fmsg);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    public PlayBillingManager() {
    }

    public static PlayBillingManager getInstance() {
        if (instance == null) {
            synchronized (SdkFacade.class) {
                if (instance == null) {
                    instance = new PlayBillingManager();
                }
            }
        }
        return instance;
    }

    //PurchasesUpdatedListener 负责监听
    private void initBillingClient(Activity activity) {
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                Logger.error("支付结果监听：" + billingResult.getResponseCode());
                // Success is reported once for the whole batch before any server check. Only items
                // in the PURCHASED state go on to notifyServer, so pending ones are skipped here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && (purchases != null && purchases.size() > 0)) {
                    notifySuccess(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_success", "string")));
                    //计费成功，通知服务端订单校验
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            // Single-purchase mode with an empty account id; the account id the
                            // server needs is read back from the purchase itself.
                            notifyServer(purchase, null, "");
                        }
                    }
                    //BillingClient.BillingResponseCode.USER_CANCELED = 1 ;
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    notifyFailure(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_already_cancel_pay", "string")));
                    //BillingClient.BillingResponseCode.SERVICE_DISCONNECTED = -1，重新创建 BillingClient
                } else if (billingResult.getResponseCode() == -1) {
                    // The field is null unless startConnection has run; in that case the old
                    // client is kept.
                    if (PlayBillingManager.this.activity != null) {
                        initBillingClient(PlayBillingManager.this.activity);
                    }
                    Logger.error(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + "," + "PurchasesUpdatedListener，ResponseCode:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                    notifyFailure(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + "," + "PurchasesUpdatedListener，ResponseCode:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                } else {
                    Logger.error(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + "," + "PurchasesUpdatedListener，ResponseCode:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                    notifyFailure(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + "," + "PurchasesUpdatedListener，ResponseCode:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                }
            }
        };

        // Every later connect, query, launch and consume call in this class goes through the
        // client stored here.
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
    }

    /**
     * Expects a connected client; pay and BuyConnectListener call it only after checking that. It
     * queries one one-time (INAPP) product by item id, then launches the purchase screen for the
     * first result. It places the account id and the price JSON from buildExtraInfo in the two
     * account identifier slots, and notifyServer later reads them back.
     */
    final void launchPurchaseFlow(Activity activity, XPayInfo data, String accountId) {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(data.getItemId()).setProductType(BillingClient.SkuType.INAPP).build();
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(product);
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        //查询商品详情
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // The loading dialog shown by pay is closed on every outcome of the product query.
                dismissLoading();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //商品详情返回成功
                    if (list.size() <= 0) {
                        Logger.error("Failed to create order,The list is empty");
                        notifyFailure(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + "," + "Failed to create order,The list is empty");
                        return;
                    }
                    // Any exception while building or launching the flow is reported as a pay
                    // failure instead of leaving the callback.
                    try {
                        // A product without one-time offer details has no price to send, so it is
                        // refused before buildExtraInfo reads those details.
                        if (list.get(0) == null || list.get(0).getOneTimePurchaseOfferDetails() == null) {
                            Logger.error("Failed to create Google order,ProductDetails.get(0) is null");
                            notifyFailure(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:ProductDetails.get(0) is null");
                            return;
                        }
                        String exInfo = buildExtraInfo(list);
                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                        productDetailsParamsList.add(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(list.get(0))  //默认给第一个商品
                                        .build()
                        );

                        //创建购买参数
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                                .setObfuscatedAccountId(accountId).setObfuscatedProfileId(exInfo)
                                .build();

                        //调起谷歌支付界面
                        BillingResult launchResult = billingClient.launchBillingFlow(activity, billingFlowParams);
                        if (launchResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // This only marks the flow as started; the outcome arrives later in
                            // onPurchasesUpdated.
                            setPaying(true);
                        } else {
                            Logger.error("Failed to create Google order:" + launchResult.getResponseCode());
                            notifyFailure(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + "," + "google failed to create order:" + launchResult.getResponseCode());
                        }
                    } catch (Exception e) {
                        Logger.error("Failed to create Google order,msg:" + e);
                        notifyFailure(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + "Failed to create Google order,msg:" + e);
                    }

                } else {
                    Logger.error("Failed to get the order list:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                    notifyFailure(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + "," + "Failed to get the order list:" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Packs the first product's formatted price and currency code into a short JSON text; for
     * example, "$0.99" and "USD" give {"price":"$0.99","currency":"USD"}. Missing values become
     * empty strings, and a serializing error returns an empty string.
     */
    private String buildExtraInfo(List<ProductDetails> list) {
        String priceCode = list.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice() != null ? list.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice() : "";
        String priceCurrencyCode = list.get(0).getOneTimePurchaseOfferDetails().getPriceCurrencyCode() != null ? list.get(0).getOneTimePurchaseOfferDetails().getPriceCurrencyCode() : "";
        String goodsPrice = "";
        try {
            JsonObject jsonData = new JsonObject();
            jsonData.addProperty("price", priceCode);
            jsonData.addProperty("currency", priceCurrencyCode);

            goodsPrice = new Gson().toJson(jsonData);
        } catch (Exception e) {
            Logger.error("getExInfo JSONException :" + e);
        }
        return goodsPrice;
    }

    /**
     * Sends one purchase to the server for checking, in one of two modes. With purchase set, the
     * verdict goes to a ConsumeCallback. With purchase null, it sends purchases[purchaseIndex],
     * and CheckOrderCallback moves the index on and calls back here. For a list of two, index 0 is
     * sent, then index 1, then index 2 fails the bound check, which resets the index to 0 and ends
     * the walk.
     */
    void notifyServer(Purchase purchase, List<Purchase> purchases, String accountId) {
        String obfuscatedProfileId = "";
        String currency = "";
        String price = "";
        // token stays empty; the purchase token travels in the next argument.
        String token = "";
        if (purchase != null) {
            // The account id set at launch is read back here, and the price JSON from
            // buildExtraInfo is parsed from the profile slot. A missing or malformed JSON text, or
            // one without both keys, leaves price and currency empty or partly filled.
            if (purchase.getAccountIdentifiers() != null && purchase.getAccountIdentifiers().getObfuscatedAccountId() != null) {
                obfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            }
            if (purchase.getAccountIdentifiers() != null && purchase.getAccountIdentifiers().getObfuscatedProfileId() != null) {
                String priceG = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                try {
                    JSONObject jsonObject = new JSONObject(priceG);
                    price = jsonObject.getString("price");
                    currency = jsonObject.getString("currency");
                } catch (JSONException e) {
                    Logger.error("notifyServer JSONException :" + e);
                }
            }
            // A purchase without an account id is never sent and gets no callback, so this path
            // neither consumes it nor retries it.
            if (TextUtils.isEmpty(obfuscatedProfileId)) {
                return;
            }
            LoginManager.getInstance().notifyOrderCheck(purchase.getPackageName(), token, purchase.getPurchaseToken(), purchase.getProducts().get(0), purchase.getOrderId(), String.valueOf(purchase
                    .getPurchaseTime()), purchase
                    .isAcknowledged(), obfuscatedProfileId, price, currency, accountId, new ConsumeCallback(this, purchase, obfuscatedProfileId, accountId));
        } else {
            // A null list or an index past the end finishes the walk and resets purchaseIndex for
            // the next query.
            if (purchases == null || purchaseIndex + 1 > purchases.size()) {
                purchaseIndex = 0;
                return;
            }
            if (purchases.get(purchaseIndex).getAccountIdentifiers() != null && purchases.get(purchaseIndex).getAccountIdentifiers().getObfuscatedAccountId() != null) {
                obfuscatedProfileId = purchases.get(purchaseIndex).getAccountIdentifiers().getObfuscatedAccountId();
            }
            if (purchases.get(purchaseIndex).getAccountIdentifiers() != null && purchases.get(purchaseIndex).getAccountIdentifiers().getObfuscatedProfileId() != null) {
                String priceG = purchases.get(purchaseIndex).getAccountIdentifiers().getObfuscatedProfileId();
                try {
                    JSONObject jsonObject = new JSONObject(priceG);
                    price = jsonObject.getString("price");
                    currency = jsonObject.getString("currency");
                } catch (JSONException e) {
                    Logger.error("notifyServer JSONException :" + e);
                }
            }
            if (TextUtils.isEmpty(obfuscatedProfileId)) {
                return;
            }
            LoginManager.getInstance().notifyOrderCheck(purchases.get(purchaseIndex).getPackageName(), token, purchases.get(purchaseIndex).getPurchaseToken(), purchases.get(purchaseIndex).getSkus().get(0), purchases.get(purchaseIndex).getOrderId(), String.valueOf(purchases.get(purchaseIndex)
                    .getPurchaseTime()), purchases.get(purchaseIndex)
                    .isAcknowledged(), obfuscatedProfileId, price, currency, accountId, new CheckOrderCallback(this, purchases, accountId));
        }
    }

    /**
     * Consumes the purchase so the same item can be bought again; the result is only logged.
     */
    void consumePurchase(String purchaseToken) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {

            @Override
            public void onConsumeResponse(BillingResult result, String s) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.error("消耗成功");
                } else {
                    Logger.error("消耗失败" + ",code:" + result.getResponseCode() + ",msg:" + result.getDebugMessage() + ",purchaseToken:" + s);
                }

            }
        };
        billingClient.consumeAsync(params, consumeResponseListener);
    }

    /**
     * Passes the billing client class name to SdkFacade.classExists; each public entry point
     * checks this before touching billingClient.
     */
    private boolean isBillingAvailable() {
        return SdkFacade.getInstance().classExists(billingClassName);
    }

    /**
     * Entry point for a purchase. It shows the loading dialog and builds the client on first use.
     * It then either launches at once when connected, or connects first with a BuyConnectListener
     * that launches on success.
     */
    public void pay(Activity activity, XPayInfo data, String accountId) {
        if (isBillingAvailable()) {
            showLoading(activity);
            // A null activity is refused after the dialog was opened, so the dialog is closed
            // again here.
            if (activity == null) {
                dismissLoading();
                ToastUtils.show(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_parameter_error", "string")));
                return;
            }

            if (billingClient == null) {
                initBillingClient(activity);
            }
            if (billingClient.isReady()) {
                launchPurchaseFlow(activity, data, accountId);
            } else {
                billingClient.startConnection(new BuyConnectListener(this, activity, data, accountId));
            }
        } else {
            notifyFailure(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:no google play service!");
        }
    }

    /**
     * Connect path for restoring rather than buying. It records the activity for later rebuilds
     * and connects with a ConnectListener, which queries owned purchases once setup succeeds; the
     * retry tasks call this method again on failure.
     */
    void startConnection(Activity activity) {
        this.activity = activity;
        if (billingClient == null) {
            initBillingClient(activity);
        }

        //开始去连接谷歌服务，连接之后，需要查询订单，检查是否支付成功，那就需要通知服务端
        billingClient.startConnection(new ConnectListener(this, activity));
    }

    public void checkPendingOrders() {
        if (isBillingAvailable()) {
            // The first call after a purchase screen was launched only clears the flag, leaving
            // that purchase to onPurchasesUpdated; later calls query owned purchases.
            if (!pendingPayment) {
                queryPurchases("");
            } else {
                setPaying(false);
            }
        }
    }

    public void restorePurchases(Activity activity) {
        if (isBillingAvailable()) {
            startConnection(activity);
        }
    }

    /**
     * Queries owned one-time purchases and walks any it finds through notifyServer in list mode.
     * An empty result, a client not yet built, or a missing billing library is reported as a
     * failure to the order-check listener.
     */
    public void queryPurchases(String accountId) {
        if (isBillingAvailable()) {
            if (billingClient != null) {
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (list.size() > 0) {
                            notifyServer(null, list, accountId);
                        } else {
                            if (Osxg_SDK.sCallBackListenerCheckGoogleOrder != null) {
                                Osxg_SDK.sCallBackListenerCheckGoogleOrder.onFail("check google order fail");
                            }
                        }
                    }
                });
            } else if (Osxg_SDK.sCallBackListenerCheckGoogleOrder != null) {// onCreate has not run
                Osxg_SDK.sCallBackListenerCheckGoogleOrder.onFail("check google order fail");
            }
        } else {
            if (Osxg_SDK.sCallBackListenerCheckGoogleOrder != null) {
                Osxg_SDK.sCallBackListenerCheckGoogleOrder.onFail("check google order fail,msg:There is no google service!");
            }
        }
    }


    private void setPaying(boolean state) {
        pendingPayment = state;
    }


    /**
     * Success and failure both close the loading dialog and pass the message to the handler
     * instead of calling the pay listener directly.
     */
    private void notifySuccess(String msg) {
        dismissLoading();
        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    void notifyFailure(String msg) {
        dismissLoading();
        Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    private void showLoading(Activity activity) {
        LoadingDialogManager.getInstance().showLoading(activity);
    }

    final void dismissLoading() {
        LoadingDialogManager.getInstance().dismissLoading();
    }
}
