/*
 * Attached through PresenterAttachable; the two getters return the typed text, and the other
 * methods are commands from the presenter that return nothing.
 */
package com.app.core;

import com.elmeza.api.info.UserInfo;

/**
 * The presenter drives loading, messages and the bind prompt through this interface, and reads the
 * typed credentials from it.
 */
public interface AccountLoginView extends PresenterAttachable<AccountLoginPresenter> {

    void dismissLoading();

    void closeLoginView();

    void showMobileBindPrompt(UserInfo userInfo, String mode);

    void startLogin();

    String getAccountName();

    String getPasswordText();

    void showMsg(String msg);

}
