/*
 * Carries the one id the order state call needs; it stays null until setId.
 */
package com.elmeza.sdk.net.req.ReqCheckOrder;

/**
 * The order whose state is asked for, by the SDK order id.
 */
public class ReqCheckOrder {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
