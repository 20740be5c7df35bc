/*
 * SMS code request body that names the phone by dial_code and mobile and carries a purpose string,
 * the shared app, device and sdk sections, and a timestamp. Fields start null, and setters
 * overwrite them without checks.
 */
package com.elmeza.sdk.net.req.ReqSmsCodeBody;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqSmsCodeBody {
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private String dial_code;
    private String mobile;
    /**
     * Purpose is free text here; the class does not limit its values.
     */
    private  String purpose;
    private ReqBodySdk sdk;
    private String timestamp;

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

    public String getPurpose() {
        return purpose;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    /**
     * Dial code and mobile stay separate, matching the same pair in the login and reset bodies.
     */
    public void setDial_code(String dial_code) {
        this.dial_code = dial_code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Null or empty purpose values are accepted as they are.
     */
    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
