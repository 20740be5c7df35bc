/*
 * Declares the commands UserPresenter, attached through PresenterAttachable, uses to drive the
 * login dialog: closing it, starting auto login, opening its pages and prompts, and showing errors
 * or messages. Only getLoginType returns a value.
 */
package com.app.core;

import com.elmeza.api.info.UserInfo;

/**
 * The login dialog (LoginViewDialogFrame), which opens the login pages for UserPresenter.
 */
public interface LoginDialogView extends PresenterAttachable<UserPresenter> {

    /**
     * Closes the login dialog.
     */
    void closeDialog();

    /**
     * Calls the presenter's showLogin with the dialog's activity, on a later pass of the main
     * looper.
     */
    void startAutoLogin();

    /**
     * Opens the switch-account page with this account selected.
     */
    void showSwitchAccount(UserInfo userInfo);

    /**
     * Opens the bind-phone prompt for this account; action is "mobile" or "mobile_must".
     */
    void showBindPrompt(UserInfo userInfo, String action);

    void showError();

    /**
     * The page type the dialog was opened with.
     */
    String getLoginType();

    /**
     * Opens the bind-phone page.
     */
    void showBindPhone();

    /**
     * Opens the first login page (choice of login methods).
     */
    void showFirstLogin();

    /**
     * Opens the change-password page.
     */
    void showChangePassword();

    /**
     * Takes display text from the presenter; like the other commands it returns nothing, so the
     * caller gets no result back.
     */
    void showMsg(String msg);
}
