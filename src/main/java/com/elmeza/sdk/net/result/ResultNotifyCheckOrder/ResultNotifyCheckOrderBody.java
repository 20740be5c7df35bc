/*
 * Holds the status and token strings of the purchase check reply. A caller tells success from
 * failure only by comparing status with "ok", and both fields are null until set.
 */
package com.elmeza.sdk.net.result.ResultNotifyCheckOrder;

/**
 * The Play purchase check reply. token is handed to the purchase callback either way: on "ok"
 * the delivered order, otherwise the reason.
 */
public class ResultNotifyCheckOrderBody {
    private String status;
    private String token;

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
