/*
 * Static session state and flow control sit between the game-facing calls in Osxg_SDK and the SDK
 * internals (LoginManager, SdkFacade, FacebookHelper, ApiClient). Most entry methods first check
 * initState or sIsLoginSuccess, then hand work to those managers or show a "please login first"
 * toast. The three listener fields receive init, login and pay results, update the shared flags
 * and AppConfig, and then forward to the matching Osxg_SDK listener when one is set. A login
 * requested before init finishes is stored and replayed from the init-success callback. The login
 * view, xod pay dialog and poster dialog each hide the float ball and set
 * InitUtil.centerBallEnabled to false when shown, and restore both when removed.
 */
package com.elmeza.api;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;

import com.app.core.AccountDao;
import com.app.core.ApiClient;
import com.app.core.AppConfig;
import com.app.core.CenterBallManager;
import com.app.core.DeviceUtils;
import com.app.core.ExitCleaner;
import com.app.core.FacebookHelper;
import com.app.core.LoginManager;
import com.app.core.Logger;
import com.app.core.OverlayManager;
import com.app.core.PlayBillingManager;
import com.app.core.PreferenceManager;
import com.app.core.RequestBuilder;
import com.app.core.ResponseObserver;
import com.app.core.SdkFacade;
import com.app.core.SdkUtils;
import com.app.core.SubscribeManager;
import com.app.core.ToastUtils;
import com.app.core.UriParamUtil;
import com.elmeza.api.info.UserInfo;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.info.XRoleInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.api.listener.OnExitListener;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.api.InitUtil;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.elmeza.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkinLogin;
import com.elmeza.sdk.net.result.ResultPublic.ResultPublicBody;
import com.elmeza.sdk.subscribe.MqttPopup.PopupFrameView;
import com.elmeza.sdk.subscribe.MqttPopup.dialog.PopupDialogFrame;
import com.elmeza.sdk.ui.CommonDialog;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;
import com.elmeza.sdk.user.colt.XodDialogFrame;
import com.elmeza.sdk.user.login.LoginViewDialogFrame;
import com.elmeza.sdk.user.login.first.WyLoginAdapter;

import java.util.Map;

/**
 * @description: SDK流程处理中间类
 */

public final class Osxg_Middle {

    public static String xodId = "";//xod收银台编号

    /**
     * Written by init, login and tokenLogin. It stays null until one of them runs, which is why
     * the init replay, the pay-failure dialog and the test overlay check it before use.
     */
    public static Activity mainActivity;//init之后获取的activity

    /**
     * login treats 2 as ready, 1 as pending and 0 as not started; any other value only produces
     * the un-init toast. Within this class the value is written only through setInitState, by the
     * init listener.
     */
    public static int initState;//初始状态0-未初始化，1-初始化中，2-初始化成功

    /**
     * Shared by initPopup and removePopup. Only removePopup(true) sets it back to null, so later
     * posters are added to the same view until then.
     */
    private static PopupFrameView popupFrameView;//海报

    /**
     * Holds the current login dialog between initLoginView and removeLoginView. Whether a login
     * view is showing is tracked separately in LoginViewDialogFrame.sLoginViewVisible.
     */
    private static LoginViewDialogFrame sLoginView;//登录页

    private static PopupDialogFrame sPopupDialog;//非气泡海报

    private static CenterBallManager sCenterBall;//悬浮球

    private static XodDialogFrame sXodDialog;//xod支付弹窗

    private static OverlayManager testFrameView;//测试服悬浮窗

    /**
     * When true, pay and xodMeans refuse with the "paying, please retry" toast instead of the
     * login toast. Nothing in this class sets it.
     */
    public static boolean isReturnGame = false; //回到游戏状态

    /**
     * Set to true at the end of fusionInit, after both SdkFacade calls have returned.
     */
    public static boolean isFusionSdkInit = false;

    /**
     * Acts as a one-shot skip. While it is false, the next removeLoginView call leaves the view in
     * place and only resets this flag to true.
     */
    public static boolean isRemoveLoginView = true;//是否去除登录页

    /**
     * Set by login when init is not finished yet. The init-success callback consumes it to replay
     * the stored login once.
     */
    private static boolean isClickLogin = false;//是否点击登录按钮

    /**
     * Gate for role reporting, pay, sharing, binding and ad calls. Set by the login callback and
     * cleared by logout, account switch, account removal and login failure.
     */
    private static boolean sIsLoginSuccess = false;//是否登录成功

    /**
     * Set only by onLogout. switchAccount still opens the switch view after an explicit logout,
     * even though sIsLoginSuccess is already false.
     */
    public static boolean sIsLogout = false;//是否已登出

    public static boolean sIsDeleteAccount = false;//是否删除过账号

    /**
     * Together with the next three fields, this holds the arguments of the last login call so the
     * init-success callback can repeat it. The default "0" means the plain login view.
     */
    private static String mLoginType = "0";

    private static String mArea = "";

    private static String mMobile = "";

    private static String mSmsCode = "";

    /**
     * Overwritten by every pay call, even one that is refused. It decides whether the pay-failure
     * callback shows the error dialog.
     */
    private static boolean isShowHint = true; //是否展示支付失败弹窗: 由接口参数指定

    // 自动登录
    private static final String AUTO_LOGIN = "wy_auto_login";

    /**
     * 初始化回调
     */
    public static CallBackListener<String> sInitCallbackListener = new CallBackListener<String>() {
        // Resetting the state to 0 means the next login call starts init again instead of waiting
        // forever on state 1.
        @Override
        public void onFail(String msg) {
            setInitState(0);
            ToastUtils.showError(msg);
            Logger.error(msg);
            if (Osxg_SDK.sCallBackListenerInit != null)
                Osxg_SDK.sCallBackListenerInit.onFail(msg);
        }

        @Override
        public void onSuccess(String msg) {
            // The state becomes 2 before the game callback runs, so a game that calls login from
            // inside onSuccess goes straight into the login switch.
            setInitState(2);
            SdkFacade.getInstance().onInitSuccess();
            if (Osxg_SDK.sCallBackListenerInit != null)
                Osxg_SDK.sCallBackListenerInit.onSuccess(msg);
            // The ad config and the topic subscription are started only when the init response
            // filled those AppConfig values.
            if (!TextUtils.isEmpty(AppConfig.adConfig)) {
                SdkFacade.getInstance().initAdConfig();
            }
            if (!TextUtils.isEmpty(AppConfig.subscribeTopic)) {
                SubscribeManager.getInstance().subscribe(AppConfig.subscribeTopic);
            }
            Logger.error("初始化成功:" + AppConfig.initInfo);
            // The login methods saved in preferences under "wyLoginMethod" decide
            // singleLoginMethod. With one configured method whose type is in
            // WyLoginAdapter.quickLoginTypes, it is true. With two methods, or no saved config, it
            // is false.
            ResultInitSkinLogin loginConfig = PreferenceManager.getInstance().getObject("wyLoginMethod", ResultInitSkinLogin.class);
            Map<String, ResultInitSkinLogin.MethodConfig> allLoginConfig;
            //只配置了一种登录方式时，判断是否属于快捷登录类型
            if (loginConfig != null && (allLoginConfig = loginConfig.getAllLoginConfig()).size() == 1) {
                ResultInitSkinLogin.MethodConfig methodConfig = allLoginConfig.values().iterator().next();
                AppConfig.singleLoginMethod = WyLoginAdapter.quickLoginTypes.contains(methodConfig.type);
            } else {
                AppConfig.singleLoginMethod = false;
            }
            //初始化前点击过登录，初始化完成后继续登录
            if (isClickLogin) {
                // The flag is cleared before the replay so the stored login runs once. The replay
                // is skipped when a login view is already visible or no activity was ever stored.
                isClickLogin = false;
                if (!LoginViewDialogFrame.sLoginViewVisible && mainActivity != null) {
                    login(mainActivity, mLoginType, mArea, mMobile, mSmsCode);
                }
            }
        }
    };

    /**
     * 登录回调
     */
    public static CallBackListener<XUserInfo> sLoginCallbackListener = new CallBackListener<XUserInfo>() {
        @Override
        public void onFail(String msg) {
            // With a single quick-login method the login view is closed on failure. Otherwise it
            // stays open and only the flag and callback change.
            if (AppConfig.singleLoginMethod) {
                removeLoginView();
            }
            sIsLoginSuccess = false;
            Logger.error(msg);
            if (Osxg_SDK.sCallBackListenerLoginInfo != null)
                Osxg_SDK.sCallBackListenerLoginInfo.onFail(msg);
        }

        @Override
        public void onSuccess(XUserInfo info) {
            // Goes through removeLoginView, so a pending isRemoveLoginView=false skip keeps the
            // view open even after success.
            removeLoginView();
            // uid and token are kept in AppConfig for later requests. cleanAccountInfo blanks them
            // on logout, switch or account removal.
            AppConfig.userId = info.getUid();
            AppConfig.token = info.getToken();
            sIsLoginSuccess = true;
            // The float ball is attached before the game is told about success. sLoginSuccessTimes
            // is incremented after the game callback returns.
            initCenterBall();
            SdkFacade.getInstance().onLoginSuccess();
            if (Osxg_SDK.sCallBackListenerLoginInfo != null)
                Osxg_SDK.sCallBackListenerLoginInfo.onSuccess(info);
            Osxg_SDK.sLoginSuccessTimes++;
            Logger.error("登录成功次数: " + Osxg_SDK.sLoginSuccessTimes + "，id:" + info.getUid());
            // The test-server overlay is shown only when runEnv is exactly "test" and an activity
            // has been stored.
            if (mainActivity != null && AppConfig.runEnv.equals("test")) {
                initTestFrame();
            }
            // Writes false to the "wy_auto_login" preference, undoing the true that
            // cleanAccountInfo stores when an account is cleared.
            saveAutoLoginState(false);
        }
    };

    /**
     * 支付回调
     */
    public static CallBackListener<String> sPayCallbackListener = new CallBackListener<String>() {
        @Override
        public void onFail(String msg) {
            // The error dialog is nested under the listener check, so without a game pay listener
            // nothing at all happens on failure.
            if (Osxg_SDK.sCallBackListenerPay != null) {
                Osxg_SDK.sCallBackListenerPay.onFail(msg);
                // A message equal to the "already cancel pay" string is treated as a user cancel
                // and gets no dialog. Other messages show one only with an activity and isShowHint
                // set by the last pay call.
                if (!msg.equals(SdkUtils.getStringOrEmpty(
                        SdkUtils.getResourceId("wy_already_cancel_pay", "string")))
                        && mainActivity != null && isShowHint) {
                    // The dialog has empty cancel and title texts, and its confirm button only
                    // dismisses it.
                    new CommonDialog(mainActivity, true, SdkUtils.getResourceId("wy_my_dialog", "style"), msg,
                            new CommonDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    dialog.dismiss();
                                }
                            }).setConfirmText(SdkUtils.getStringOrEmpty(
                            SdkUtils.getResourceId("wy_game_confirm", "string"))).setCancelText("").setTitleText("").show();
                }
            }
        }

        @Override
        public void onSuccess(String msg) {
            if (Osxg_SDK.sCallBackListenerPay != null)
                Osxg_SDK.sCallBackListenerPay.onSuccess(msg);
        }
    };

    /**
     * Stores the activity first. InitUtil.init runs only while the state is 1; in states 0 and 2
     * this call just logs.
     */
    protected static void init(Activity activity) {
        mainActivity = activity;
        if (getInitState() == 1) {
            InitUtil.getInstance().init(activity);
        } else {
            Logger.error("wait for initialization to complete");
        }
    }

    /**
     * All arguments are stored before any state check, so a deferred login is replayed later with
     * exactly these values.
     */
    protected static void login(Activity activity, String mode, String area, String mobile, String code) {
        mainActivity = activity;
        mLoginType = mode;
        mArea = area;
        mMobile = mobile;
        mSmsCode = code;
        if (getInitState() == 2) {
            // An empty or null mode does nothing and fires no callback. Mode "0" opens login view
            // type "0", and mode "4" opens view type "5".
            if (!TextUtils.isEmpty(mode)) {
                switch (mode) {
                    case "0":
                        initLoginView(activity, "0", null, "");
                        break;
                    case "1":
                        LoginManager.getInstance().autoLoginVisitor(activity);
                        break;
                    case "2":
                        LoginManager.getInstance().loginWithFacebookMode(activity, false);
                        break;
                    case "3":
                        tokenLogin(activity);
                        break;
                    case "4":
                        initLoginView(activity, "5", null, "");
                        break;
                    case "5":
                        LoginManager.getInstance().loginByPhone(activity, area, mobile, code);
                        break;
                    case "6":
                        LoginManager.getInstance().startGoogleLogin(activity);
                        break;
                    // Any other mode, for example "7", reports failure with the login-fail string
                    // plus ",msg:loginType is error".
                    default:
                        if (Osxg_SDK.sCallBackListenerLoginInfo != null)
                            Osxg_SDK.sCallBackListenerLoginInfo.onFail(SdkUtils.getStringOrEmpty(
                                    SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:loginType is error");
                        break;
                }
            }
        } else {
            // Example: login(a, "5", area, mobile, code) while the state is 0 sets isClickLogin
            // and starts init. On init success the same call is replayed and reaches loginByPhone
            // with the stored area, mobile and code.
            if (getInitState() == 1) {
                isClickLogin = true;
                Logger.error("wait for initialization to complete");
            } else if (getInitState() == 0) {
                isClickLogin = true;
                InitUtil.getInstance().init(activity);
            } else {
                ToastUtils.showError(SdkUtils.getStringOrEmpty(
                        SdkUtils.getResourceId("wy_un_init", "string")));
            }
        }
    }

    /**
     * Logs in with the user saved in the local database, and requires init state 2.
     */
    protected static void tokenLogin(Activity activity) {
        mainActivity = activity;
        if (getInitState() == 2) {
            // A read exception from getCurrentUser is swallowed and handled like an empty
            // database: the login callback receives "user info is null".
            boolean isDbEmpty = SdkUtils.isDatabaseEmpty();
            UserInfo userInfo = null;
            if (!isDbEmpty) {
                try {
                    userInfo = SdkUtils.getCurrentUser();
                } catch (Exception e) {
                    // 读取失败时按无用户信息处理
                }
            }
            if (!isDbEmpty && userInfo != null) {
                LoginManager.getInstance().loginWithToken(activity, userInfo);
            } else {
                if (Osxg_SDK.sCallBackListenerLoginInfo != null)
                    Osxg_SDK.sCallBackListenerLoginInfo.onFail(SdkUtils.getStringOrEmpty(
                            SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:user info is null");
            }
        } else {
            ToastUtils.showError(SdkUtils.getStringOrEmpty(
                    SdkUtils.getResourceId("wy_un_init", "string")));
        }
    }

    /**
     * 角色信息上报
     */
    protected static void commitRoleInfo(final XRoleInfo xRoleInfo, final boolean isCallFusionLevUp) {
        // These checks only log. An empty field, or "0" for server id, level, uid or role id,
        // still goes on to the request below. The role name is checked only for emptiness.
        if (TextUtils.isEmpty(xRoleInfo.getGameServerId()) || TextUtils.isEmpty(xRoleInfo.getRoleLev())
                || TextUtils.isEmpty(xRoleInfo.getRoleName()) || TextUtils.isEmpty(xRoleInfo.getUid())
                || TextUtils.isEmpty(xRoleInfo.getRoleId())
                || xRoleInfo.getGameServerId().equals("0")
                || xRoleInfo.getRoleLev().equals("0")
                || xRoleInfo.getUid().equals("0")
                || xRoleInfo.getRoleId().equals("0")) {
            Logger.error("commitRoleInfo接口参数异常:" + xRoleInfo.toString());
        }
        // A missing server name is logged with the game id but does not block the report.
        if (TextUtils.isEmpty(xRoleInfo.getGameServerName())) {
            Logger.error(AppConfig.gameId + ",commitRoleInfo缺少区服名称参数！");
        }
        // The report is sent only after a successful login; otherwise the only result is a toast.
        if (sIsLoginSuccess) {
            ApiClient.getInstance().sendRoleInfo(RequestBuilder.getInstance().sendRoleInfo(xRoleInfo), new ResponseObserver<ResponseBody>() {
                public void onError(Throwable e) {
                    super.onError(e);
                }

                public void onComplete() {
                    super.onComplete();
                }

                public void onSubscribe(Disposable d) {
                }

                public void onNext(ResponseBody t) {
                    super.onNext(t);
                    try {
                        // The response is parsed as ResultPublicBody, and only status "ok" counts
                        // as success. The role update goes to SdkFacade only when
                        // isCallFusionLevUp is true, and never from createRoleInfo or enterGame.
                        ResultPublicBody body = getBody(ResultPublicBody.class);
                        if (body != null) {
                            if (body.getStatus().equals("ok")) {
                                if (isCallFusionLevUp)
                                    SdkFacade.getInstance().reportRoleUpdate(xRoleInfo);//角色升级
                                // In the test environment a summary such as "name:Hero; id:12;
                                // Lev:3" is kept in AppConfig.testRoleInfo.
                                if (AppConfig.runEnv.equals("test")) {
                                    AppConfig.testRoleInfo = "name:" + xRoleInfo.getRoleName() + "; id:" + xRoleInfo.getRoleId() + "; Lev:" + xRoleInfo.getRoleLev();
                                }
                            } else {
                                if (body.getErrmsg() != null)
                                    Logger.error("角色信息汇报error:" + body.getErrmsg());
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors, including a null status, are printed and dropped; the game
                        // receives no callback from this request.
                        e.printStackTrace();
                    }
                }
            });
        } else ToastUtils.show(SdkUtils.getStringOrEmpty(
                SdkUtils.getResourceId("wy_please_login_first", "string")));
    }

    /**
     * 创建角色
     */
    protected static void createRoleInfo(XRoleInfo xRoleInfo) {
        // Validation only logs. Unlike commitRoleInfo, it also requires a server name but does not
        // flag a level, server id or role id of "0".
        if (TextUtils.isEmpty(xRoleInfo.getGameServerId())
                || TextUtils.isEmpty(xRoleInfo.getGameServerName())
                || TextUtils.isEmpty(xRoleInfo.getRoleLev())
                || TextUtils.isEmpty(xRoleInfo.getRoleName())
                || TextUtils.isEmpty(xRoleInfo.getUid())
                || TextUtils.isEmpty(xRoleInfo.getRoleId())
                || xRoleInfo.getUid().equals("0"))
            Logger.error("createRoleInfo接口参数异常：" + xRoleInfo.toString());
        // The create-role event goes to SdkFacade first. The server report that follows still
        // depends on sIsLoginSuccess.
        SdkFacade.getInstance().reportCreateRole(xRoleInfo);
        commitRoleInfo(xRoleInfo, false);//不汇报角色升级事件
    }

    /**
     * 进入游戏
     */
    protected static void enterGame(XRoleInfo xRoleInfo) {
        // Uses the same logging-only checks as createRoleInfo, then reports enter-game to
        // SdkFacade and the server without a level-up event.
        if (TextUtils.isEmpty(xRoleInfo.getGameServerId())
                || TextUtils.isEmpty(xRoleInfo.getGameServerName())
                || TextUtils.isEmpty(xRoleInfo.getRoleLev())
                || TextUtils.isEmpty(xRoleInfo.getRoleName())
                || TextUtils.isEmpty(xRoleInfo.getUid())
                || TextUtils.isEmpty(xRoleInfo.getRoleId())
                || xRoleInfo.getUid().equals("0")) {
            Logger.error("enterGame接口参数异常:" + xRoleInfo.toString());
        }
        SdkFacade.getInstance().reportEnterGame(xRoleInfo);
        commitRoleInfo(xRoleInfo, false);//进入游戏时，不汇报角色升级事件
    }

    /**
     * 选服接口
     */
    protected static void selectServer(String serverId, String serverName, String uid) {
        // Empty arguments are logged but still forwarded unchanged.
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(serverName) || TextUtils.isEmpty(uid)) {
            Logger.error("selectServer接口参数异常,gameServerId:" + serverId + ",gameServerName:" + serverName + ",uid:" + uid);
        }
        SdkFacade.getInstance().onSelectServer(serverId, serverName, uid);
    }


    /**
     * 帐号切换接口
     */
    protected static void switchAccount() {
        // loginFlag is cleared even when the call ends with the "please login first" toast.
        AppConfig.loginFlag = false;
        // Switching is allowed after an explicit logout (sIsLogout) or while logged in. Either way
        // the account data is cleared, and the switch view (login type "1") opens only if
        // SdkFacade reports no popup on the main activity.
        if (sIsLogout) {
            sIsLogout = false;
            cleanAccountInfo();
            if (!SdkFacade.getInstance().isPopupShown(mainActivity)) {
                showSwitchLoginAccountFragment();
            }
        } else {
            if (sIsLoginSuccess) {
                sIsLoginSuccess = false;
                cleanAccountInfo();
                if (!SdkFacade.getInstance().isPopupShown(mainActivity)) {
                    showSwitchLoginAccountFragment();
                }
            } else {
                ToastUtils.show(SdkUtils.getStringOrEmpty(
                        SdkUtils.getResourceId("wy_please_login_first", "string")));
            }
        }
    }

    /**
     * 退出游戏，三方SDK未处理时弹出确认框
     */
    protected static void exit(Activity activity) {
        // The confirm dialog appears only when SdkFacade.exitGame returns false.
        if (!SdkFacade.getInstance().exitGame(activity)) {
            new CommonDialog(activity, true, SdkUtils.getResourceId("wy_my_dialog", "style"),
                    SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sure_quit_game", "string")),
                    new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            // Confirming ends the process only when the game registered an exit
                            // listener. Without one, confirm just dismisses the dialog like
                            // cancel.
                            if (confirm) {
                                OnExitListener exitListener = Osxg_SDK.sOnExitListener;
                                if (exitListener != null) {
                                    exitListener.onExit();
                                    // The float ball is removed and ExitCleaner runs after the
                                    // game's onExit and before the process is killed.
                                    removeCenterBall();
                                    ExitCleaner.getInstance().clear(SdkUtils.getContext());
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }
                            dialog.dismiss();
                        }
                    }).setConfirmText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_game_confirm", "string")))
                    .setCancelText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_game_cancel", "string")))
                    .setTitleText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_warm_prompt", "string"))).show();
        }
    }

    /**
     * Sets sIsLogout so a later switchAccount still opens the switch view. The ball is hidden, not
     * removed, so the next login reuses it.
     */
    protected static void onLogout(Activity activity) {
        String msg;
        if (sIsLoginSuccess) {
            sIsLoginSuccess = false;
            sIsLogout = true;
            cleanAccountInfo();
            hideCenterBall();//隐藏悬浮球
            SdkFacade.getInstance().onLogout(activity);
            msg = "wy_logged_out";
        } else msg = "wy_please_login_first";
        ToastUtils.show(SdkUtils.getStringOrEmpty(
                SdkUtils.getResourceId(msg, "string")));
    }

    /**
     * Rows are deleted by the uid argument, not by AppConfig.userId, which must only be non-empty.
     * Unlike onLogout, this neither sets sIsLogout nor calls SdkFacade.onLogout.
     */
    protected static void accountRemove(String uid) {
        String msg;
        if (sIsLoginSuccess && !TextUtils.isEmpty(AppConfig.userId)) {
            sIsLoginSuccess = false;
            AccountDao.deleteAccounts("uid = ?", new String[]{uid});
            sIsDeleteAccount = true;
            cleanAccountInfo();//清除登录信息
            hideCenterBall();//隐藏悬浮球
            msg = "wy_logged_out";
        } else msg = "wy_please_login_first";
        ToastUtils.show(SdkUtils.getStringOrEmpty(
                SdkUtils.getResourceId(msg, "string")));
    }

    /**
     * 清除登录信息
     */
    private static void cleanAccountInfo() {
        // Blanks the session fields in AppConfig, clears the Facebook login and writes true to the
        // "wy_auto_login" preference.
        AppConfig.token = "";
        AppConfig.userName = "";
        AppConfig.userId = "";
        FacebookHelper.getInstance().clearLogin();
        saveAutoLoginState(true);//标记清除登录
    }

    /**
     * 支付
     */
    protected static void pay(Activity activity,
                              XPayInfo payInfo, boolean isHint, String configType, String xodType) {
        // isShowHint is stored before the gates, so the next failure callback uses this call's
        // choice.
        isShowHint = isHint;
        if (sIsLoginSuccess && !isReturnGame) {
            if (TextUtils.isEmpty(payInfo.getServerName())) {
                Logger.error(AppConfig.gameId + ",支付缺少区服名称参数！");
            }
            // A non-empty xodType selects the xod path. That path needs an order id, order body
            // and pay info staged in AppConfig. If any is missing, an error toast is shown and the
            // method returns before they are cleared.
            if (!TextUtils.isEmpty(xodType)) {//xod通道
                if (TextUtils.isEmpty(AppConfig.xodOrderId) || AppConfig.xodOrderBody == null) {
                    ToastUtils.showError(SdkUtils.getStringOrEmpty(
                            SdkUtils.getResourceId("wy_pay_parameter_error", "string")));
                    return;
                }
                XPayInfo xPayInfo = AppConfig.xodPayInfo;
                if (xPayInfo == null) {
                    ToastUtils.showError(SdkUtils.getStringOrEmpty(
                            SdkUtils.getResourceId("wy_pay_parameter_error", "string")));
                    return;
                }
                xodMeans(activity, xPayInfo, AppConfig.xodOrderId, AppConfig.xodOrderBody, xodType);
            } else {
                // On the normal path, a non-empty configType selects payWithConfigType; otherwise
                // plain SdkFacade.pay is used.
                if (!TextUtils.isEmpty(configType)) {
                    SdkFacade.getInstance().payWithConfigType(activity, payInfo, configType);
                } else {
                    SdkFacade.getInstance().pay(activity, payInfo);
                }
            }
            // The staged xod order is cleared after either path dispatches, so one staged order
            // serves at most one pay call.
            AppConfig.xodOrderId = "";
            AppConfig.xodOrderBody = null;
            AppConfig.xodPayInfo = null;
        } else {
            ToastUtils.show(SdkUtils.getStringOrEmpty(
                    SdkUtils.getResourceId(isReturnGame ? "wy_paying_please_retry" : "wy_please_login_first", "string")));
        }
    }

    /**
     * xod支付
     */
    public static void xodMeans(Activity activity, XPayInfo xPayInfo, final String orderId, ResultCreateOrderBody body, String xodType) {
        // Repeats the login and return-game gates because this method is public and can be called
        // without going through pay.
        if (sIsLoginSuccess && !isReturnGame) {
            initXodDialogFrame(activity, xPayInfo, orderId, body, xodType);
        } else {
            ToastUtils.show(SdkUtils.getStringOrEmpty(
                    SdkUtils.getResourceId(isReturnGame ? "wy_paying_please_retry" : "wy_please_login_first", "string")));
        }
    }

    /**
     * 显示测试服悬浮窗
     */
    public static void initTestFrame() {
        // The first call gets the overlay from OverlayManager.attach(). Later calls re-attach the
        // kept instance, and removeTestFrame drops it.
        if (testFrameView == null) testFrameView = OverlayManager.getInstance().attach();
        else testFrameView.attach();
    }

    /**
     * 移除测试悬浮窗
     */
    public static void removeTestFrame() {
        if (testFrameView != null) {
            testFrameView.detach();
            testFrameView = null;
        }
    }

    /**
     * 初始化简单海报
     */
    public static void initPopupDialogFrame(Activity activity, int width, int height, String url, boolean isClickClose, boolean isAlpha,
                                            boolean isShowCloseBtn, String landscape, String payType, CallBackListener<String> listener) {
        // Each call creates a new dialog and replaces the stored reference. The two fixed
        // arguments false and true are not exposed to callers.
        sPopupDialog = new PopupDialogFrame();
        sPopupDialog.showPopupDialog(activity, width, height, url, isClickClose, isAlpha, isShowCloseBtn,
                landscape, false, true, payType, listener);
        InitUtil.centerBallEnabled = false;
        hideCenterBall();
    }

    /**
     * 初始化海报
     */
    public static void initPopup(int width, int height, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn,
                                 String landscape, boolean hideCenterMagnet, boolean isCanBack) {
        if (!TextUtils.isEmpty(url)) {
            // An empty url is ignored. The first poster creates the shared view, and later
            // ones are added to it.
            if (popupFrameView == null)
                popupFrameView = PopupFrameView.get().add(width, height, url, isClickClose, isAlpha,
                        isShowCloseBtn, landscape, hideCenterMagnet, isCanBack);
            else popupFrameView.add(width, height, url, isClickClose, isAlpha,
                    isShowCloseBtn, landscape, hideCenterMagnet, isCanBack);
        }
    }

    /**
     * 初始化登录界面【方法内会根据不同类型调出相应页面】
     */
    public static void initLoginView(Activity activity, String initLoginType, UserInfo userInfo, String bindAction) {
        // The visibility flag is set before show, so a second request while the view is open only
        // shows the "logging, please retry" toast. Types used in this class are "0" to "5".
        // userInfo and bindAction are filled only for type "4".
        if (!LoginViewDialogFrame.sLoginViewVisible) {
            LoginViewDialogFrame.sLoginViewVisible = true;
            if (sLoginView != null) sLoginView = null;
            sLoginView = LoginViewDialogFrame.getInstance();
            sLoginView.show(activity, initLoginType, userInfo, bindAction);
            InitUtil.centerBallEnabled = false;//不显示悬浮球
            hideCenterBall();
        } else {
            ToastUtils.show(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_logging_please_retry", "string")));
        }
    }

    /**
     * xod支付页面
     */
    private static void initXodDialogFrame(Activity activity, XPayInfo xPayInfo, String orderId, ResultCreateOrderBody body, String xodType) {
        if (sXodDialog != null) {
            removeXodActivity();
            sXodDialog = null;
        }
        sXodDialog = XodDialogFrame.getInstance();
        sXodDialog.start(activity, xPayInfo, orderId, body, xodType);
        InitUtil.centerBallEnabled = false;//不显示悬浮球
        hideCenterBall();
    }

    /**
     * 初始化悬浮球
     */
    private static void initCenterBall() {
        //判断是否显示悬浮球
        if (!AppConfig.hideFloatBall) {
            // Nothing is attached when AppConfig.hideFloatBall is set. Otherwise the first login
            // attaches through the manager, and later logins re-attach the kept ball to the
            // current activity.
            if (sCenterBall == null) {
                sCenterBall = CenterBallManager.getInstance()
                        .attachToCurrentActivity();
            } else sCenterBall.attachToCurrentActivity();
        }
    }

    /**
     * true is written by cleanAccountInfo and false by a successful login. getAutoLoginState
     * returns false if the key was never written.
     */
    public static void saveAutoLoginState(boolean accountCleared) {
        PreferenceManager.getInstance().putBoolean(AUTO_LOGIN, accountCleared);
    }

    public static boolean getAutoLoginState() {
        return PreferenceManager.getInstance().getBoolean(AUTO_LOGIN, false);
    }

    /**
     * google登录校验内购订单状态
     */
    public static void checkGoogleOrder() {
        // Without a login, the check-order listener gets the failure before the toast is shown.
        if (sIsLoginSuccess) {
            PlayBillingManager.getInstance().queryPurchases("");
        } else {
            if (Osxg_SDK.sCallBackListenerCheckGoogleOrder != null)
                Osxg_SDK.sCallBackListenerCheckGoogleOrder.onFail(SdkUtils.getStringOrEmpty(
                        SdkUtils.getResourceId("wy_please_login_first", "string")));
            ToastUtils.show(SdkUtils.getStringOrEmpty(
                    SdkUtils.getResourceId("wy_please_login_first", "string")));
        }
    }

    /**
     * 获取当前初始化状态
     *
     * @return 结果
     */
    public static int getInitState() {
        return initState;
    }

    /**
     * 设置初始化状态
     *
     * @param state 状态
     */
    public static void setInitState(int state) {
        initState = state;
    }

    /**
     * 广告展示统计
     */
    protected static void adView(String type, String adRequestId, String orderId, String extra, String callbackData) {
        // The ad view is reported only for a logged-in user; otherwise only the toast appears.
        if (sIsLoginSuccess) {
            // The first slot is the uid of the user block (the logged-in user's), so the game's five
            // values fill adview type, count, time and remark; remark carries extra and the callback
            // data (Osxg_SDK.adView), joined by "|".
            DeviceUtils.reportAdView(AppConfig.userId, type, adRequestId, orderId,
                    TextUtils.isEmpty(callbackData) ? extra : extra + "|" + callbackData);
        } else ToastUtils.show(SdkUtils.getStringOrEmpty(
                SdkUtils.getResourceId("wy_please_login_first", "string")));
    }

    /**
     * 广告参数记录接口
     */
    protected static void adsInit(String fbClickId, String fbKwaiId) {
        // fbClickId must be exactly "0" or "1", and fbKwaiId must be non-empty. For example ("1",
        // "abc") is saved, while ("2", "abc") or ("0", "") is only logged.
        if (TextUtils.isEmpty(fbClickId) || TextUtils.isEmpty(fbKwaiId) ||
                (!fbClickId.equals("0") && !fbClickId.equals("1"))) {
            Logger.error("传入的广告位参数异常，请检查");
        } else {
            SdkFacade.getInstance().saveUserExtra(fbClickId, fbKwaiId);
        }
    }

    /**
     * 概要: 再次显示海报接口
     * url: 海报url字符串
     */
    public static void analysisUrl(String url) {
        // Poster options arrive as query parameters of the url. action=close removes the top
        // poster with removePopup(false) and keeps the shared view.
        Uri uri = Uri.parse(url);
        String openUrl = UriParamUtil.getParam(uri, "url");//跳转链接
        String action = UriParamUtil.getParam(uri, "action");
        String landscape = UriParamUtil.getParam(uri, "landscape");
        boolean isAlpha = UriParamUtil.getParam(uri, "is_alpha").equals("1");//透明度
        boolean is_close_button = UriParamUtil.getParam(uri, "close_button").equals("1");//关闭按钮
        if (action.equals("close")) {
            removePopup(false);
        } else {
            int width = 0;
            int height = 0;
            // width and height are given in dp and converted to px; a missing value gives 0. If
            // the width is unparsable, the height is never read and both stay 0. With width=300
            // and height=abc, the width keeps dpToPx(300) and the height is 0.
            try {
                width = TextUtils.isEmpty(UriParamUtil.getParam(uri, "width")) ? 0 : DeviceUtils.dpToPx(Integer.parseInt(
                        UriParamUtil.getParam(uri, "width")));//宽度
                height = TextUtils.isEmpty(UriParamUtil.getParam(uri, "height")) ? 0 : DeviceUtils.dpToPx(Integer.parseInt(
                        UriParamUtil.getParam(uri, "height")));//高度
            } catch (Exception exception) {
                height = 0;
                Logger.errorLong("popup宽度异常，重置为0");
            }
            // An absent shade_close or close_docker means false, while an absent is_can_back means
            // true. Any present value other than "1" means false.
            boolean isClickClose = TextUtils.isEmpty(UriParamUtil.getParam(uri, "shade_close")) ? false :
                    UriParamUtil.getParam(uri, "shade_close").equals("1");
            boolean is_close_docker = TextUtils.isEmpty(UriParamUtil.getParam(uri, "close_docker")) ? false :
                    UriParamUtil.getParam(uri, "close_docker").equals("1");
            boolean isCanBack = TextUtils.isEmpty(UriParamUtil.getParam(uri, "is_can_back")) ? true :
                    UriParamUtil.getParam(uri, "is_can_back").equals("1");
            // A poster is shown only when a target url is given. The sidebar is removed and the
            // url decoded before it is passed on.
            if (!TextUtils.isEmpty(openUrl)) {
                CenterMagnetView.removeSidebar();
                // shade_close, is_alpha, close_button, landscape, close_docker and is_can_back feed
                // the popup's isClickClose, isAlpha, isShowCloseBtn, landscape, hideCenterMagnet
                // and isCanBack.
                initPopup(width, height, SdkUtils.urlDecode(openUrl), isClickClose, isAlpha,
                        is_close_button, landscape, is_close_docker, isCanBack);
            }
        }
    }

    /**
     * 移除悬浮球
     */
    public static void removeCenterBall() {
        // Unlike hideCenterBall, this drops the reference, so the next login attaches a fresh ball
        // through the manager.
        if (sCenterBall != null) {
            sCenterBall.hideBall();
            sCenterBall = null;
        }
    }

    /**
     * 显示悬浮球
     */
    public static void showCenterBall() {
        // Does nothing before the first login attaches a ball, or when the float ball is disabled
        // in AppConfig.
        if (!AppConfig.hideFloatBall && sCenterBall != null) sCenterBall.setVisible(true);
    }

    /**
     * 隐藏悬浮球
     */
    public static void hideCenterBall() {
        if (sCenterBall != null) sCenterBall.setVisible(false);
    }

    /**
     * 设置悬浮球角标
     */
    public static void floatBallNotification(String mode, String route) {
        // Does nothing until a ball has been attached by a successful login.
        if (sCenterBall != null) sCenterBall.setNotificationBadge(mode, route);
    }

    /**
     * 移除登录页
     */
    public static void removeLoginView() {
        // When removal goes ahead, the visible flag is cleared first so initLoginView can open a
        // new view, and the ball is re-enabled and shown.
        if (isRemoveLoginView) {
            LoginViewDialogFrame.sLoginViewVisible = false;
            if (sLoginView != null) {
                sLoginView.onRemove();
                sLoginView = null;
            }
            InitUtil.centerBallEnabled = true;
            showCenterBall();
        } else {
            isRemoveLoginView = true;
        }
    }

    /**
     * 移除海报
     */
    public static void removePopup(boolean isAll) {
        // With isAll false, the reference is kept, so later initPopup calls add to the same view.
        if (popupFrameView != null) {
            popupFrameView.remove(isAll);
            if (isAll) popupFrameView = null;
        }
    }

    /**
     * 移除非气泡海报
     */
    public static void removePopupDialog() {
        // The ball is re-enabled even when no dialog was stored.
        if (sPopupDialog != null) {
            sPopupDialog.onRemove();
            sPopupDialog = null;
        }
        InitUtil.centerBallEnabled = true;
        showCenterBall();
    }

    /**
     * 移除xod支付页面
     */
    public static void removeXodActivity() {
        // Also called from initXodDialogFrame before a new dialog is started. It re-enables the
        // ball even when nothing was stored.
        if (sXodDialog != null) {
            sXodDialog.onRemove();
            sXodDialog = null;
        }
        InitUtil.centerBallEnabled = true;
        showCenterBall();
    }

    /**
     * 三方登录
     */
    protected static void fusionSdkLogin(Activity activity, String loginType, String appId,
                                         String openId, String token, ReqLoginOauthUserExtend info) {
        // No init or login gate here; the call goes straight to LoginManager.
        LoginManager.getInstance().loginWithOauthExtend(activity, loginType, appId, openId, token, info);
    }

    /**
     * 初始化三方/融合的SDK
     */
    public static void fusionInit(Activity activity) {
        // Passes five empty strings to initSdk, calls onPostCreate, and only then marks the fusion
        // SDK as initialized.
        SdkFacade.getInstance().initSdk(activity, SdkUtils.getContext(),
                "", "", "", "", "");
        SdkFacade.getInstance().onPostCreate(activity);
        isFusionSdkInit = true;
    }

    /**
     * 三方/融合的SDK支付
     */
    protected static void fusionSdkPayInit(Activity activity, XPayInfo payInfo) {
        // Creates the order through LoginManager without checking the login state.
        LoginManager.getInstance().createPayOrder(activity, payInfo);
    }

    /**
     * 获取验证码
     */
    protected static void getVerificationCode(String mobile, String country) {
        // sendSmsCode takes the area (Osxg_SDK's country) first, then the phone.
        LoginManager.getInstance().sendSmsCode(country, mobile);
    }

    /**
     * 切换登录
     */
    private static void showSwitchLoginAccountFragment() {
        // Opens login view type "1" on mainActivity, which is null if init, login or tokenLogin
        // never ran.
        initLoginView(mainActivity, "1", null, "");
    }

    /**
     * 绑定手机号
     */
    public static void showBindMobileFragment() {
        // Opens login view type "3" on the stored main activity.
        initLoginView(mainActivity, "3", null, "");
    }

    /**
     * 更换密码
     */
    public static void showChangePwdFragment() {
        // Opens login view type "2" on the stored main activity.
        initLoginView(mainActivity, "2", null, "");
    }

    /**
     * 让用户决定是否绑定账号
     */
    public static void showAskBindMobileFragment(Activity activity, String scene) {
        // Both login flag and non-empty uid and token are required. The view receives a UserInfo
        // holding only uid and token, with the other fields empty and 0L. The scene becomes
        // bindAction for type "4". Both failure branches show the toast and fail the bind
        // listener.
        if (sIsLoginSuccess) {
            if (!TextUtils.isEmpty(AppConfig.userId) && !TextUtils.isEmpty(AppConfig.token)) {
                UserInfo userInfo = new UserInfo(AppConfig.userId, "", "", AppConfig.token,
                        "", "", 0L);
                initLoginView(activity, "4", userInfo, scene);
            } else {
                ToastUtils.show(SdkUtils.getStringOrEmpty(
                        SdkUtils.getResourceId("wy_please_login_first", "string")));
                if (Osxg_SDK.sCallBackListenerMobileBind != null)
                    Osxg_SDK.sCallBackListenerMobileBind.onFail(SdkUtils.getStringOrEmpty(
                            SdkUtils.getResourceId("wy_please_login_first", "string")));
            }
        } else {
            ToastUtils.show(SdkUtils.getStringOrEmpty(
                    SdkUtils.getResourceId("wy_please_login_first", "string")));
            if (Osxg_SDK.sCallBackListenerMobileBind != null)
                Osxg_SDK.sCallBackListenerMobileBind.onFail(SdkUtils.getStringOrEmpty(
                        SdkUtils.getResourceId("wy_please_login_first", "string")));
        }
    }

    /**
     * 显示广告
     */
    protected static void wyShowAds(Activity activity, String network, String campaign, String creative_name, String adset, String ad) {
        // While logged in, the five attribution strings are forwarded to SdkFacade.bindAccount.
        if (sIsLoginSuccess) {
            SdkFacade.getInstance().bindAccount(activity, network, campaign, creative_name, adset, ad);
        } else {
            ToastUtils.show(SdkUtils.getStringOrEmpty(
                    SdkUtils.getResourceId("wy_please_login_first", "string")));
        }
    }

    /**
     * 系统分享
     */
    protected static void systemShare(Activity activity, String title, String content) {
        // Hands the title and content to FacebookHelper's system share only after login.
        if (sIsLoginSuccess) {
            FacebookHelper.getInstance().systemShare(activity, title, content);
        } else {
            ToastUtils.show(SdkUtils.getStringOrEmpty(
                    SdkUtils.getResourceId("wy_please_login_first", "string")));
        }
    }

    /**
     * fb邀请
     */
    protected static void facebookInvite(Activity activity) {
        // Without a login, the invite listener receives the failure before the toast.
        if (sIsLoginSuccess) {
            FacebookHelper.getInstance().invite(activity);
        } else {
            if (Osxg_SDK.sCallBackListenerFbInvite != null)
                Osxg_SDK.sCallBackListenerFbInvite.onFail(SdkUtils.getStringOrEmpty(
                        SdkUtils.getResourceId("wy_please_login_first", "string")));
            ToastUtils.show(SdkUtils.getStringOrEmpty(
                    SdkUtils.getResourceId("wy_please_login_first", "string")));
        }
    }

    /**
     * 打开fb主页
     */
    protected static void facebookPage(Activity activity, String pageId) {
        // Not gated on login, unlike the other Facebook calls.
        FacebookHelper.getInstance().openPage(activity, pageId);
    }

    /**
     * fb分享链接
     */
    protected static void facebookShare(Activity activity, String address) {
        // The address goes in the last argument, with an empty content url and hashtag.
        if (sIsLoginSuccess) {
            FacebookHelper.getInstance().share(activity, "", "", address);
        } else {
            if (Osxg_SDK.sCallBackListenerFbShare != null)
                Osxg_SDK.sCallBackListenerFbShare.onFail(SdkUtils.getStringOrEmpty(
                        SdkUtils.getResourceId("wy_please_login_first", "string")));
            ToastUtils.show(SdkUtils.getStringOrEmpty(
                    SdkUtils.getResourceId("wy_please_login_first", "string")));
        }
    }

    /**
     * fb分享
     */
    protected static void facebookShare(Activity activity, String contentUrl, String hashtag) {
        if (sIsLoginSuccess) {
            // The content url and hashtag are passed with an empty address, the opposite of the link
            // overload.
            FacebookHelper.getInstance().share(activity, contentUrl, hashtag, "");
        } else {
            if (Osxg_SDK.sCallBackListenerFbShare != null)
                Osxg_SDK.sCallBackListenerFbShare.onFail(SdkUtils.getStringOrEmpty(
                        SdkUtils.getResourceId("wy_please_login_first", "string")));
            ToastUtils.show(SdkUtils.getStringOrEmpty(
                    SdkUtils.getResourceId("wy_please_login_first", "string")));
        }
    }

    /**
     * Forwards the phone and text to FacebookHelper.sendSms only after login.
     */
    protected static void sendSms(Activity activity, String phone, String content) {
        if (sIsLoginSuccess) {
            FacebookHelper.getInstance().sendSms(activity, phone, content);
        } else {
            ToastUtils.show(SdkUtils.getStringOrEmpty(
                    SdkUtils.getResourceId("wy_please_login_first", "string")));
        }
    }

    /**
     * While logged in, this starts LoginManager's Facebook login. Otherwise the toast comes first
     * and the bind listener is failed after it.
     */
    public static void fbBind(Activity activity) {
        if (sIsLoginSuccess) {
            LoginManager.getInstance().loginWithFacebook(activity);
        } else {
            ToastUtils.show(SdkUtils.getStringOrEmpty(
                    SdkUtils.getResourceId("wy_please_login_first", "string")));
            if (Osxg_SDK.sCallBackListenerFbBind != null)
                Osxg_SDK.sCallBackListenerFbBind.onFail(SdkUtils.getStringOrEmpty(
                        SdkUtils.getResourceId("wy_please_login_first", "string")));
        }
    }
}
