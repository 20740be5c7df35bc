/*
 * Holds the body of a subscribe reply: a status string, an error message and a payload with the
 * connection and topic details. All three are stored as given and stay null when not set.
 */
package com.elmeza.sdk.net.result.ResultSubscribe;

public class ResultSubscribeBody {

    private String status;

    private String errmsg;

    private ResultSubscribePayload payload;

    public String getErrmsg() {
        return errmsg;
    }

    public ResultSubscribePayload getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setPayload(ResultSubscribePayload payload) {
        this.payload = payload;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
