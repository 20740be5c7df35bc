package com.elmeza.sdk.net.req.ReqAccountRemove;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * Holds the request body for an account removal call as a timestamp string plus the shared user
 * block, using plain getters and setters.
 */
public class ReqAccountRemoveBody {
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
