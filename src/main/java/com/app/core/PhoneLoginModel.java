/*
 * Backs the phone-login presenter with network and storage. It builds request bodies with
 * RequestBuilder, sends them through ApiClient, stores accounts with AccountDao and hands out the
 * shared dialing-code list. Values such as the login type and the SMS purpose come from string
 * resources looked up by name, so changing those resources changes what the server receives.
 */
package com.app.core;

import android.app.Activity;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Model of the phone-login page (PhoneLoginPresenter).
 */
public class PhoneLoginModel implements PhoneLoginApi {

    //sdk登录
    @Override
    public void login(Activity activity, String dialCode, String phone, String smsCode, Observer<ResponseBody> observer) {
        // The same login-type string resource goes both into the request body and as the separate
        // type argument.
        ApiClient.getInstance().login(RequestBuilder.getInstance().loginWithType("", "", "", SdkUtils.getStringOrEmpty(SdkUtils.getResourceId(
                "wy_login_type_phone_verification_code",
                "string")), "", dialCode, phone,
                smsCode, "", null), SdkUtils.getStringOrEmpty(SdkUtils.getResourceId(
                "wy_login_type_phone_verification_code",
                "string")), observer);
    }

    /**
     * 发送验证码
     */
    @Override
    public void sendSmsCode(String dialCode, String phone, Observer<ResponseBody> observer) {
        // This sends an SMS code request for the login purpose.
        ApiClient.getInstance().getVerificationCode(RequestBuilder.getInstance().sendSmsCode(dialCode, phone,
                SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_login", "string"))), observer);
    }

    /**
     * 保存登录账号信息
     */
    @Override
    public void saveAccount(String uid, String username, String psw, String token, String type, String phone) {
        // The last argument is stored in AccountDao's sixth slot.
        AccountDao.saveAccount(uid, username, psw, token, type, phone);
    }

    /**
     * The presenter passes this array straight to the view's area picker, with no copy in between.
     */
    @Override
    public String[] getCountryCodes() {
        // Returns the shared static array itself, so a caller that writes to it changes it for
        // every later caller.
        return  ApiUrls.COUNTRY_CODES;
    }

}
