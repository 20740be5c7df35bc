/*
 * Carries one login outcome from NaNoUser to the game through onAuthResult. Every field the
 * constructor takes is final, and age, realName and idCard have no setters here, so an instance
 * never changes after it is built. NaNoUser passes the account name as both username and nickname,
 * and the SDK's token as loginSign.
 */
package com.lanrinex.nanobox.verify;

/**
 * A verified login as the game sees it. userId is the SDK uid and loginSign its session token;
 * rawData is the SDK's user info as JSON. Age, real name and id card are not given by this SDK and
 * stay 0 and "".
 */
public class LoginResult {
    private final boolean success;
    private final String userId;
    private final String username;
    private final String nickname;
    private final String loginSign;
    private final String rawData;
    private int age;
    private String realName = "";
    private String idCard = "";

    public LoginResult(boolean success, String userId, String username, String nickname,
                       String loginSign, String rawData) {
        this.success = success;
        this.userId = userId;
        this.username = username;
        this.nickname = nickname;
        this.loginSign = loginSign;
        this.rawData = rawData;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLoginSign() {
        return loginSign;
    }

    /**
     * The getter is named getRaw_data rather than after its field; callers reach the raw JSON only
     * through this name.
     */
    public String getRaw_data() {
        return rawData;
    }

    public int getAge() {
        return age;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }
}
