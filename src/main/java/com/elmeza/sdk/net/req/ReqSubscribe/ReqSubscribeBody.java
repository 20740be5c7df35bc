/*
 * Holds a request payload made of a timestamp string and a user object. Each is null until its
 * setter runs, and nothing here formats or checks the timestamp.
 */
package com.elmeza.sdk.net.req.ReqSubscribe;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqSubscribeBody {
    private String timestamp;
    private ReqBodyUser user;

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }
}
