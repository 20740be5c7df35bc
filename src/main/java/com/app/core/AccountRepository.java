/*
 * Account data source. Registration and login build a request body with RequestBuilder, send it
 * through the shared ApiClient and deliver the response to the caller's Observer. Account details
 * are saved through AccountDao.
 */
package com.app.core;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class AccountRepository implements AccountDataSource {
    @Override
    public void register(String username,String password,Observer<ResponseBody> callback) {

        ApiClient.getInstance().register(RequestBuilder.getInstance().register(username, password), callback);
    }

    @Override
    public void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone) {
        AccountDao.saveAccount(uid,account,pwd,token,loginType,phone);
    }

    @Override
    public void login(String account,String password,Observer<ResponseBody> observer) {
        // The account login type comes from a string resource and is used twice: inside the
        // request body and as a separate argument to ApiClient.login.
        String loginType = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_wk_account", "string"));

        ApiClient.getInstance().login(RequestBuilder.getInstance().loginWithType(
                "",
                account,
                password,
                loginType,
                "",
                "",
                "",
                "",
                "",null
                ),loginType,observer);
    }
}
