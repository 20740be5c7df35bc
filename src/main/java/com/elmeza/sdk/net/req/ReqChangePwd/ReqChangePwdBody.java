/*
 * Carries the old and new password together with a timestamp and user block for a password change,
 * storing and returning them as given. Nothing here compares the two passwords or rejects empty
 * ones.
 */
package com.elmeza.sdk.net.req.ReqChangePwd;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqChangePwdBody {
    /**
     * Held as a plain String for as long as this object lives.
     */
    private String new_password;
    private String old_password;
    private String timestamp;
    private ReqBodyUser user;

    public String getNew_password() {
        return new_password;
    }

    public String getOld_password() {
        return old_password;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setNew_password( String new_password ) {
        this.new_password = new_password;
    }

    public void setOld_password( String old_password ) {
        this.old_password = old_password;
    }

    public void setTimestamp( String timestamp ) {
        this.timestamp = timestamp;
    }

    public void setUser( ReqBodyUser user ) {
        this.user = user;
    }
}
