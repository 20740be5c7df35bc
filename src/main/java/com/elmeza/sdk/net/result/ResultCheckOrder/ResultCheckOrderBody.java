/*
 * Wraps a check-order result made of a status string, an error message string and a nested order,
 * each null until set.
 */
package com.elmeza.sdk.net.result.ResultCheckOrder;

public class ResultCheckOrderBody {
    private String errmsg;
    /**
     * Null unless setOrder has run, so test it before reading its id or status fields.
     */
    private ResultCheckOrder order;
    private String status;

    public String getErrmsg() {
        return errmsg;
    }

    public ResultCheckOrder getOrder() {
        return order;
    }

    public String getStatus() {
        return status;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setOrder(ResultCheckOrder order) {
        this.order = order;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
