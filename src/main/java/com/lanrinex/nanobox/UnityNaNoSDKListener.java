/*
 * Receives events from the NaNo SDK and turns them into Unity callbacks on the hosting
 * NaNoUnityContext, or into short toasts. Login and account switching share the isSwitchAccount
 * flag: whichever of onLoginResult or onSwitchAccount(String) ran last sets the value that
 * onAuthResult sends to the game. For the flag to be right, those calls have to come before
 * onAuthResult. onResult and tip post to the main thread, while the other callbacks send to Unity
 * on whatever thread the SDK calls them from.
 */
package com.lanrinex.nanobox;

import android.widget.Toast;

import com.lanrinex.nanobox.base.INaNoSDKListener;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.verify.LoginResult;

import org.json.JSONObject;

public class UnityNaNoSDKListener implements INaNoSDKListener {
    private static final String TAG = "UnityNaNoSDKListener----";
    private NaNoUnityContext mContext;
    /**
     * Starts false until a login or switch message arrives, and is copied into the login JSON.
     */
    private boolean isSwitchAccount = false;
    public UnityNaNoSDKListener(NaNoUnityContext context) {
        mContext = context;
    }

    @Override
    public void onResult(final int code, final String msg) {
        NaNoLog.d(TAG + "onResult.code:" + code + ";msg:" + msg);
        NaNoSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // SDK result codes
                switch (code) {
                    // Only init and pay success notify the game. The others only show a
                    // toast, and unlisted codes are ignored.
                    case NaNoSDK.CODE_INIT_SUCCESS:
                        mContext.sendCallback(NaNoUnityContext.CALLBACK_INIT, null);
                        break;
                    case NaNoSDK.CODE_INIT_FAIL:
                        tip("SDK初始化失败");
                        break;
                    case NaNoSDK.CODE_LOGIN_FAIL:
                        tip("登录失败");
                        break;
                    case NaNoSDK.CODE_PAY_SUCCESS:
                        tip("支付成功");
                        mContext.sendCallback(NaNoUnityContext.CALLBACK_PAY, null);
                        break;
                    case NaNoSDK.CODE_PAY_FAIL:
                        tip("支付失败");
                        break;
                    case NaNoSDK.CODE_PAY_CANCEL:
                        tip("支付取消");
                        break;
                    case 34:
                        tip("未知错误");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onLoginResult(String msg) {
        NaNoLog.d(TAG + "SDK登录成功，不用做处理，在onAuthResult中处理登录成功，参数如下:");
        NaNoLog.d(TAG + msg);
        isSwitchAccount = false;
    }

    /**
     * Notifies the game of a switch with no payload; unlike the String overload it leaves
     * isSwitchAccount as it is.
     */
    public void onSwitchAccount() {
        mContext.sendCallback(NaNoUnityContext.CALLBACK_SWITCH_LOGIN, null);
    }

    public void onSwitchAccount(String msg) {
        NaNoLog.d(TAG + "SDK切换账号成功，不用做处理，在onAuthResult中处理登录成功，参数如下:");
        NaNoLog.d(TAG + msg);
        isSwitchAccount = true;
    }

    @Override
    public void onLogout() {
        mContext.sendCallback(NaNoUnityContext.CALLBACK_LOGOUT, null);
    }

    @Override
    public void onAuthResult(LoginResult result) {
        try {
            // On success the game gets one JSON string holding the switch flag and the user
            // fields. A failed verification only logs, so the game receives no login callback at
            // all; an exception from a getter or put is printed and likewise sends nothing.
            if (result.isSuccess()) {
                JSONObject object = new JSONObject();
                object.put("isSwitchAccount", isSwitchAccount);
                object.put("userId", result.getUserId());
                object.put("username", result.getUsername());
                object.put("nickname", result.getNickname());
                object.put("loginSign", result.getLoginSign());
                object.put("rawData", result.getRaw_data());
                object.put("age", result.getAge());
                object.put("realName", result.getRealName());
                object.put("idCard", result.getIdCard());

                mContext.sendCallback(NaNoUnityContext.CALLBACK_LOGIN, object.toString());
            } else {
                NaNoLog.d(TAG + "login verify failed.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void tip(final String msg) {
        NaNoSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionSuccess(int requestCode, String permissionResult) {
        // Only the request code is forwarded, as text such as "3"; permissionResult is not passed
        // on.
        mContext.sendCallback(NaNoUnityContext.CALLBACK_REQUEST_PERMISSION, requestCode + "");
    }
}
