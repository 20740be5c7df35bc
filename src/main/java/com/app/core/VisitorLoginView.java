/*
 * Lists what the visitor presenter asks of its page; setPresenter comes from PresenterAttachable
 * and is called by the presenter's constructor.
 */
package com.app.core;

import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;

/**
 * Callbacks driven by the visitor presenter (VisitorAuthPresenter).
 */
public interface VisitorLoginView extends PresenterAttachable<VisitorLoginPresenter> {

    void closeLoginView();

    void showSwitchAccount(UserInfo userInfo);

    void onLoginResult(UserInfo userInfo, ResultLoginBody loginResp);

    /**
     * Receives the plain password from the reply.
     */
    void showPassword(String password);

    void showAccount(String account);

    void showMsg(String msg);

    void dismissDialog();
}
