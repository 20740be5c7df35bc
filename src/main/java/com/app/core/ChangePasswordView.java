/*
 * The two getters return the typed passwords; the other methods are commands that return nothing.
 */
package com.app.core;

/**
 * The change-password page, driven by ChangePasswordContract.
 */
public interface ChangePasswordView extends PresenterAttachable<ChangePasswordContract> {

    String getOldPassword();

    String getNewPassword();

    void showMsg(String msg);

    /**
     * The password was changed: closes the page.
     */
    void close();

    void goBack();
}
