/*
 * Stateless: it forwards the old and new password to ApiClient in a request built by
 * RequestBuilder, and the raw reply goes straight to the caller's observer without any parsing
 * here.
 */
package com.app.core;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Model of the change-password page (ChangePasswordPresenter).
 */
public class ChangePasswordModel implements PasswordRepository {
    @Override
    public void changePassword(String originPwd, String newPwd, Observer<ResponseBody> callback) {
        // No uid or token is passed, so the request carries the stored AppConfig user.
        ApiClient.getInstance().changePassword(
                RequestBuilder.getInstance().changePassword(originPwd, newPwd),
                callback
        );
    }
}
