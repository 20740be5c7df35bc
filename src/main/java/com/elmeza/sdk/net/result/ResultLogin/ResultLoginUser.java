/*
 * Carries the login reply's user as plain strings behind getters and setters, with no parsing or
 * checks. Any field that was never set is null. Because the flags are strings, a caller compares
 * them as text, never as numbers or booleans.
 */
package com.elmeza.sdk.net.result.ResultLogin;

/**
 * The user of a login reply. created "1" marks an account made by this login; mobile_bind and
 * fb_bind are "1" when a phone or a Facebook account is bound. password is the account password
 * (the one the server made for a visitor), kept by the SDK for later account logins.
 */
public class ResultLoginUser {
    private String id;
    /**
     * The token is held exactly as given; nothing here checks it, expires it or renews it.
     */
    private String token;
    private String name;
    private String password;
    /**
     * Compare with the literal first, as in "1".equals(getCreated()). A null value then reads as
     * not created instead of throwing.
     */
    private String created;
    /**
     * Same rule for both bind flags: "1" means bound, and null or any other value reads as not
     * bound.
     */
    private String mobile_bind;
    private String fb_bind;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getCreated() {
        return created;
    }

    public String getMobile_bind() {
        return mobile_bind;
    }

    public String getFb_bind() {
        return fb_bind;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setMobile_bind(String mobile_bind) {
        this.mobile_bind = mobile_bind;
    }

    public void setFb_bind(String fb_bind) {
        this.fb_bind = fb_bind;
    }
}
