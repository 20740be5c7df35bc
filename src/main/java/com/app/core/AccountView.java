/*
 * In AccountPresenterImpl one login attempt ends in onLoginFailed, showBindPhone or
 * closeLoginView, and showAccountList receives the stored accounts.
 */
package com.app.core;

import com.elmeza.api.info.UserInfo;

import java.util.List;

/**
 * The switch-account page, driven by AccountPresenter.
 */
public interface AccountView extends PresenterAttachable<AccountPresenter> {

    void hideLoading();

    /**
     * The login did not go through: hides the loading state.
     */
    void onLoginFailed();

    /**
     * Asks the user to bind a phone; action is "mobile" or "mobile_must".
     */
    void showBindPhone(UserInfo userInfo, String action);

    /**
     * The login is done: closes the login dialog.
     */
    void closeLoginView();

    void showMsg(String msg);

    void showAccountList(List<UserInfo> accounts);
}
