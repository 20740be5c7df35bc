/*
 * Account record holding uid, account name, password, token, login type, phone and a long
 * timestamp, which Android can pass between components as a Parcelable. The public constructor
 * fills every field at once, while CREATOR rebuilds an instance from a Parcel through the
 * protected constructor. writeToParcel and that constructor must handle the fields in the same
 * order and with the same types, because a Parcel carries no field names.
 */
package com.elmeza.api.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Description : 账号信息</p>
 */

public class UserInfo implements Parcelable {
    /**
     * 用户Uid
     */
    private String uid;
    /**
     * 账号名
     */
    private String account;
    /**
     * 账号密码
     */
    private String pwd;
    /**
     * 登录token
     */
    private String token;
    /**
     * 登录类型
     */
    private String loginType;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * Reads in the exact order writeToParcel writes: six strings (uid, account, pwd, token,
     * loginType, phone), then one long. Adding or reordering a field needs the same change in both
     * places, or later values shift into the wrong fields.
     */
    protected UserInfo(Parcel in) {
        uid = in.readString();
        account = in.readString();
        pwd = in.readString();
        token = in.readString();
        loginType = in.readString();
        phone = in.readString();
        timestamp = in.readLong();
    }

    public UserInfo(String uid, String account, String pwd, String token, String loginType, String phone, long timestamp) {
        this.uid = uid;
        this.account = account;
        this.pwd = pwd;
        this.token = token;
        this.loginType = loginType;
        this.phone = phone;
        this.timestamp = timestamp;
    }

    /**
     * Required by the Parcelable contract: the system looks up this static field to unmarshal
     * UserInfo, so it must stay public, static and named CREATOR.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public String getAccount() {
        return account;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "AccountInfo{" +
                "uid='" + uid + '\'' +
                ", account='" + account + '\'' +
                ", pwd='" + pwd + '\'' +
                ", sCurrentToken='" + token + '\'' +
                ", loginType='" + loginType + '\'' +
                ", phone='" + phone + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * flags is ignored and every field is written unconditionally; a null string is written by
     * writeString and read back as null by readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(account);
        dest.writeString(pwd);
        dest.writeString(token);
        dest.writeString(loginType);
        dest.writeString(phone);
        dest.writeLong(timestamp);
    }
}
