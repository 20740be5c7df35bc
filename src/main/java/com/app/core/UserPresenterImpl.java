/*
 * Chooses which page of the login dialog to show from the stored session, the init reply's
 * autoLogin flag and the dialog's page type, and runs the token auto login. The session is read on
 * every call, so a login or logout between two calls changes what is shown. The other page methods
 * just forward to the view.
 */
package com.app.core;

import android.app.Activity;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.UserInfo;

/**
 * Presenter of the login dialog: picks the page for the page type the dialog was opened with.
 */
public class UserPresenterImpl implements UserPresenter {

    private LoginDialogView view;
    /**
     * isLoggedIn tells whether an account is stored, and getUserInfo returns that account for the
     * switch-account page and for auto login.
     */
    private UserSession session;

    public UserPresenterImpl(LoginDialogView view, UserSession session) {
        this.view = view;
        this.session = session;
        view.setPresenter(this);
    }

    /**
     * With no stored account, the first login page. With one, the last used account logs in by
     * itself when the init reply asks for auto login (page type "0" only, and not after a logout
     * cleared the login), and otherwise the switch-account page offers it.
     */
    @Override
    public void start() {
        if (!session.isLoggedIn()) {
            view.showFirstLogin();
        } else if (AppConfig.autoLogin && !Osxg_Middle.getAutoLoginState() && "0".equals(view.getLoginType())) {
            // All three conditions must hold; for example, page type "5" with autoLogin on still
            // shows the switch-account page.
            view.startAutoLogin();
        } else {
            view.showSwitchAccount(session.getUserInfo());
        }
    }

    /**
     * Switch account: the switch-account page with the last used account, or the first login page
     * when none is stored.
     */
    @Override
    public void showSwitchAccount() {
        if (!session.isLoggedIn()) {
            view.showFirstLogin();
        } else {
            // Opens the switch-account page with the stored account.
            view.showSwitchAccount(session.getUserInfo());
        }
    }

    @Override
    public void showChangePassword() {
        view.showChangePassword();
    }

    @Override
    public void showBindPhone() {
        view.showBindPhone();
    }

    @Override
    public void showBindPrompt(UserInfo userInfo, String action) {
        view.showBindPrompt(userInfo, action);
    }

    /**
     * Auto login: closes the dialog and logs the last used account in with its token.
     */
    @Override
    public void showLogin(Activity activity) {
        UserInfo userInfo = session.getUserInfo();
        // If the activity or the stored account is missing, the first login page opens instead of
        // a token login.
        if (activity == null || userInfo == null) {
            view.showFirstLogin();
            return;
        }
        view.closeDialog();
        // The dialog is already closed here, so any page after the token login has to come from
        // LoginManager.
        LoginManager.getInstance().loginWithToken(activity, userInfo);
    }
}
