/*
 * Adds two calls to Startable; neither takes credentials, which the presenter reads from its view.
 */
package com.app.core;

import android.app.Activity;

/**
 * Presenter of the account register/login page: validateInput checks the typed account and
 * password, and login sends them (isLoginView true logs in, false registers).
 */
public interface AccountLoginPresenter extends Startable {

    void login(Activity activity, boolean isLoginView);

    void validateInput();

}
