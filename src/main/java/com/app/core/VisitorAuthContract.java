/*
 * Declares the visitor page's storage and server calls; the two network calls answer through the
 * observer, while the two save calls store locally and return nothing.
 */
package com.app.core;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Model of the visitor page (VisitorAuthApi). Server replies reach the observer as the raw body.
 */
public interface VisitorAuthContract {

    /**
     * Asks the server for a new visitor account.
     */
    void loginAsVisitor(Observer<ResponseBody> callback);

    /**
     * Stores a new token for the stored account with this uid.
     */
    void saveCredentials(String uid, String token);

    /**
     * Checks a stored visitor's session with the server.
     */
    void checkLoginToken(String uid, String account, String pwd, Observer<ResponseBody> callback);

    /**
     * Stores the account in the local account table.
     */
    void saveLoginSession(String uid, String account, String pwd, String token, String loginType, String phone);
}
