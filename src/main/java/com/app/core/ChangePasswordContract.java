package com.app.core;

/**
 * Presenter of the change-password page (ChangePasswordPresenter).
 */
public interface ChangePasswordContract {

    /**
     * Checks the typed passwords and sends the change.
     */
    void changePassword();
}
