/*
 * Carries an OAuth user's id and token plus an extend object; a subclass of the extend type, such
 * as the fusion one, adds its own fields.
 */
package com.elmeza.sdk.net.req.ReqLogin.Oauth;

public class ReqLoginOauthUser {
    private ReqLoginOauthUserExtend extend;
    private String id;
    private  String token;

    /**
     * Takes id before token. Both are Strings, so swapping them still compiles and sends the token
     * as the id.
     */
    public ReqLoginOauthUser(String id, String token, ReqLoginOauthUserExtend extend) {
        this.id = id;
        this.token = token;
        this.extend = extend;
    }

    public ReqLoginOauthUserExtend getExtend() {
        return extend;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setExtend(ReqLoginOauthUserExtend extend) {
        this.extend = extend;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
