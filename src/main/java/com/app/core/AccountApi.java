package com.app.core;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Results arrive through the given Observer, not as return values.
 */
public interface AccountApi {
    public String[] getKeys();

    void register(String account, String password, String phone, String verifyCode,
                  Observer<ResponseBody> observer);

    void login(String account, String password, Observer<ResponseBody> observer);
}
