/*
 * Holds the body of a login reply: a status string, the logged-in user, an error message string
 * and a list of follow-up actions. Nothing here relates status to errmsg, so callers decide which
 * fields to read. Any field that is never set stays null.
 */
package com.elmeza.sdk.net.result.ResultLogin;

import java.util.List;

public class ResultLoginBody {

    private String status;

    private ResultLoginUser user;

    private String errmsg;

    private List<ResultLoginActions> actions;


    public List<ResultLoginActions> getActions() {
        return actions;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getStatus() {
        return status;
    }

    public ResultLoginUser getUser() {
        return user;
    }

    public void setActions(List<ResultLoginActions> actions) {
        this.actions = actions;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser(ResultLoginUser user) {
        this.user = user;
    }
}
