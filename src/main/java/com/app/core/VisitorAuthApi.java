/*
 * Builds login payloads with RequestBuilder.loginWithType for visitor logins and token checks,
 * then sends each one through ApiClient.login with the same login type string it used to build the
 * payload. Server replies go to the caller's observer, and the credential methods save to
 * AccountDao.
 */
package com.app.core;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class VisitorAuthApi implements VisitorAuthContract {

    @Override
    public void loginAsVisitor(Observer<ResponseBody> callback) {
        String loginType = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_visitor", "string"));

        // A visitor login sends only the type: the uid, account, password and every other field
        // are empty, and the last argument is null.
        String payload = RequestBuilder.getInstance()
                .loginWithType("", "", "",
                        loginType,
                        "", "", "",
                        "", "", null);

        ApiClient.getInstance().login(payload, loginType, callback);
    }

    @Override
    public void saveCredentials(String uid, String token) {
        // Only the token of an existing uid is updated; saveLoginSession stores the full account
        // record.
        AccountDao.updateToken(uid, token);
    }

    @Override
    public void checkLoginToken(String uid, String account, String pwd, Observer<ResponseBody> callback) {
        String loginType = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_check_token", "string"));
        // The token check fills in uid, account and password and leaves the other fields empty,
        // like the visitor payload.
        String params = RequestBuilder.getInstance().loginWithType(uid, account, pwd,
                loginType,
                "", "", "",
                "", "", null);

        ApiClient.getInstance().login(params, loginType, callback);
    }

    @Override
    public void saveLoginSession(String uid, String account, String pwd, String token, String loginType, String phone) {
        AccountDao.saveAccount(uid, account, pwd, token, loginType, phone);
    }

}
