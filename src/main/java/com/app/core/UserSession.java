package com.app.core;

import com.elmeza.api.info.UserInfo;
import com.elmeza.io.reactivex.Observer;
import com.elmeza.okhttp3.ResponseBody;

/**
 * Login state, stored user info, and the login request for one user.
 */
public interface UserSession {
    boolean isLoggedIn();

    UserInfo getUserInfo();

    void requestLogin(String userid, String password, String company, Observer<ResponseBody> observer);

    void saveUserInfo(UserInfo userInfo);
}
