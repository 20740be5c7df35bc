/*
 * Declares the phone-login model's calls: requesting an SMS code and logging in, which both report
 * raw reply bodies to an observer, plus storing the account on the device and listing dialing
 * codes.
 */
package com.app.core;

import android.app.Activity;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface PhoneLoginApi {

    /**
     * Login results reach the observer as the raw response body.
     */
    void login(Activity activity, String dialCode, String phone, String smsCode, Observer<ResponseBody> callback);

    void sendSmsCode(String dialCode, String phone, Observer<ResponseBody> callback);

    void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone);

    /**
     * Returns the dialing codes shown in the area list.
     */
    String[] getCountryCodes();

}
