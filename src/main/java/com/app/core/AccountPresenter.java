package com.app.core;

import android.app.Activity;

import com.elmeza.api.info.UserInfo;

/**
 * Presenter of the switch-account page (AccountPresenterImpl).
 */
public interface AccountPresenter {

    /**
     * Logs in with a stored account.
     */
    void login(Activity activity, UserInfo user);

    /**
     * Removes the stored account with this uid.
     */
    void deleteAccount(String uid);

    /**
     * Hands the stored accounts to the view's showAccountList.
     */
    void loadAccounts();
}
