/*
 * Declares the recover-password page's side of the exchange. The presenter reads the dialing code,
 * phone, SMS code and new password from it, and drives the countdown, tip dialog, area list,
 * recovered-account display, messages and the way back.
 */
package com.app.core;

/**
 * The recover-password page, driven by ResetPasswordContract.
 */
public interface ResetPasswordView extends PresenterAttachable<ResetPasswordContract> {

    /**
     * The selected dialing code, e.g. "+86".
     */
    String getAreaCode();

    String getPhoneNumber();

    String getVerificationCode();

    String getNewPassword();

    /**
     * The SMS code was sent: starts the resend countdown.
     */
    void startCountDown();

    /**
     * Shows the server's tip in a dialog.
     */
    void showTipDialog(String tip);

    void showAreaList(String[] areas);

    /**
     * The password was reset: shows the account name and its new password.
     */
    void showRecoveredAccount(String account, String password);

    void showMsg(String msg);

    void goBack();
}
