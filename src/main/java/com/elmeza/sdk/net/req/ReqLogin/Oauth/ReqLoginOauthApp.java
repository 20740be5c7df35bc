/*
 * Wraps a single app id for OAuth requests; the constructor sets it, and setId can replace it
 * later.
 */
package com.elmeza.sdk.net.req.ReqLogin.Oauth;

/**
 * The third-party app an OAuth login or bind was made with (for example the Facebook app id).
 */
public class ReqLoginOauthApp {
    private String id;

    public ReqLoginOauthApp(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
