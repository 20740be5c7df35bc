package com.app.core;

import android.app.Activity;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface PhoneLoginApi {

    /**
     * Login results reach the observer as the raw response body.
     */
    void login(Activity activity, String loginType, String loginCredential, String password, Observer<ResponseBody> callback);

    void checkToken(String account, String token, Observer<ResponseBody> callback);

    void logEvent(String eventType, String eventName, String userId, String userName, String detail, String order);

    /**
     * Returns the dialing codes shown in the area list.
     */
    String[] getPermissions();

}
