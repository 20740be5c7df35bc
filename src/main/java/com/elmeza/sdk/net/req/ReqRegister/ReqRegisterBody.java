/*
 * Registration request body holding a username and password, together with the shared app, device
 * and sdk sections and a timestamp. There is no constructor or check, so fields start null and
 * setters store whatever they get, including null or empty strings.
 */
package com.elmeza.sdk.net.req.ReqRegister;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqRegisterBody {
    private ReqBodyApp app;      //App appId,bundelId等信息
    private ReqBodyDevice device;                //设备信息
    /**
     * Timestamp travels as a String that the caller supplies for each request.
     */
    private String timestamp;
    private String username;
    private  String password;
    private ReqBodySdk sdk;                    //sdk信息

    public ReqBodyApp getApp() {
        return app;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Stores the password exactly as given; this class applies no hashing or encoding.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }
}
