package com.app.core;

import com.elmeza.api.info.UserInfo;

import java.util.List;

/**
 * Presenter of the first login page. Each login method the page offers opens its own page through
 * the view: account login (onLogout), visitor (onLoginSuccess) and phone (onSwitchAccount).
 */
public class FirstLoginPresenter implements UserListView {

    private CenterBallView view;
    private FirstLoginModel model;

    public FirstLoginPresenter(CenterBallView view, FirstLoginModel model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    /**
     * Account login: opens the account page on its login layout.
     */
    @Override
    public void onLogout() {
        view.setLoading(true);
    }

    /**
     * Phone login: opens the phone-login page.
     */
    @Override
    public void onSwitchAccount() {
        view.onBindFailed();
    }

    /**
     * Visitor login: opens the visitor page.
     */
    @Override
    public void onLoginSuccess() {
        view.onBindSuccess();
    }

    /**
     * The stored accounts, newest first.
     */
    @Override
    public List<UserInfo> getUserInfoList() {
        return model.getUserList();
    }
}
