/*
 * Holds the status, the errmsg and the nested user of a reset password reply, using the login
 * reply's user type.
 */
package com.elmeza.sdk.net.result.ResultResetPwd;

import com.elmeza.sdk.net.result.ResultLogin.ResultLoginUser;

/**
 * The reset password reply; user.name is the account whose password was reset.
 */
public class ResultResetPwdBody {
    private String status;
    private String errmsg;
    /**
     * This may be null, for example in an error reply, so check it before reading getName().
     */
    private ResultLoginUser user;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultLoginUser getUser() {
        return user;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setUser(ResultLoginUser user) {
        this.user = user;
    }
}
