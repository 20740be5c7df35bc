/*
 * Mutable container for a login request that holds every credential style in one object: username
 * and password, mobile with dial_code and sms_code, a token, and an OAuth block. It also carries
 * the shared app, device, sdk and user sections. There is no constructor, so every field stays
 * null until its setter runs. Getters return the stored references, so changing a returned app or
 * oauth object also changes this body.
 */
package com.elmeza.sdk.net.req.ReqLogin;

import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * 登录提交的字段
 */
public class ReqLoginBody {
    private ReqBodyApp app;      //App appId,bundelId等信息
    private ReqBodyDevice device;                //设备信息
    /**
     * Dial code and mobile are two separate Strings; this class never joins them.
     */
    private String dial_code;
    private String mobile;
    /**
     * Built through ReqLoginOauth, whose own app is a different type from the ReqBodyApp above.
     */
    private ReqLoginOauth oauth;
    private String password;
    private ReqBodySdk sdk;                    //sdk信息
    private String sms_code;
    /**
     * Timestamp is a plain String, so the caller picks its format, and nothing here fills it
     * automatically.
     */
    private String timestamp;
    private String token;
    /**
     * Shared user section, separate from the user held inside oauth.
     */
    private ReqBodyUser user;
    private String username;

    /**
     *
     * Getter
     */
    public ReqBodyApp getApp() {
        return app;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public String getDial_code() {
        return dial_code;
    }

    public String getMobile() {
        return mobile;
    }

    public ReqLoginOauth getOauth() {
        return oauth;
    }

    public String getPassword() {
        return password;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public String getSms_code() {
        return sms_code;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public String getUsername() {
        return username;
    }


    /**
     * Setter
     */

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setDial_code(String dial_code) {
        this.dial_code = dial_code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Replaces the whole OAuth block; passing null clears it.
     */
    public void setOauth(ReqLoginOauth oauth) {
        this.oauth = oauth;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
