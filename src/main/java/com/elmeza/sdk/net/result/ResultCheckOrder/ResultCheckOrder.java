/*
 * Holds one order's id with its pay status and trade status as three independent strings. Nothing
 * here parses or compares the status values, so the reader of these getters decides what each
 * value means.
 */
package com.elmeza.sdk.net.result.ResultCheckOrder;

public class ResultCheckOrder {
   private String id;
   private String pay_status;
   private String trade_status;

    public String getId() {
        return id;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getTrade_status() {
        return trade_status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public void setTrade_status(String trade_status) {
        this.trade_status = trade_status;
    }

}
