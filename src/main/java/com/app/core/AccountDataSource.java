/*
 * Register and login take a password the caller has already encrypted; parsing the reply and
 * checking its status are left to the caller.
 */
package com.app.core;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Model of the account register/login page (LoginPresenter). Server replies reach the observer as
 * the raw body.
 */
public interface AccountDataSource {

    void register(String account, String encryptedPwd, Observer<ResponseBody> callback);

    void login(String account, String encryptedPwd, Observer<ResponseBody> callback);

    /**
     * Stores the account in the local account table.
     */
    void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone);
}
