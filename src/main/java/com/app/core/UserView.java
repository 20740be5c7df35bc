package com.app.core;

import android.app.Activity;

import com.elmeza.api.info.UserInfo;

/**
 * Presenter of the login dialog (UserPresenterImpl). The dialog calls one method per page type:
 * start ("0", "5"), onFailure ("1" switch account), showLoading ("2" change password),
 * hideLoading ("3" bind phone) and showUserInfo ("4" bind prompt).
 */
public interface UserView extends Startable {

    void onFailure();

    void showLoading();

    void hideLoading();

    void showUserInfo(UserInfo userInfo, String action);

    /**
     * Runs with the dialog's activity, after the view's hideLoading.
     */
    void showLogin(Activity activity);
}
