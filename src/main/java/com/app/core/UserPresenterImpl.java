package com.app.core;

import android.app.Activity;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.info.UserInfo;

/**
 * Presenter of the login dialog: picks the page for the page type the dialog was opened with.
 */
public class UserPresenterImpl implements UserView {

    private ProfileView view;
    private UserSession session;

    public UserPresenterImpl(ProfileView view, UserSession session) {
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
            view.refresh();
        } else if (AppConfig.autoLogin && !Osxg_Middle.getAutoLoginState() && "0".equals(view.getTitle())) {
            view.hideLoading();
        } else {
            view.showUserInfo(session.getUserInfo());
        }
    }

    /**
     * Switch account: the switch-account page with the last used account, or the first login page
     * when none is stored.
     */
    @Override
    public void onFailure() {
        if (!session.isLoggedIn()) {
            view.refresh();
        } else {
            view.showUserInfo(session.getUserInfo());
        }
    }

    @Override
    public void showLoading() {
        view.showSuccess();
    }

    @Override
    public void hideLoading() {
        view.showBindPhone();
    }

    @Override
    public void showUserInfo(UserInfo userInfo, String action) {
        view.showUserInfoWithToken(userInfo, action);
    }

    /**
     * Auto login: closes the dialog and logs the last used account in with its token.
     */
    @Override
    public void showLogin(Activity activity) {
        UserInfo userInfo = session.getUserInfo();
        if (activity == null || userInfo == null) {
            view.refresh();
            return;
        }
        view.showLoading();
        LoginManager.getInstance().loginWithToken(activity, userInfo);
    }
}
