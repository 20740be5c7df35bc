// Stand-in for the Facebook Android SDK's LoginManager. Only registerCallback is called by the code;
// the stand-in keeps the last callback registered (directly or through LoginButton) and answers it
// when a LoginButton is clicked: success with AccessToken.getCurrentAccessToken() when a test set
// one, otherwise cancelled.
package com.facebook.login;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public final class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private volatile FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The callback manager is ignored; the SDK registers the callback with it, and the login
        // result comes back through onActivityResult.
        this.callback = callback;
    }

    /**
     * FacebookHelper's clearLogin and prepareLogin. Only logs: the test's current token stands for
     * the account the next login answers with, so it stays.
     */
    public void logOut() {
        // The SDK's logOut clears the current access token.
        Log.i("LoginManager", "facebook logOut");
    }

    /**
     * The login a LoginButton click starts; answers the registered callback at once.
     */
    public void logIn() {
        FacebookCallback<LoginResult> cb = callback;
        AccessToken token = AccessToken.getCurrentAccessToken();
        Log.i("LoginManager", "facebook login answers " + (token != null ? "success uid=" + token.getUserId() : "cancel"));
        if (cb == null) {
            return;
        }
        if (token != null) {
            cb.onSuccess(new LoginResult(token));
        } else {
            cb.onCancel();
        }
    }
}
