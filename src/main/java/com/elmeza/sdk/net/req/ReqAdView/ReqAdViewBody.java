/*
 * Mutable holder that groups an ad view record, a timestamp string and a user block. Each getter
 * returns the reference its setter last stored, and every field stays null until set.
 */
package com.elmeza.sdk.net.req.ReqAdView;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * 广告记录上传的 RequestPackage
 */

public class ReqAdViewBody {
        private ReqAdView adview;
        /**
         * Held as a String, not a number, and no format is checked here.
         */
        private String timestamp;
        private ReqBodyUser user;

        public ReqAdView getAdview() {
            return adview;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public ReqBodyUser getUser() {
            return user;
        }

        public void setAdview(ReqAdView adview) {
            this.adview = adview;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setUser(ReqBodyUser user) {
            this.user = user;
        }

}
