/*
 * The callbacks the game implements and hands to NaNoSDK.setSDKListener. NaNoSDK calls them on
 * whatever thread reports each result.
 */
package com.lanrinex.nanobox.base;

import com.lanrinex.nanobox.verify.LoginResult;

/**
 * Results of the NaNo bridge for the game. onResult carries the codes in NaNoSDK (CODE_*).
 */
public interface INaNoSDKListener {
    void onResult(int code, String msg);

    void onLoginResult(String msg);

    void onLogout();

    /**
     * A login that the SDK completed after it logged the account out itself: the user as JSON,
     * before onAuthResult.
     */
    void onSwitchAccount(String msg);

    /**
     * That switch is done; sent after onSwitchAccount(String).
     */
    void onSwitchAccount();

    /**
     * A login the SDK has verified: its uid and token.
     */
    void onAuthResult(LoginResult result);

    /**
     * permissionResult holds the permissions as one comma-separated string: as the caller wrote
     * them when already granted, or joined from the system's answer.
     */
    void onRequestPermissionSuccess(int requestCode, String permissionResult);
}
