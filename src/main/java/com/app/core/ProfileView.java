package com.app.core;

import com.elmeza.api.info.UserInfo;

/**
 * The login dialog (LoginViewDialogFrame), which opens the login pages for UserView.
 */
public interface ProfileView extends PresenterAttachable<UserView> {

    /**
     * Closes the login dialog.
     */
    void showLoading();

    /**
     * Calls the presenter's showLogin with the dialog's activity, on a later pass of the main
     * looper.
     */
    void hideLoading();

    /**
     * Opens the switch-account page with this account selected.
     */
    void showUserInfo(UserInfo userInfo);

    /**
     * Opens the bind-phone prompt for this account; action is "mobile" or "mobile_must".
     */
    void showUserInfoWithToken(UserInfo userInfo, String action);

    void showError();

    /**
     * The page type the dialog was opened with.
     */
    String getTitle();

    /**
     * Opens the bind-phone page.
     */
    void showBindPhone();

    /**
     * Opens the first login page (choice of login methods).
     */
    void refresh();

    /**
     * Opens the change-password page.
     */
    void showSuccess();

    void showMsg(String msg);
}
