/*
 * Declares the bind-phone page's server calls; a code is first requested for the number, then sent
 * with it to bindPhone.
 */
package com.app.core;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Model of the bind-phone page (UserServiceImpl). Server replies reach the observer as the raw
 * body.
 */
public interface UserService {

    /**
     * Requests the SMS code that bindPhone later takes as smsCode.
     */
    void requestSmsCode(String dialCode, String phone, Observer<ResponseBody> observer);

    /**
     * Binds the phone (dialing code followed by the number) to the account with this uid.
     */
    void bindPhone(String dialCode, String uid, String phone, String smsCode, Observer<ResponseBody> observer);

    /**
     * The dialing codes shown in the area list.
     */
    String[] getCountryCodes();
}
