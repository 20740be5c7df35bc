/*
 * Mutable holder pairing an fbUid with an fbToken. Both are set at construction and can be
 * replaced through setters, and toString prints both values.
 */
package com.elmeza.api.info;

/**
 * FB登录信息
 */
public class FbUserInfo {
    private String fbUid;
    private String fbToken;

    /**
     * Either argument may be null; nothing is checked, and the references are stored as given.
     */
    public FbUserInfo(String fbUid, String fbToken) {
        this.fbUid = fbUid;
        this.fbToken = fbToken;
    }

    public String getFbToken() {
        return fbToken;
    }


    public String getFbUid() {
        return fbUid;
    }


    public void setFbToken(String fbToken) {
        this.fbToken = fbToken;
    }


    public void setFbUid(String fbUid) {
        this.fbUid = fbUid;
    }

    @Override
    public String toString() {
        return "FbUserInfo{" +
                "fbUid='" + fbUid + '\'' +
                ", fbToken='" + fbToken + '\'' +
                '}';
    }
}
