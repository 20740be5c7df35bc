/*
 * Declares the calls that the login dialog's presenter answers: start, the pages for switch
 * account, change password, bind phone and bind prompt, and the auto-login step, which needs an
 * activity.
 */
package com.app.core;

import android.app.Activity;

import com.elmeza.api.info.UserInfo;

/**
 * Presenter of the login dialog (UserPresenterImpl). The dialog calls one method per page type:
 * start ("0", "5"), showSwitchAccount ("1"), showChangePassword ("2"),
 * showBindPhone ("3") and showBindPrompt ("4").
 */
public interface UserPresenter extends Startable {

    void showSwitchAccount();

    void showChangePassword();

    void showBindPhone();

    void showBindPrompt(UserInfo userInfo, String action);

    /**
     * Runs with the dialog's activity, after the view's startAutoLogin.
     */
    void showLogin(Activity activity);
}
