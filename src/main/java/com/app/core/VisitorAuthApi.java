package com.app.core;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

import java.util.Map;

public class VisitorAuthApi implements VisitorAuthContract {

    @Override
    public void loginAsVisitor(Observer<ResponseBody> callback) {
        String loginType = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_visitor", "string"));

        Map<String, String> payload = RequestBuilder.getInstance()
                .loginWithType("", "", "",
                        loginType,
                        "", "", "",
                        "", "", null);

        ApiClient.getInstance().login(payload, loginType, callback);
    }

    @Override
    public void saveCredentials(String uid, String password) {
        AccountDao.updateToken(uid, password);
    }

    @Override
    public void checkLoginToken(String account, String password, String token, Observer<ResponseBody> callback) {
        String loginType = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_check_token", "string"));
        Map<String, String> params = RequestBuilder.getInstance().loginWithType(account, password, token,
                loginType,
                "", "", "",
                "", "", null);

        ApiClient.getInstance().login(params, loginType, callback);
    }

    @Override
    public void saveLoginSession(String account, String password, String token, String userId, String loginType, String extra) {
        AccountDao.saveAccount(account, password, token, userId, loginType, extra);
    }

}
