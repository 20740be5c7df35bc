/*
 * Page actions the presenter calls; setPresenter from PresenterAttachable links the view to its
 * FirstLoginContract.
 */
package com.app.core;

/**
 * The first login page (FirstLoginFragment), which opens the page of the login method chosen,
 * driven by its FirstLoginContract.
 */
public interface FirstLoginView extends PresenterAttachable<FirstLoginContract> {
    void showVisitorLogin();

    void showPhoneLogin();

    void showAccountLogin(boolean isLoginView);

}
