/*
 * Holds the status, errmsg and tip of an SMS code reply, each null until set.
 */
package com.elmeza.sdk.net.result.ResultSmsCode;

/**
 * The SMS code reply. A non-empty tip is shown in place of the default "code sent" text.
 */
public class ResultSmsCodeBody {
    private String status;
    private String errmsg;
    /**
     * Test it with TextUtils.isEmpty, so that both null and "" fall back to the default text.
     */
    private String tip;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getTip() {
        return tip;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
