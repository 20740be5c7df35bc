/*
 * init and showFloatButton are empty, while bindAccount and saveUserExtra each write one error
 * line naming the login type or key; none of them returns a result or calls back.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;

/**
 * The hooks SdkFacade offers a channel account SDK (init, bind, float button, user extras). No
 * channel SDK is part of this app, so each hook only logs.
 */
public class AccountBridge {
    private static final AccountBridge INSTANCE = new AccountBridge();

    public static AccountBridge getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void bindAccount(Activity activity, String loginType, String uid, String token, String extra, String email) {
        // Only the login type goes into the log line; uid, token and email do not.
        Logger.error("bindAccount: no channel sdk, type " + loginType);
    }

    public void showFloatButton(Activity activity) {
    }

    public void saveUserExtra(String key, String value) {
        Logger.error("saveUserExtra: no channel sdk, " + key);
    }
}
