/*
 * Holds the two strings of a status-only reply. errmsg matters only when status is not "ok", and
 * both fields are null until set.
 */
package com.elmeza.sdk.net.result.ResultPublic;

/**
 * The reply of calls that answer only a status ("ok" or an error status with errmsg).
 */
public class ResultPublicBody {
    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
