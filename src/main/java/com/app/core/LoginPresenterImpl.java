package com.app.core;

/**
 * Registers itself with the view on construction and keeps model and view.
 */
public class LoginPresenterImpl implements LoginContract {

    private EmptyMarker model;
    private LoginView view;

    public LoginPresenterImpl(EmptyMarker model, LoginView view) {
        this.model = model;
        this.view = view;
        view.setPresenter(this);
    }


}
