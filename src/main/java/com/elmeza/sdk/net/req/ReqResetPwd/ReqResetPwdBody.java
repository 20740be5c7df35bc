/*
 * Password reset request body that names the account by dial_code plus mobile and carries the
 * sms_code and new_password. It also carries the shared app, device and sdk sections and a
 * timestamp. Every field is a nullable reference with a plain getter and setter, and nothing here
 * checks that the code and number belong together.
 */
package com.elmeza.sdk.net.req.ReqResetPwd;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqResetPwdBody {
    private ReqBodyApp app;           //App appId,bundelId等信息
    private ReqBodyDevice device;     //设备信息
    private String timestamp;
    /**
     * Dial code and mobile stay two separate Strings, as in the login body.
     */
    private String dial_code;
    private String mobile;
    /**
     * Only the new password is held; there is no field for the old one.
     */
    private String new_password;
    private ReqBodySdk sdk;           //sdk信息
    private String sms_code;

    public ReqBodyApp getApp() {
        return app;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getDial_code() {
        return dial_code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNew_password() {
        return new_password;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public String getSms_code() {
        return sms_code;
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

    public void setDial_code(String dial_code) {
        this.dial_code = dial_code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    /**
     * The SMS code is kept as a String, so leading zeros, as in "0123", survive.
     */
    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }
}
