/*
 * Defines how saved users are stored, removed by id and listed, plus a session check whose server
 * reply is delivered to an RxJava observer.
 */
package com.app.core;

import com.elmeza.api.info.UserInfo;
import io.reactivex.Observer;
import okhttp3.ResponseBody;

import java.util.List;

public interface UserInfoStore {
    void saveUser(UserInfo userInfo);
    void removeUser(String userId);
    void checkSession(String account, String password, String loginType, Observer<ResponseBody> callback);
    List<UserInfo> getUserList();
}
