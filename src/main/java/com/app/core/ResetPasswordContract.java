package com.app.core;

/**
 * Presenter of the recover-password page (ResetPasswordPresenter).
 */
public interface ResetPasswordContract {

    /**
     * Sends the SMS code to the typed phone.
     */
    void sendSmsCode();

    /**
     * Hands the dialing codes to the view's showAreaList.
     */
    void showCountryList();

    /**
     * Checks the phone and code, then resets the password (the page's "reset" button).
     */
    void verifyInput();
}
