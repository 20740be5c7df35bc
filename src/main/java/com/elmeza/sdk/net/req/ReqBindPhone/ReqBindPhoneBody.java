/*
 * Plain holder for a phone-binding request: dialing code, mobile number, SMS code, timestamp and
 * user block. Setters store their argument without any check, so empty or null values pass through
 * unchanged, and each field stays null until its setter runs.
 */
package com.elmeza.sdk.net.req.ReqBindPhone;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqBindPhoneBody {
    /**
     * Kept apart from mobile; nothing here joins the two or checks that both are set.
     */
    private String dial_code;
    private String mobile;
    private String sms_code;
    private String timestamp;
    private ReqBodyUser user;

    public String getDial_code() {
        return dial_code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSms_code() {
        return sms_code;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setDial_code( String dial_code ) {
        this.dial_code = dial_code;
    }

    public void setMobile( String mobile ) {
        this.mobile = mobile;
    }

    public void setSms_code( String sms_code ) {
        this.sms_code = sms_code;
    }

    public void setTimestamp( String timestamp ) {
        this.timestamp = timestamp;
    }

    public void setUser( ReqBodyUser user ) {
        this.user = user;
    }
}
