/*
 * Declares what the phone-login presenter reads from its page and shows on it: the typed code and
 * number, the SMS countdown and tip, the area list, messages, and the choice after login between a
 * bind-phone prompt and closing the dialog.
 */
package com.app.core;

import com.elmeza.api.info.UserInfo;

/**
 * The phone-login page, driven by PhoneLoginPresenter.
 */
public interface PhoneLoginView extends PresenterAttachable<PhoneLoginPresenter> {

    /**
     * The selected dialing code, e.g. "+86".
     */
    String getAreaCode();

    /**
     * The dialing code followed by the typed number, e.g. "+8613800000000".
     */
    String getFullPhone();

    /**
     * The typed SMS code; an empty value stops login with a prompt.
     */
    String getVerifyCode();

    /**
     * The SMS code was sent: starts the resend countdown.
     */
    void startCountDown();

    /**
     * Shows the server's tip in a dialog.
     */
    void showConfirmDialog(String tip);

    void showAreaList(String[] areas);

    /**
     * Asks the user to bind a phone; action is "mobile" or "mobile_must".
     */
    void openBindPhone(UserInfo userInfo, String action);

    /**
     * The login is done: closes the login dialog.
     */
    void dismissLoginView();

    void showMsg(String msg);
}
