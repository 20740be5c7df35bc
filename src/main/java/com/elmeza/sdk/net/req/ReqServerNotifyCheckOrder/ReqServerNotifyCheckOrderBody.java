/*
 * Gathers the purchase details and the SDK order into one request body with a getter and setter
 * per field; it does no checks, so the caller fills each value.
 */
package com.elmeza.sdk.net.req.ReqServerNotifyCheckOrder;

/**
 * A Play purchase handed to the server for delivery. orderId is the SDK order the purchase was
 * made for; price and currency are the ones the store showed. It is sent without a sign.
 */
public class ReqServerNotifyCheckOrderBody {
    private String packageName;
    private String clientId;
    /**
     * purchaseToken and productId are kept exactly as set.
     */
    private String purchaseToken;
    private String productId;
    /**
     * googleOrderId and orderId are separate fields, so the two order ids never overwrite each
     * other.
     */
    private String googleOrderId;
    /**
     * purchaseTime is a string, so whatever number or format the caller gives is sent as is.
     */
    private String purchaseTime;
    /**
     * A primitive boolean: never null, and false when setAcknowledged is never called.
     */
    private boolean acknowledged;
    private String orderId;
    /**
     * price and currency stay strings, so a shown price such as "0.99" keeps its exact text with
     * no rounding.
     */
    private String price;
    private String currency;
    private String req_type;
    /**
     * timestamp is a string too; its unit depends on the caller.
     */
    private String timestamp;

    public String getPackageName() {
        return packageName;
    }

    public String getClientId() {
        return clientId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getReq_type() {
        return req_type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setReq_type(String req_type) {
        this.req_type = req_type;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
