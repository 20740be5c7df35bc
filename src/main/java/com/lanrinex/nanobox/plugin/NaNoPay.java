/*
 * Starts a purchase for the game through Osxg_SDK.pay. pay copies the game's PayParams into an
 * XPayInfo, adds the uid that NaNoUser holds from its last login, and hands the SDK's answer back
 * through NaNoSDK.onResult. NaNoSDK must already hold an activity from init, or the call fails at
 * once with no SDK call.
 */
package com.lanrinex.nanobox.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.app.core.SdkUtils;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.listener.CallBackListener;
import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.param.PayParams;

/**
 * The game's purchase, done by Osxg_SDK.pay for the logged-in user.
 */
public class NaNoPay {
    private static NaNoPay instance;

    /**
     * Lazily created shared instance; synchronized so that two first calls on different threads
     * still get one object.
     */
    public static synchronized NaNoPay getInstance() {
        if (instance == null) {
            instance = new NaNoPay();
        }
        return instance;
    }

    /**
     * Results: CODE_PAY_SUCCESS, CODE_PAY_CANCEL when the SDK fails with its cancel text, else
     * CODE_PAY_FAIL.
     */
    public void pay(PayParams params) {
        Activity activity = NaNoSDK.getInstance().getActivity();
        if (activity == null) {
            NaNoSDK.getInstance().onResult(NaNoSDK.CODE_PAY_FAIL, "init was not called");
            return;
        }
        XPayInfo info = new XPayInfo();
        info.setItemId(params.getProductId());
        // An empty or null product name is left out, so XPayInfo keeps whatever item value it has
        // by default.
        if (!TextUtils.isEmpty(params.getProductName())) {
            info.setItem(params.getProductName());
        }
        // The price goes to the SDK as its decimal text, e.g. 99 becomes "99".
        info.setOrderAmount(String.valueOf(params.getPrice()));
        info.setCpBillNo(params.getOrderNo());
        info.setExtraInfo(params.getExtData());
        info.setRoleId(params.getRoleId());
        info.setRoleName(params.getRoleName());
        info.setRoleLevel(String.valueOf(params.getRoleLevel()));
        info.setServerId(params.getServerId());
        info.setServerName(params.getServerName());
        // getUid returns null when nobody is logged in; the payment is still sent with that null
        // uid.
        info.setUid(NaNoUser.getInstance().getUid());
        Osxg_SDK.pay(activity, info, new CallBackListener<String>() {
            @Override
            public void onSuccess(String msg) {
                NaNoSDK.getInstance().onResult(NaNoSDK.CODE_PAY_SUCCESS, msg);
            }

            @Override
            public void onFail(String error) {
                // The cancel text comes from the string resource wy_already_cancel_pay and is read
                // on every failure; the error counts as a cancel only on an exact, case-sensitive
                // match with it.
                String cancel = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_already_cancel_pay", "string"));
                // The emptiness check keeps a missing or empty resource from matching an empty
                // error, so in that case every failure is CODE_PAY_FAIL.
                boolean cancelled = !TextUtils.isEmpty(cancel) && cancel.equals(error);
                NaNoSDK.getInstance().onResult(cancelled ? NaNoSDK.CODE_PAY_CANCEL : NaNoSDK.CODE_PAY_FAIL, error);
            }
        });
    }
}
