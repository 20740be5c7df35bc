package com.app.core;

import com.elmeza.api.info.UserInfo;

import java.util.List;

/**
 * Startable view exposing logout, account switch, login success and the user list.
 */
public interface FirstLoginContract extends Startable {

    void loginWithAccount();

    void loginWithPhone();

    void loginAsVisitor();

    List<UserInfo> getUserInfoList();
}
