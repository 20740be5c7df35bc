/*
 * Static entry points the host game calls, mostly forwarding to Osxg_Middle or SdkFacade after a
 * few guards. Lifecycle calls set the flags the other calls rely on: onCreate(Activity) must run
 * before init, and onResume must run before either login overload. Guarded calls drop out early
 * with a toast or log, and sometimes silently. The causes are a quick repeat click, a null
 * activity, a uid that differs from AppConfig.userId, or a call off the main thread. A call that
 * gets through stores its listener in a public static field for its kind, replacing the earlier
 * one, so only the most recent caller of each kind can receive a result.
 */
package com.elmeza.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.core.ActivityHolder;
import com.app.core.AppConfig;
import com.app.core.DeviceUtils;
import com.app.core.Logger;
import com.app.core.PasswordEncryptor;
import com.app.core.PlayBillingManager;
import com.app.core.PreferenceManager;
import com.app.core.SdkFacade;
import com.app.core.SdkUtils;
import com.app.core.ToastUtils;
import com.elmeza.api.info.FbUserInfo;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.info.XRoleInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.api.listener.OnExitListener;
import com.elmeza.api.listener.SwitchAccountListener;
import com.elmeza.sdk.api.InitUtil;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.elmeza.sdk.net.result.ResultCreateOrder.WyOrderInfo;

import java.util.List;

/**
 * 包含SDK所有对外接口
 */
public class Osxg_SDK {
    private final static int WY_REQUEST_CODE = 33;
    /**
     * Counts login calls that pass every guard; it is used only in the log line.
     */
    private static int sInvokeLoginTimes = 0;
    /**
     * Starts true, is set back to true on every onResume, and is recomputed from
     * SdkUtils.isAppInForeground() on onStop.
     */
    public static boolean isForeground = true;

    public static int sLoginSuccessTimes;

    private static Activity mainActivity;

    public static void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Retry counter for initAfterGetPermission's wait for the Google ad id; reset to 0 once init
     * goes ahead.
     */
    private static int connectTimes = 0;

    /**
     * 安卓平台initActivity为必传参数
     * @param applicationId applicationId
     * @param initActivity  初始化页面
     * @param callBackListener 回调
     */
    public static void init(final String applicationId, final Activity initActivity, CallBackListener<String> callBackListener) {
        // isOnCreate is set only by onCreate(Activity); without it init only toasts and logs, and
        // the listener is never called.
        if (isOnCreate) {
            // Assigned before the argument check, so even a rejected call replaces the stored
            // activity.
            mainActivity=initActivity;
            // A null activity or empty id stops here: the listener hears of it and the init state
            // stays as it was, so a later init or login can still start one.
            if (initActivity == null || TextUtils.isEmpty(applicationId)) {
                ToastUtils.showLongToast(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_parameter_error", "string")));
                Logger.error(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_parameter_error", "string")));
                if (callBackListener != null)
                    callBackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_parameter_error", "string")));
                return;
            }
            // The init state is set only after both arguments pass the check.
            Osxg_Middle.setInitState(1);
            Logger.error("init: " + initActivity.toString());
            // The app id is kept three ways: raw in AppConfig, in preferences under WY_APP_ID, and
            // encrypted in AppConfig.encryptedAppId.
            AppConfig.appId = applicationId;
            PreferenceManager.getInstance().putString("WY_APP_ID", applicationId);
            AppConfig.encryptedAppId = PasswordEncryptor.encrypt(applicationId);
            // Stored before initAfterGetPermission runs, so the listener is already in place when
            // init reports back.
            sCallBackListenerInit = callBackListener;
            initAfterGetPermission(initActivity);
        } else {
            String errorTip = "接入错误，WyGame.onCreate()方法未调用";
            ToastUtils.showToast(errorTip);
            Logger.error(errorTip);
        }
    }

    private static void initAfterGetPermission(final Activity activity) {

        // fusionInit is repeated on each retry only while isFusionSdkInit is still false.
        if (!Osxg_Middle.isFusionSdkInit) {
            Osxg_Middle.fusionInit(activity);
        }
        // The count only rises when the ad id is empty and the Adjust class exists, because &&
        // stops early. Calls 1 to 8 retry every 200 ms, and the ninth gets 9, which is more than
        // 8. So Osxg_Middle.init runs about 1.6 s after the first try, with or without an ad id.
        if (TextUtils.isEmpty(AppConfig.googleAdid) && SdkFacade.getInstance().classExists("com.adjust.sdk.Adjust") && ++connectTimes <= 8) {
            // new Handler() binds to the calling thread's Looper, so this path needs a thread that
            // has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initAfterGetPermission(activity);
                }
            }, 200);
        } else {
            connectTimes = 0;
            Osxg_Middle.init(activity);
        }

    }

    /**
     * 安卓平台activity为必传参数
     * @param activity activity
     */
    public static void onResume(Activity activity) {
        // activity must not be null, since its toString is called first. isOnResume is set here
        // and never cleared in this class, and both login overloads require it.
        Logger.error("onResume: " + activity.toString());
        isOnResume = true;
        SdkFacade.getInstance().onResume(activity);
        // Pending billing orders are checked again on every resume.
        PlayBillingManager.getInstance().checkPendingOrders();
        if (!isForeground) {
            isForeground = true;
        }
        InitUtil.getInstance().onActivityResume(activity);
    }

    public static void onDestroy(final Activity activity) {
        Logger.error("onDestroy: ");
        // The center ball is removed before SdkFacade is asked to show its float button.
        Osxg_Middle.removeCenterBall();
        SdkFacade.getInstance().showFloatButton(activity);
    }


    public static void onStart(Activity activity) {
        Logger.error("onStart: ");
        SdkFacade.getInstance().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        Logger.error("onRestart: ");
        SdkFacade.getInstance().onRestart(activity);
    }

    public static void onStop(Activity activity) {
        Logger.error("onStop: ");
        // Foreground state is recomputed first, then the center ball is updated and SdkFacade is
        // told of the stop.
        isForeground = SdkUtils.isAppInForeground();
        InitUtil.getInstance().updateCenterBall();
        SdkFacade.getInstance().onStop(activity);
    }

    public static void onPause(Activity activity) {
        Logger.error("onPause: ");
        SdkFacade.getInstance().onPause(activity);
    }


    public static void onNewIntent(Activity activity, Intent intent) {
        Logger.error("onNewIntent: ");
        SdkFacade.getInstance().onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.error("onActivityResult:  requestCode: " + requestCode + " resultCode: " + resultCode);
        SdkFacade.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 安卓平台mActivity为必传参数
     * @param activity activity
     * @param callBackListener OnExitListener
     */
    public static void exit(Activity activity, OnExitListener callBackListener) {
        Logger.error("exit");
        // The exit listener is stored before Osxg_Middle.exit runs, so it is in place for any
        // result exit reports.
        sOnExitListener = callBackListener;
        Osxg_Middle.exit(activity);
    }

    public static void setAdjustLog(final boolean isOpen) {
        SdkFacade.getInstance().setLogEnabled(isOpen);
    }

    /**
     * @param activity activity
     * @param hasFocus hasFocus
     */
    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Logger.error("onWindowFocusChanged：" + hasFocus);
        // The float control's visibility follows the window's focus.
        SdkFacade.getInstance().setFloatVisible(activity, hasFocus);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.error("onRequestPermissionsResult:" + "requestCode:" + requestCode);
        // The local requestPermissionsResult hook runs before SdkFacade gets the result.
        requestPermissionsResult(requestCode, permissions, grantResults);
        SdkFacade.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Logger.error("onConfigurationChanged");
        SdkFacade.getInstance().onConfigurationChanged(activity, newConfig);
    }

    private static boolean isOnCreate = false;
    private static boolean isOnResume = false;

    /**
     * 安卓平台activity为必传参数
     * @param activity activity
     */
    public static void onCreate(Activity activity) {
        Logger.error("onCreate: ");
        // The flag is set before anything else, so init is allowed even if the calls below fail.
        // Purchases are restored on every onCreate.
        isOnCreate = true;
        ActivityHolder.getInstance().setActivity(activity);
        PlayBillingManager.getInstance().restorePurchases(activity);
    }

    /**
     * @param activity activity
     * @param platform 登录平台
     * @param app_id 平台应用id
     * @param account_id 账号
     * @param token 平台token
     * @param userInfo 用户扩展信息
     * @param callBackListener XUserInfo
     */
    public static void fusionSdkLogin(Activity activity, String platform, String app_id, String account_id, String token, ReqLoginOauthUserExtend userInfo, CallBackListener<XUserInfo> callBackListener) {
        // Unlike login, this skips the repeat-click, onResume and main-thread checks.
        sCallBackListenerFusionSdkLogin = callBackListener;
        Osxg_Middle.fusionSdkLogin(activity, platform, app_id, account_id, token, userInfo);
    }

    /**
     * 游客登录
     * 安卓平台mActivity为必传参数
     * @param activity activity
     * @param callBackListener XUserInfo
     */

    public static void login(Activity activity, CallBackListener<XUserInfo> callBackListener) {
        // A quick repeat click returns with no toast or callback, and the previous listener stays
        // stored.
        if (SdkUtils.isFrequentClick()) {
            return;
        }
        if (isOnResume) {
            if (activity == null) {
                ToastUtils.showToast(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_parameter_error", "string")));
                return;
            }
            // The call must be on the main thread; otherwise only a long toast is shown and the
            // listener is not stored.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                sInvokeLoginTimes++;
                Logger.error("login总次数: " + sInvokeLoginTimes + "  activity:" + activity.toString());
                sCallBackListenerLoginInfo = callBackListener;
                // Guest login sends type "0" with empty area, mobile and code, the same as the
                // six-argument overload called with those values.
                Osxg_Middle.login(activity, "0", "", "", "");
            } else {
                ToastUtils.showLongToast("未在主线程调用接口");
            }
        } else {
            String errorTip = "WyGame.onResume()接口未调用";
            ToastUtils.showToast(errorTip);
            Logger.error("接入错误，" + errorTip);
        }
    }

    /**
     * 安卓平台activity为必传参数
     * @param activity activity
     * @param type 登录类型，游客登录传"0"
     * @param area 手机区号
     * @param mobile 手机号
     * @param code 验证码
     * @param callBackListener XUserInfo
     */
    public static void login(Activity activity, String type, String area, String mobile, String code, CallBackListener<XUserInfo> callBackListener) {
        // Same guards as the guest overload; type, area, mobile and code are passed through
        // unchanged.
        if (SdkUtils.isFrequentClick()) {
            return;
        }
        if (isOnResume) {
            if (activity == null) {
                ToastUtils.showToast(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_parameter_error", "string")));
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                sInvokeLoginTimes++;
                Logger.error("login总次数: " + sInvokeLoginTimes + "  activity:" + activity.toString() + "loginType:" + type);
                sCallBackListenerLoginInfo = callBackListener;
                Osxg_Middle.login(activity, type, area, mobile, code);
            } else {
                ToastUtils.showLongToast("未在主线程调用接口");
            }
        } else {
            String errorTip = "WyGame.onResume()接口未调用";
            ToastUtils.showToast(errorTip);
            Logger.error("接入错误，" + errorTip);
        }
    }

    public static void logout(Activity activity) {
        Logger.error("logout");
        Osxg_Middle.onLogout(activity);
    }

    public static void switchAccount() {
        Logger.error("switchAccount");
        // Only runs on the main thread; elsewhere it shows a toast and does nothing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Osxg_Middle.switchAccount();
        } else {
            ToastUtils.showLongToast("未在主线程调用接口");
        }
    }

    /**
     * 安卓平台mActivity为必传参数
     * @param activity activity
     */
    public static void facebookPage(Activity activity) {
        Logger.error("facebookPage");
        // Same as the two-argument overload called with an empty page id.
        Osxg_Middle.facebookPage(activity, "");
    }

    public static void facebookPage(Activity activity,String pageId) {
        Logger.error("facebookPage url");
        Osxg_Middle.facebookPage(activity, pageId);
    }

    /**
     * 安卓平台mActivity为必传参数
     * @param shareUrl 分享链接
     * @param callBackListener String
     */
    public static void facebookShare(Activity activity, String shareUrl, CallBackListener<String> callBackListener) {
        Logger.error("facebookShare");
        // Both share overloads write the same field, so starting a second share replaces the first
        // one's listener.
        sCallBackListenerFbShare = callBackListener;
        Osxg_Middle.facebookShare(activity,shareUrl);
    }

    /**
     * 安卓平台mActivity为必传参数
     * @param contentUrl 分享链接
     * @param callBackListener String
     */
    public static void facebookShare(Activity activity,String contentUrl,String hashtag, CallBackListener<String> callBackListener) {
        Logger.error("facebookShare");
        sCallBackListenerFbShare = callBackListener;
        Osxg_Middle.facebookShare(activity,contentUrl,hashtag);
    }

    public static void facebookInvite(Activity activity, CallBackListener<String> callBackListener) {
        Logger.error("facebookInvite");
        // The invite listener has its own field, separate from the share listener.
        sCallBackListenerFbInvite = callBackListener;
        Osxg_Middle.facebookInvite(activity);
    }
    public static void fbBind(Activity activity, CallBackListener<FbUserInfo> callBackListener){
        Logger.error("fbBind");
        // The bind result is typed FbUserInfo rather than String.
        sCallBackListenerFbBind = callBackListener;
        Osxg_Middle.fbBind(activity);
    }

    /**
     * 安卓平台mActivity为必传参数
     * @param phone 电话号
     * @param content 短信内容
     */

    public static void sendSms(Activity activity, final String phone, final String content) {
        Logger.error("sendSms");
        Osxg_Middle.sendSms(activity,phone,content);
    }

    /**
     * 安卓平台mActivity为必传参数
     * @param title 分享标题
     * @param content 分享内容
     */
    public static void sendSystem(Activity activity, final String title, final String content) {
        Logger.error("sendSystem type:" + title);
        Osxg_Middle.systemShare(activity,title,content);
    }

    public static CallBackListener<XUserInfo> sCallBackListenerFusionSdkLogin;

    public static CallBackListener<XUserInfo> sCallBackListenerLoginInfo;

    public static CallBackListener<String> sCallBackListenerShowAd;


    /**
     * 安卓平台mActivity为必传参数
     * @param activity activity
     * @param orderInfo 支付信息
     * @param callBackListener String
     */
    public static void fusionSdkPayInit(Activity activity, XPayInfo orderInfo, CallBackListener<String> callBackListener) {
        // No guards run here; orderInfo goes straight to Osxg_Middle.
        sCallBackListenerFusionPay = callBackListener;
        Osxg_Middle.fusionSdkPayInit(activity,orderInfo);
    }

    public static void enterGame(final XRoleInfo data) {
        Logger.error("enterGame");
        Osxg_Middle.enterGame(data);
    }


    public static void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        Logger.error("setSwitchAccountListener");
        // Only one listener is held; each call replaces the previous one.
        sSwitchAccountListener = switchAccountListener;//注册回调函数
    }

    public static void accountRemove(String uid) {
        Logger.error("accountRemove");
        // Only runs on the main thread; elsewhere it shows a toast and does nothing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Osxg_Middle.accountRemove(uid);
        } else {
            ToastUtils.showLongToast("未在主线程调用接口");
        }
    }

    private static boolean isRequestPermission = false;

    public static void logEvent(String logType, String eventName, String eventValue, String url, String channel) {
        // The event is forwarded unchanged, with no guards.
        SdkFacade.getInstance().reportEvent(logType, eventName, eventValue, url, channel);
    }

    public static void setTaId(String taId, String extra) {
        SdkFacade.getInstance().setTaId(taId, extra);
    }

    /**
     * 退出回调
     */
    public static OnExitListener sOnExitListener;

    public static SwitchAccountListener sSwitchAccountListener;

    /**
     * Set only by getPayConfig; it receives the order list instead of a String.
     */
    public static CallBackListener<List<WyOrderInfo>> sCallBackListenerCustomPay;

    public static CallBackListener<String> sCallBackListenerCheckGoogleOrder;

    public static void checkGoogleOrder( CallBackListener<String> callBackListener) {
        sCallBackListenerCheckGoogleOrder = callBackListener;
        Osxg_Middle.checkGoogleOrder();
    }

    /**
     * 获取支付配置
     * 安卓平台mActivity为必传参数
     * @param activity 必传参数，应传当前activity
     * @param info     支付信息
     * @param callBackListener 订单列表回调
     */
    public static void getPayConfig(Activity activity, XPayInfo info, CallBackListener<List<WyOrderInfo>> callBackListener) {
        // info must not be null, because getUid is read without a check.
        Logger.error("getPayConfig");
        if (SdkUtils.isFrequentClick()) {
            return;
        }
        if (activity == null) {
            ToastUtils.showLongToast(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_create_order_parameter_error", "string")));
            return;
        }
        // A null uid passes; a non-null uid must equal AppConfig.userId, otherwise the request
        // stops here with a toast and no callback.
        if(info.getUid()!=null&&!info.getUid().equals(AppConfig.userId)){
            ToastUtils.showToast(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_parameter_error", "string")));
            Logger.error("支付参数uid异常");
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sCallBackListenerCustomPay = callBackListener;
            // Differs from plain pay in its arguments: isShowHint is false and the fourth argument
            // is "99" where pay passes "". The result goes to sCallBackListenerCustomPay.
            Osxg_Middle.pay(activity, info,false,"99","");
        } else {
            ToastUtils.showLongToast("未在主线程调用接口");
        }
    }

    public static void continuePay(Activity activity, String xodType, CallBackListener<String> callBackListener) {
        Logger.error("continuePay");
        if (SdkUtils.isFrequentClick()) {
            return;
        }
        if (activity == null) {
            ToastUtils.showLongToast(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_create_order_parameter_error", "string")));
            return;
        }
        // continuePay takes no pay info of its own; it reuses AppConfig.xodPayInfo and stops
        // with a toast when that is null.
        if (AppConfig.xodPayInfo == null) {
            ToastUtils.showToast(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_parameter_error", "string")));
            Logger.error("支付参数uid异常,mCustomPayInfo is null");
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Shares sCallBackListenerPay with both pay overloads, so whichever of them ran last
            // receives the result.
            sCallBackListenerPay = callBackListener;
            // The xod pay type goes in the last argument, which the pay overloads always leave empty.
            Osxg_Middle.pay(activity, AppConfig.xodPayInfo,false,"",xodType);
        } else {
            ToastUtils.showLongToast("未在主线程调用接口");
        }
    }

    public static void pay(Activity activity, XPayInfo info, CallBackListener<String> callBackListener) {
        Logger.error("pay");
        if (SdkUtils.isFrequentClick()) {
            return;
        }
        if (activity == null) {
            ToastUtils.showLongToast(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_create_order_parameter_error", "string")));
            return;
        }
        // Same uid rule as getPayConfig: a null uid passes, and a uid that differs from
        // AppConfig.userId stops the call with a toast.
        if(info.getUid()!=null&&!info.getUid().equals(AppConfig.userId)){
            ToastUtils.showToast(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_parameter_error", "string")));
            Logger.error("支付参数uid异常");
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sCallBackListenerPay = callBackListener;
            // Same as the overload below called with isShowHint set to true.
            Osxg_Middle.pay(activity, info,true,"","");
        } else {
            ToastUtils.showLongToast("未在主线程调用接口");
        }
    }

    public static void pay(Activity activity, XPayInfo info, boolean isShowHint, CallBackListener<String> callBackListener) {
        Logger.error("pay");
        if (SdkUtils.isFrequentClick()) {
            return;
        }
        if (activity == null) {
            ToastUtils.showLongToast(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_create_order_parameter_error", "string")));
            return;
        }
        if(info.getUid()!=null&&!info.getUid().equals(AppConfig.userId)){
            ToastUtils.showToast(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_parameter_error", "string")));
            Logger.error("支付参数uid异常");
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sCallBackListenerPay = callBackListener;
            // isShowHint comes from the caller; the last two arguments stay empty.
            Osxg_Middle.pay(activity, info,isShowHint,"","");
        } else {
            ToastUtils.showLongToast("未在主线程调用接口");
        }
    }

    public static String getGoogleAdid() {
        // Returned as is, so it can be empty; init waits for this value while the Adjust class is
        // present.
        return AppConfig.googleAdid;
    }

    public static CallBackListener<String> sCallBackListenerFusionPay;

    public static CallBackListener<String> sCallBackListenerInit;

    /**
     * Written by both pay overloads and by continuePay.
     */
    public static CallBackListener<String> sCallBackListenerPay;

    public static CallBackListener<String> sCallBackListenerGetVerificationCode;

    public static CallBackListener<String> sCallBackListenerFbShare;

    public static CallBackListener<String> sCallBackListenerFbInvite;

    public static CallBackListener<FbUserInfo> sCallBackListenerFbBind;

    public static CallBackListener<String> sCallBackListenerMobileBind;

    public static String getSdkVersion() {
        return SdkUtils.sdkVersion;
    }

    public static String getWyDeviceId(){
        // Falls back to DeviceUtils when AppConfig.deviceId fails isValidText. Never returns null:
        // if the fallback is null or empty, the result is "".
        String deviceId = AppConfig.deviceId;
        if (!SdkUtils.isValidText(deviceId)) {
            deviceId = DeviceUtils.getDeviceId();
        }
        if(!TextUtils.isEmpty(deviceId)){
            return deviceId;
        }
        return "";
    }

    public static String getCountryCode() {
        // A null or empty AppConfig.countryCode gives "".
        if (!TextUtils.isEmpty(AppConfig.countryCode)) {
            return AppConfig.countryCode;
        }
        return "";
    }

    public static String getSdkPackageId() {
        Logger.error("getSdkPackageId");
        // Returned without a null check, unlike getCountryCode.
        return AppConfig.packageId;
    }

    public static String getSdkCampaignId() {
        Logger.error("getSdkCampaignId");
        // The campaign the requests carry (sdk.campaign), as getSdkPackageId gives their app.package_id.
        return AppConfig.campaign;
    }

    public static void commitRoleInfo(XRoleInfo data) {
        Logger.error("commitRoleInfo");
        // commitRoleInfo passes true as the second argument; createRoleInfo below forwards the
        // data with no flag.
        Osxg_Middle.commitRoleInfo(data, true);
    }

    public static void createRoleInfo(XRoleInfo data) {
        Logger.error("createRoleInfo");
        Osxg_Middle.createRoleInfo(data);
    }

    public static void selectServer(String serverId, String serverName, String uid) {
        Logger.error("selectServer:" + serverId);
        Osxg_Middle.selectServer(serverId,serverName,uid);
    }

    public static void getVerificationCode(String phone, String country, CallBackListener<String> callBackListener) {
        // Throttled against repeat clicks but not checked for the main thread. The listener is
        // replaced only when the call gets through.
        if (SdkUtils.isFrequentClick()) {
            return;
        }
        sCallBackListenerGetVerificationCode = callBackListener;
        Osxg_Middle.getVerificationCode(phone,country);
    }

    public static void isShowSdkLoading(boolean visible) {
        // Only stores the flag.
        AppConfig.sdkLoadingVisible = visible;
    }


    public static void mobileBind(Activity activity, String scene, CallBackListener<String> callBackListener) {
        Logger.error("mobileBind");
        sCallBackListenerMobileBind = callBackListener;
        String bindScene="";
        // A null or empty scene becomes "mobile"; any other value, such as "login", is passed
        // through as given.
        if(TextUtils.isEmpty(scene)){
            bindScene="mobile";
        }else{
            bindScene=scene;
        }
        Osxg_Middle.showAskBindMobileFragment(activity,bindScene);
    }
    public static String getH5GameUrl(){
        return AppConfig.h5GameUrl;
    }
    public static void adView(String type,String adRequestId,String orderId,String extra,String callbackData){
        Logger.error("adView");
        // All five arguments are forwarded unchanged.
        Osxg_Middle.adView(type,adRequestId,orderId,extra,callbackData);
    }

    public static void floatBallNotification(String mode,String route){
        // Forwarded with no guards or logging.
        Osxg_Middle.floatBallNotification(mode,route);
    }
}
