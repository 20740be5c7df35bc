/*
 * The SDK's entry point for the game: it passes login, binding, payment, event reports and
 * activity callbacks on to LoginManager, AccountBridge, PlayBillingManager and the AppsFlyer,
 * Adjust, Firebase and Facebook helpers. Results go back to the game through static listeners on
 * Osxg_Middle and Osxg_SDK, and a listener that is null is skipped. The class is a lazily created
 * singleton. Many lifecycle hooks have empty bodies. The static report fields must be set before
 * reportPayment, and onInitSuccess starts the trackers and then fetches the install referrer.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.info.XRoleInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.fusion.FacebookLoginUtil;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;

/**
 * sdk 实现类
 */
public class SdkFacade {

    /**
     * volatile makes the fully built instance visible to other threads before the unlocked null
     * check in getInstance can see it.
     */
    private static volatile SdkFacade instance;

    /**
     * Shared static state: reportPayment reads reportAmount and reportCurrency and does nothing
     * unless both are non-empty.
     */
    public static String reportInfo = "";
    public static String reportAmount = "";
    public static String reportCurrency = "";
    /**
     * Kept in a field so the connection callback can read the referrer and close the connection.
     */
    private InstallReferrerClient installReferrerClient;

    /**
     * Double-checked locking. The second check inside the lock stops two threads that both saw
     * null from creating two instances.
     */
    public static SdkFacade getInstance() {
        if (instance == null) {
            synchronized (SdkFacade.class) {
                if (instance == null) {
                    instance = new SdkFacade();
                }
            }
        }
        return instance;
    }

    /**
     * This hook and the other hooks below with empty bodies do nothing in this class.
     */
    public void onLogout(Activity activity) {
    }
    public void onStart(Activity activity) {
    }
    public void onRestart(Activity activity) {
    }
    public void onResume(Activity activity) {
    }
    /**
     * Runs after every successful login (Osxg_Middle.sLoginCallbackListener).
     */
    public void onLoginSuccess() {
        // Each of the four trackers is told about the login in turn, and none of the calls depends
        // on a condition.
        AppsFlyerTracker.getInstance().trackLogin();
        AdjustTracker.getInstance().trackSessionEvent();
        FirebaseHelper.getInstance().logLogin();
        FacebookLoginUtil.getInstance().logContentView();
    }
    /**
     * Runs once init succeeded: the trackers start with the keys and switches from the init reply,
     * and the install referrer goes to the url of the init's install_referrer action.
     */
    public void onInitSuccess() {
        AppsFlyerTracker.getInstance().start();
        AdjustTracker.getInstance().init();
        FirebaseHelper.getInstance().init();
        // The referrer is fetched after the trackers have started.
        fetchInstallReferrer();
    }
    public void onStop(Activity activity) {
    }
    public void onDestroy(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * The Facebook helper's request code is checked first. LoginManager only gets the result
     * while one of its bind, relogin, Facebook login or connect modes is set.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        if (requestCode == FacebookHelper.requestCode) {
            FacebookHelper.getInstance().onActivityResult(requestCode, resultCode, intent);
        } else if (LoginManager.getInstance().bindMode
                || LoginManager.getInstance().reloginMode
                || LoginManager.getInstance().facebookLoginMode
                || LoginManager.getInstance().facebookConnectMode
        ) {
            LoginManager.getInstance().onFacebookActivityResult(activity, requestCode, resultCode, intent);
        }

        // The Facebook login helper receives every activity result, whichever branch above ran.
        FacebookLoginUtil.getInstance().onActivityResult(requestCode, resultCode, intent);
    }
    public void onWindowFocusChanged(Activity activity) {
    }
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    /**
     * false: the SDK shows its own exit dialog (Osxg_Middle.exit).
     */
    public boolean exitGame(Activity activity) {
        return false;
    }

    public void onPostCreate(Activity activity) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void reportRegistration(String registrationMethod, String userId) {
        // The popup opens only when a popup URL is configured, and it always uses these fixed
        // arguments. The registration is then logged and passed to each tracker.
        if (!TextUtils.isEmpty(AppConfig.popupUrl)) {
            Osxg_Middle.initPopup(10000, 10000, AppConfig.popupUrl, false, false, false, "0", false, false);
        }

        Logger.error("Registration report：" + registrationMethod + " uid:" + userId);
        AppsFlyerTracker.getInstance().trackRegistration(registrationMethod, userId);
        FacebookLoginUtil.getInstance().logCompleteRegistration();
        AdjustTracker.getInstance().trackRegisterEvent(registrationMethod, userId);
        FirebaseHelper.getInstance().logSignUp(registrationMethod, userId);
    }

    public void login(Activity activity, String loginType, String loginCredential, String authToken, String additionalInfo) {
        // A null activity falls back to mainActivity and then to ActivityHolder. If both are null,
        // the login listener gets wy_login_fail followed by ",activity is null", and no request is
        // made.
        if (activity == null) {
            if (Osxg_Middle.mainActivity != null) {
                activity = Osxg_Middle.mainActivity;
            } else {
                if (ActivityHolder.getInstance().getActivity() != null) {
                    activity = ActivityHolder.getInstance().getActivity();
                }
            }
        }

        if (activity != null) {
            // A new, empty user extension object is sent with each login. Success and failure are
            // both logged and then passed to sLoginCallbackListener when it is set.
            Osxg_SDK.fusionSdkLogin(activity, loginType, loginCredential, authToken, additionalInfo, new ReqLoginOauthUserExtend()
                    , new CallBackListener<XUserInfo>() {
                        @Override
                        public void onSuccess(XUserInfo xUserInfo) {
                            Logger.error("登录成功");
                            if (Osxg_Middle.sLoginCallbackListener != null) {
                                Osxg_Middle.sLoginCallbackListener.onSuccess(xUserInfo);
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            Logger.error(msg);
                            if (Osxg_Middle.sLoginCallbackListener != null) {
                                Osxg_Middle.sLoginCallbackListener.onFail(msg);
                            }
                        }
                    });
        } else {
            if (Osxg_Middle.sLoginCallbackListener != null) {
                Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",activity is null");
            }
        }
    }

    public void bindAccount(Activity activity, String loginType, String uid, String encryptedToken, String additionalInfo, String email) {
        // Passes every argument to AccountBridge unchanged.
        AccountBridge.getInstance().bindAccount(activity, loginType, uid, encryptedToken, additionalInfo, email);
    }

    public void pay(Activity activity, XPayInfo payInfo) {
        // The checks run in order: a missing bill number, amount or uid fails first, then an
        // amount that is not a decimal. Example: with all three fields present and an amount of
        // "abc", the second branch fails and the order is never created. The failure log in that
        // branch runs only when a pay listener is set.
        if (TextUtils.isEmpty(payInfo.getCpBillNo()) || TextUtils.isEmpty(payInfo.getOrderAmount()) || TextUtils.isEmpty(payInfo.getUid())) {
            if (Osxg_Middle.sPayCallbackListener != null) {
                String msg = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_completely", "string")) + ",msg:uid:" + payInfo.getUid();
                Osxg_Middle.sPayCallbackListener.onFail(msg);
            }
        } else if (!SdkUtils.isDecimal(payInfo.getOrderAmount())) {

            if (Osxg_Middle.sPayCallbackListener != null) {
                String msg = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_completely", "string")) + "msg:This order amount parameter is abnormal:" + payInfo.getOrderAmount();
                Osxg_Middle.sPayCallbackListener.onFail(msg);

                String message = "pay fail:This order amount parameter is abnormal:" + payInfo.getOrderAmount();
                Logger.error(message);
            }

        } else {
            // The server order is created first. A non-empty order id then starts Play billing,
            // while an empty id fails with "orderId is null".
            Osxg_SDK.fusionSdkPayInit(activity, payInfo, new CallBackListener<String>() {
                @Override
                public void onSuccess(String orderId) {
                    if (!TextUtils.isEmpty(orderId)) {
                        PlayBillingManager.getInstance().pay(activity, payInfo, orderId);
                    } else {
                        if (Osxg_Middle.sPayCallbackListener != null) {
                            Osxg_Middle.sPayCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:orderId is null");
                        }
                    }
                }

                @Override
                public void onFail(String msg) {
                    if (Osxg_Middle.sPayCallbackListener != null) {
                        Osxg_Middle.sPayCallbackListener.onFail(msg);
                    }
                }
            }); // Create an order to obtain the order number

            // These tracker calls run on every pay call that passes the input checks, regardless
            // of what the order callback later reports.
            AppsFlyerTracker.getInstance().trackCustomerIdentity();
            AdjustTracker.getInstance().trackAddToCart();
            FirebaseHelper.getInstance().logRegister();
            FacebookLoginUtil.getInstance().logAddToCart();
        }
    }

    public boolean classExists(String classFullName) {
        // Class.forName(String) also initializes the class it finds. Only ClassNotFoundException
        // is turned into false, so other errors still propagate.
        try {
            Class.forName(classFullName);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Uses the same input checks as pay, reported to getPayConfig's listener. After that, only the
     * config type "99" creates a custom order.
     */
    public void payWithConfigType(Activity activity, XPayInfo payInfo, String configType) {
        if (TextUtils.isEmpty(payInfo.getCpBillNo()) || TextUtils.isEmpty(payInfo.getOrderAmount()) || TextUtils.isEmpty(payInfo.getUid())) {
            if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                String msg = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_completely", "string")) + ",msg:uid:" + payInfo.getUid();
                Osxg_SDK.sCallBackListenerCustomPay.onFail(msg);
            }
        } else if (!SdkUtils.isDecimal(payInfo.getOrderAmount())) {

            if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                String msg = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_completely", "string")) + "msg:This order amount parameter is abnormal:" + payInfo.getOrderAmount();
                Osxg_SDK.sCallBackListenerCustomPay.onFail(msg);

                String message = "pay fail:This order amount parameter is abnormal:" + payInfo.getOrderAmount();
                Logger.error(message);
            }

        } else {
            // The config type is compared exactly. Creating the order and the follow-up tracker
            // calls happen only in this branch.
            if (configType.equals("99")) {
                LoginManager.getInstance().createCustomPayOrder(activity, payInfo,configType);

                AppsFlyerTracker.getInstance().trackCustomerIdentity();
                AdjustTracker.getInstance().trackAddToCart();
                FirebaseHelper.getInstance().logRegister();
                FacebookLoginUtil.getInstance().logAddToCart();

            } else {
                // An unknown config type is reported through sPayCallbackListener, while failed
                // input checks above go to sCallBackListenerCustomPay. Here too, the failure is
                // logged only when a listener is set.
                if (Osxg_Middle.sPayCallbackListener != null) {
                    String msg = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_completely", "string")) + "msg:This configType parameter is abnormal:" + configType;
                    Osxg_Middle.sPayCallbackListener.onFail(msg);

                    String message = "pay fail:This configType parameter is abnormal:" + configType;
                    Logger.error(message);
                }
            }
        }
    }

    public void showFloatButton(Activity activity) {
        AccountBridge.getInstance().showFloatButton(activity);
    }

    public void reportCreateRole(XRoleInfo roleInfo) {
        // Only a log line is written; the role info is not used.
        Logger.error("fusionCreateRole ");
    }

    public void reportEnterGame(XRoleInfo roleInfo) {
        Logger.error("fusionEnterGame ");
    }

    public void reportRoleUpdate(XRoleInfo roleInfo) {
    }

    /**
     * orderId is passed through unchanged. The amount and currency come from the static report
     * fields, which must both be set first.
     */
    public void reportPayment(String orderId) {
        // Example: an amount of "9.99" with an empty currency skips all four trackers and only
        // logs the error.
        if (!TextUtils.isEmpty(reportAmount) && !TextUtils.isEmpty(reportCurrency)) {
            AppsFlyerTracker.getInstance().trackOrder(orderId, reportAmount, reportCurrency);
            AdjustTracker.getInstance().trackRevenue(orderId, reportAmount, reportCurrency);
            FirebaseHelper.getInstance().logOrder(orderId, reportAmount, reportCurrency);
            FacebookLoginUtil.getInstance().logPurchase(orderId, reportAmount, reportCurrency);
        } else {
            Logger.error("report amount is null!");
        }
    }

    public void reportEvent(String adjustEventName, String facebookEventName, String firebaseEventName, String appsFlyerEventName, String appsFlyerEventValue) {
        // Each name goes to its own tracker, and AppsFlyer also receives the event value.
        AdjustTracker.getInstance().trackCustomEvent(adjustEventName);
        FacebookLoginUtil.getInstance().logCustomEvent(facebookEventName);
        FirebaseHelper.getInstance().logCustomEvent(firebaseEventName);
        AppsFlyerTracker.getInstance().trackCustomEvent(appsFlyerEventName, appsFlyerEventValue);
    }

    public void saveUserExtra(String key, String value) {
        AccountBridge.getInstance().saveUserExtra(key, value);
    }

    public void setLogEnabled(boolean logEnabled) {
        // Only the Adjust helper's debug flag is changed by this switch.
        AdjustTracker.getInstance().setDebug(logEnabled);
    }

    public boolean isPopupShown(Activity activity) {
        // Always reports that no popup is shown.
        return false;
    }

    /**
     * The ad config is never sent by the server, so there is nothing to set up.
     */
    public void initAdConfig() {
    }

    /**
     * The ids go to Adjust as session parameters (AdjustTracker), so they must be set before it starts.
     */
    public void setTaId(String taId, String extra) {
        // Null ids are stored as "", so readers of AppConfig never see null here.
        AppConfig.taDistinctId = taId == null ? "" : taId;
        AppConfig.taAccountId = extra == null ? "" : extra;
    }

    public void init(Context context, String appId, String appKey, String debugMode, String deviceId, String authKey) {
        // Only the context is used. The Facebook helper is set up before AccountBridge, and the
        // other arguments are ignored.
        FacebookLoginUtil.getInstance().init(context);
        AccountBridge.getInstance().init(context);
    }

    public void initSdk(Activity activity, Context context, String fusionChannelId, String fusionAppId, String fusionAppKey, String fusionFlavor, String fusionVersion) {
    }

    public String status = "0";

    public String lastError = "";

    public void setServerUrls(String newServerUrl, String newBackupServerUrl) {
        // Each URL is replaced only by a non-empty value, so passing "" or null leaves the current
        // setting in place.
        if (!TextUtils.isEmpty(newServerUrl)) {
            AppConfig.serverUrl = newServerUrl;
        }
        if (!TextUtils.isEmpty(newBackupServerUrl)) {
            AppConfig.backupServerUrl = newBackupServerUrl;
        }
    }

    private String channelId = "";

    public String getChannelId() {
        // Returns the Adjust adid; the channelId field is not read.
        return AdjustTracker.getInstance().getAdid();
    }

    public String getDeviceId() {
        // Returns the AppsFlyer uid as the device id.
        return AppsFlyerTracker.getInstance().getUid();
    }

    public void onSelectServer(String serverId, String serverName, String uid) {
    }

    public void setFloatVisible(Activity activity, boolean visible) {
    }

    public String prefix = "jrrjoh";
    public String suffix = "k5";

    public void fetchInstallReferrer() {
        // Each call builds a new client and overwrites the field, so the callback works with the
        // latest client.
        installReferrerClient = InstallReferrerClient.newBuilder(SdkUtils.getContext()).build();
        installReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only the OK response is handled; for any other code this switch does nothing.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // ConnectionSucceed
                        ReferrerDetails response = null;
                        try {
                            // A RemoteException leaves response null, so nothing is reported but
                            // the connection is still ended below.
                            response = installReferrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        if (response != null) {
                            String installReferrer = "";
                            String referrerClickTimestampSecond = "";
                            String installBeginTimestampSecond = "";
                            String referrerClickTimestampServerSeconds = "";
                            String installBeginTimestampServerSeconds = "";
                            String installVersion = "";
                            String googlePlayInstantParam = "";

                            // A null referrer stays "", which skips the report further down.
                            if (response.getInstallReferrer() != null) {
                                installReferrer = response.getInstallReferrer();
                            }

                            // When only the URL is wanted, the timestamp, version and instant
                            // fields are all left as "".
                            if (!AppConfig.installReferrerOnlyUrl) {
                                // The timestamps are turned into decimal strings; for example, a
                                // value of 0 becomes "0".
                                referrerClickTimestampSecond = String.valueOf(response.getReferrerClickTimestampSeconds());
                                installBeginTimestampSecond = String.valueOf(response.getInstallBeginTimestampSeconds());
                                referrerClickTimestampServerSeconds = String.valueOf(response.getReferrerClickTimestampServerSeconds());
                                installBeginTimestampServerSeconds = String.valueOf(response.getInstallBeginTimestampServerSeconds());
                                if (response.getInstallVersion() != null) {
                                    installVersion = response.getInstallVersion();
                                }
                                // The boolean instant flag is sent as "1" or "0".
                                googlePlayInstantParam = response.getGooglePlayInstantParam() ? "1" : "0";
                            }

                            // The report is sent only when there is a referrer URL, whatever the
                            // other fields hold.
                            if (!TextUtils.isEmpty(installReferrer)) {
                                DeviceUtils.reportInstallReferrer(installReferrer, referrerClickTimestampSecond,
                                        installBeginTimestampSecond, referrerClickTimestampServerSeconds,
                                        installBeginTimestampServerSeconds, installVersion, googlePlayInstantParam);
                            }

                        }
                        // The connection is ended after every OK result, whether or not the
                        // referrer could be read.
                        installReferrerClient.endConnection();
                        break;
                }
            }
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

}
