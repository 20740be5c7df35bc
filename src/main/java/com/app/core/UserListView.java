package com.app.core;

import com.elmeza.api.info.UserInfo;

import java.util.List;

/**
 * Startable view exposing logout, account switch, login success and the user list.
 */
public interface UserListView extends Startable {

    void onLogout();

    void onSwitchAccount();

    void onLoginSuccess();

    List<UserInfo> getUserInfoList();
}
