/*
 * Login result carrying uid and token, optionally with an action value, an fb binding flag,
 * fb_uid, fb_token and a mobile binding value, all held as strings.
 */
package com.elmeza.api.info;

public class XUserInfo {
    private String uid;
    private String token;
    private String action;
    private String fb_bind;
    private String fb_uid;
    private String fb_token;
    private String mobile_bind;

    /**
     * Sets only uid and token; action and the fb_ and mobile_bind fields stay null until their
     * setters are used.
     */
    public XUserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    /**
     * Fills all seven fields in parameter order; the binding flags are plain strings, so no value
     * is parsed or checked here.
     */
    public XUserInfo(String uid, String token, String action, String fb_bind, String fb_uid, String fb_token, String mobile_bind) {
        this.uid = uid;
        this.token = token;
        this.action = action;
        this.fb_bind = fb_bind;
        this.fb_uid = fb_uid;
        this.fb_token = fb_token;
        this.mobile_bind = mobile_bind;
    }

    public String getAction() {
        return action;
    }

    public String getFb_bind() {
        return fb_bind;
    }

    public String getFb_token() {
        return fb_token;
    }

    public String getFb_uid() {
        return fb_uid;
    }

    public String getMobile_bind() {
        return mobile_bind;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setFb_bind(String fb_bind) {
        this.fb_bind = fb_bind;
    }

    public void setFb_token(String fb_token) {
        this.fb_token = fb_token;
    }

    public void setFb_uid(String fb_uid) {
        this.fb_uid = fb_uid;
    }

    public void setMobile_bind(String mobile_bind) {
        this.mobile_bind = mobile_bind;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Prints only uid and token, under the labels LoginInfo and sCurrentToken; the other five
     * fields never appear in this output.
     */
    @Override
    public String toString() {
        return "LoginInfo{" +
                "uid='" + uid + '\'' +
                ", sCurrentToken='" + token + '\'' +
                '}';
    }
}
