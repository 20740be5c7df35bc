/*
 * Pairs a uid with its session token as two plain fields; both are null until their setters run.
 */
package com.elmeza.sdk.net.req.ReqPublicBody;

/**
 * The signed-in user sent with a request: the uid and the session token the login reply gave.
 */
public class ReqBodyUser {
    private String id;
    private String token;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
