/*
 * Holds the OAuth part of a login request: an app object, a user object and a src string. Each can
 * be replaced after construction, and each getter returns the stored reference.
 */
package com.elmeza.sdk.net.req.ReqLogin.Oauth;

/**
 *    Oauth实体
 */
public class ReqLoginOauth {
    private ReqLoginOauthApp app;
    private String src;
    private ReqLoginOauthUser user;



    /**
     * Arguments come in app, user, src order, unlike the field order. Putting src second will not
     * compile, since user is typed.
     */
    public ReqLoginOauth(ReqLoginOauthApp app, ReqLoginOauthUser user,String src) {
        this.app = app;
        this.user = user;
        this.src = src;
    }

    public ReqLoginOauthApp getApp() {
        return app;
    }

    public String getSrc() {
        return src;
    }

    public ReqLoginOauthUser getUser() {
        return user;
    }

    public void setApp(ReqLoginOauthApp app) {
        this.app = app;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setUser(ReqLoginOauthUser user) {
        this.user = user;
    }
}
