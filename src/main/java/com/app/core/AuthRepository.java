package com.app.core;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Backs AccountApi: sendSmsCode requests an SMS verification code, and resetPassword submits a
 * password reset carrying that code and password.
 */
public class AuthRepository implements AccountApi {
    @Override
    public void sendSmsCode(String countryCode, String mobile, Observer<ResponseBody> observer) {
        ApiClient.getInstance().getVerificationCode(RequestBuilder.getInstance().sendSmsCode(countryCode, mobile, SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_forget_pwd","string"))), observer);
    }

    @Override
    public void resetPassword(String countryCode, String mobile, String code, String pwd, Observer<ResponseBody> observer) {
        ApiClient.getInstance().resetPassword(RequestBuilder.getInstance().resetPassword(countryCode, mobile, code, pwd), observer);
    }

    @Override
    public String[] getCountryCodes() {
        return ApiUrls.COUNTRY_CODES;
    }
}
