/*
 * Wraps a create-order result: status, error message and the nested ResultCreateOrder. Because it
 * implements Serializable, serializing it also writes the order and that order's payment-method
 * list.
 */
package com.elmeza.sdk.net.result.ResultCreateOrder;

import java.io.Serializable;

public class ResultCreateOrderBody implements Serializable {
    private String errmsg;
    /**
     * Null until setOrder runs, so test it before reaching the payment methods.
     */
    private ResultCreateOrder order;
    private String status;

    public String getErrmsg() {
        return errmsg;
    }

    public ResultCreateOrder getOrder() {
        return order;
    }

    public String getStatus() {
        return status;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setOrder(ResultCreateOrder order) {
        this.order = order;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
