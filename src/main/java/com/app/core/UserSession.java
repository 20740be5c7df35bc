/*
 * Session contract: check login state, read or save user info, and request login through an RxJava
 * observer.
 */
package com.app.core;

import com.elmeza.api.info.UserInfo;
import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface UserSession {
    boolean isLoggedIn();

    UserInfo getUserInfo();

    void requestLogin(String account, String password, String loginType, Observer<ResponseBody> observer);

    void saveUserInfo(UserInfo userInfo);
}
