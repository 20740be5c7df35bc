/*
 * Declares account calls for country codes, SMS codes and password resets, delivering replies to
 * an RxJava observer.
 */
package com.app.core;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface AccountApi {
    public String[] getCountryCodes();

    void resetPassword(String countryCode, String mobile, String code, String password,
                  Observer<ResponseBody> observer);

    void sendSmsCode(String countryCode, String mobile, Observer<ResponseBody> observer);
}
