package com.app.core;

import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;

/**
 * Callbacks driven by the login presenter. onSmsSent receives the validity value as text.
 */
public interface VisitorLoginView extends PresenterAttachable<VisitorLoginPresenter> {

    void showLoading();

    void onLoginSuccess(UserInfo userInfo);

    void onLoginResult(UserInfo userInfo, ResultLoginBody loginResp);

    void onSmsSent(String validUntil);

    void onFailure(String errorCode);

    void showMsg(String msg);

    void dismissDialog();
}
