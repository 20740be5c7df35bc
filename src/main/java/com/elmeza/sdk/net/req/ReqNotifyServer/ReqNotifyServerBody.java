/*
 * Holds what is sent to notify the server after a purchase: the purchase data and its signature,
 * the order id and a timestamp. All four are plain Strings, set one at a time.
 */
package com.elmeza.sdk.net.req.ReqNotifyServer;

public class ReqNotifyServerBody {
    /**
     * Purchase data and signature are stored as given, as two independent Strings; nothing here
     * checks one against the other.
     */
    private String inAppPurchaseData;
    private String inAppSignature;
    private String orderId;         //支付完成之后的唯一ID
    private String timestamp;

    /**
     * Getter
     */
    public String getInAppPurchaseData() {
        return inAppPurchaseData;
    }

    public String getInAppSignature() {
        return inAppSignature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Setter
     */

    public void setInAppPurchaseData(String inAppPurchaseData) {
        this.inAppPurchaseData = inAppPurchaseData;
    }

    public void setInAppSignature(String inAppSignature) {
        this.inAppSignature = inAppSignature;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
