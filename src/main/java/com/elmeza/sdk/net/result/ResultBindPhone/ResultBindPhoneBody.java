package com.elmeza.sdk.net.result.ResultBindPhone;

/**
 * The bind phone reply.
 */
public class ResultBindPhoneBody {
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
