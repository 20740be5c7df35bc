/*
 * Declares the one call that asks the server to change a password and reports the reply to an
 * RxJava observer.
 */
package com.app.core;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Model of the change-password page. Both passwords arrive encrypted; the reply reaches the
 * observer as the raw body.
 */
public interface PasswordRepository {

    void changePassword(String originPwd, String newPwd, Observer<ResponseBody> callback);
}
