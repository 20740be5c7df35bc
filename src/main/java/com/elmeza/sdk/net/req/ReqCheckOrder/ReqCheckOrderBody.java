/*
 * Pairs a ReqCheckOrder with a timestamp string and a user block. The accessors store and return
 * references directly, so changes made to the order object after setOrder show through getOrder.
 */
package com.elmeza.sdk.net.req.ReqCheckOrder;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * 确认订单发送
 */

public class ReqCheckOrderBody {
    private ReqCheckOrder order;
    private String timestamp;
    private ReqBodyUser user;

    public ReqCheckOrder getOrder() {
        return order;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setOrder(ReqCheckOrder order) {
        this.order = order;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
}
