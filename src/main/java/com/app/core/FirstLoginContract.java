/*
 * The actions FirstLoginPresenter carries out for the first login page, plus start from Startable.
 */
package com.app.core;

import com.elmeza.api.info.UserInfo;

import java.util.List;

/**
 * Presenter of the first login page: opens the login method chosen, and gives the saved user list.
 */
public interface FirstLoginContract extends Startable {

    void loginWithAccount();

    void loginWithPhone();

    void loginAsVisitor();

    List<UserInfo> getUserInfoList();
}
