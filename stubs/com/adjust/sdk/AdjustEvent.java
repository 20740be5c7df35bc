// Stand-in for the Adjust SDK's AdjustEvent (v4 API). Only the members AdjustTracker calls; it keeps
// what it is given, and toString shows it (Adjust.getLogged lists it that way).
package com.adjust.sdk;

import java.util.Map;
import java.util.TreeMap;

public class AdjustEvent {
    private final String eventToken;
    private final Map<String, String> callbackParameters = new TreeMap<String, String>();
    private Double revenue;
    private String currency;
    private String orderId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    /**
     * Takes any key and value; the Adjust SDK drops a parameter whose key or value is null or
     * empty.
     */
    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * "token {params}", followed by " revenue amount currency" and " order id" when set.
     */
    @Override
    public String toString() {
        return eventToken + " " + callbackParameters
                + (revenue != null ? " revenue " + revenue + " " + currency : "")
                + (orderId != null ? " order " + orderId : "");
    }
}
