/*
 * Holds the three reply values as plain strings; nothing here checks status, so callers decide
 * what counts as success and read errmsg themselves.
 */
package com.elmeza.sdk.net.result.ResultAccountRemove;

/**
 * The account removal reply; uid is the removed account.
 */
public class ResultAccountRemoveBody {
    private String status;
    private String uid;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
