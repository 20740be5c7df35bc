/*
 * Turns each choice on the first login page into a call on FirstLoginView that opens the matching
 * page, and reads saved accounts from FirstLoginModel. It holds no state beyond those two
 * references.
 */
package com.app.core;

import com.elmeza.api.info.UserInfo;

import java.util.List;

/**
 * Presenter of the first login page. Each login method the page offers opens its own page through
 * the view: account login (loginWithAccount), visitor (loginAsVisitor) and phone (loginWithPhone).
 */
public class FirstLoginPresenter implements FirstLoginContract {

    private FirstLoginView view;
    private FirstLoginModel model;

    public FirstLoginPresenter(FirstLoginView view, FirstLoginModel model) {
        this.view = view;
        this.model = model;
        // Registering in the constructor means the view has its presenter as soon as this object
        // exists.
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    /**
     * Account login: opens the account page on its login layout.
     */
    @Override
    public void loginWithAccount() {
        // true asks for the login layout of the account page.
        view.showAccountLogin(true);
    }

    /**
     * Phone login: opens the phone-login page.
     */
    @Override
    public void loginWithPhone() {
        view.showPhoneLogin();
    }

    /**
     * Visitor login: opens the visitor page.
     */
    @Override
    public void loginAsVisitor() {
        view.showVisitorLogin();
    }

    /**
     * The stored accounts, newest first.
     */
    @Override
    public List<UserInfo> getUserInfoList() {
        return model.getUserList();
    }
}
