/*
 * Wraps one ReqCreateOrder with a timestamp string and a user block, the same outer shape as the
 * check-order body. The getters return the held references, so the order object stays shared with
 * whoever set it.
 */
package com.elmeza.sdk.net.req.ReqCreateOrder;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqCreateOrderBody {
        private ReqCreateOrder order;
        private String timestamp;
        private ReqBodyUser user;

        public ReqCreateOrder getOrder() {
            return this.order;
        }

        public String getTimestamp() {
            return this.timestamp;
        }

        public ReqBodyUser getUser() {
            return this.user;
        }

        public void setOrder( ReqCreateOrder order ) {
            this.order = order;
        }

        public void setTimestamp( String timestamp ) {
            this.timestamp = timestamp;
        }

        public void setUser( ReqBodyUser user ) {
            this.user = user;
        }
}
