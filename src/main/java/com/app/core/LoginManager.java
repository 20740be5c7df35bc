/*
 * Runs the SDK's account and payment requests: token checks, phone, OAuth and Facebook logins,
 * Facebook binding, account removal, order creation and checks, and SMS codes. Each entry point
 * builds a request with RequestBuilder, sends it through ApiClient and parses the answer in a
 * ResponseObserver. Logins then store the account via saveLoginSession or onLoginSuccess and
 * report an XUserInfo from handleLoginResult. Results go to static listeners on Osxg_Middle and
 * Osxg_SDK, not to return values. The singleton keeps lastLoginBody, bindAccountId and four mode
 * flags that steer the single Facebook callback, so a Facebook flow must initialize, set its flag,
 * then click.
 */
package com.app.core;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.FbUserInfo;
import com.elmeza.api.info.UserInfo;
import com.elmeza.api.info.XPayInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.fusion.GoogleLoginActivity;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthApp;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUser;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.elmeza.sdk.net.result.ResultAccountRemove.ResultAccountRemoveBody;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.elmeza.sdk.net.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.elmeza.sdk.net.result.ResultCreateOrder.WyOrderInfo;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginActions;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginUser;
import com.elmeza.sdk.net.result.ResultNotifyCheckOrder.ResultNotifyCheckOrderBody;
import com.elmeza.sdk.net.result.ResultPublic.ResultPublicBody;
import com.elmeza.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 登录管理类
 */
public class LoginManager {
    /**
     * Set by loginWithFacebookMode with relogin false. onSuccess then sends the Facebook id and
     * token to loginWithOauth, which logs in with them and reports through sLoginCallbackListener.
     * A cancel or error in this mode reports onFail.
     */
    public boolean bindMode = false; //facebook登录
    /**
     * Set by loginWithFacebookMode with relogin true, including from handleLoginResult and
     * loginWithResultBody when a linked account has no Facebook token. Every outcome then reports
     * the account in lastLoginBody, or the stored visitor, to sLoginCallbackListener.
     */
    public boolean reloginMode = false; //重新登录
    /**
     * Set only by loginWithFacebook. onSuccess then calls bindFacebook, which reports to
     * sCallBackListenerFbBind. A cancel or error in this mode reports nothing.
     */
    public boolean facebookLoginMode = false; //绑定facebook
    /**
     * Set only by refreshFacebookToken when no usable token exists. onSuccess then starts
     * FacebookHelper's login, provided the callback was built with a non-null activity.
     */
    public boolean facebookConnectMode = false; //facebook链接
    /**
     * Login type sent with Facebook OAuth in bindMode and facebookLoginMode. saveLoginSession maps
     * "facebook" to wy_login_type_fb.
     */
    private String defaultLoginType = "facebook";//默认方式 facebook
    /**
     * Set by loginWithResultBody to its login type, and passed back as the third XUserInfo field
     * after a Facebook relogin.
     */
    private String bindAccountId = "";

    private static volatile LoginManager instance = null;
    /**
     * Replaced by every initFacebookLogin call and null until the first one. Here it is only
     * configured and clicked through performClick, so it starts the Facebook login without being
     * shown.
     */
    private LoginButton loginButton;
    /**
     * Receives the results that onFacebookActivityResult forwards and hands them to the callback
     * registered on loginButton. It stays null until initFacebookLogin first runs with the library
     * present.
     */
    public CallbackManager callbackManager;//facebook 回调管理器
    /**
     * Last login body. A Facebook relogin returns this account's id, token and mobile binding.
     */
    private ResultLoginBody lastLoginBody;

    /**
     * single instance
     *
     * @return
     */
    public static LoginManager getInstance() {
        // Double-checked locking. instance is volatile, so other threads never see a partly built
        // object.
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化facebook登录
     */
    private void initFacebookLogin(Activity activity) {
        // Without the library nothing is replaced, so callbackManager and loginButton keep any
        // earlier values.
        if (!isFacebookSdkAvailable()) {
            return;
        }
        // A new CallbackManager and LoginButton are created on every call, so
        // onFacebookActivityResult forwards results only to the manager of the most recent flow.
        callbackManager = CallbackManager.Factory.create();
        // The button takes activity as its context. The callback below also captures activity for
        // the connect branch.
        loginButton = new LoginButton(activity);
        // Permissions are applied only when the list exists and its first entry is non-empty;
        // otherwise the button keeps its default permissions. Entries keep their configured order.
        if (AppConfig.fbPermissions != null && AppConfig.fbPermissions.size() > 0 && !TextUtils.isEmpty(AppConfig.fbPermissions.get(0))) {
            String[] permissions = new String[AppConfig.fbPermissions.size()];
            for (int i = 0; i < AppConfig.fbPermissions.size(); i++) {
                permissions[i] = AppConfig.fbPermissions.get(i);
            }
            if (permissions.length > 0) {
                loginButton.setPermissions(Arrays.asList(permissions));
            }
        }
        // This is registered before any caller clicks the button, so the result forwarded through
        // callbackManager reaches this callback.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // appId goes into the OAuth app part in bindMode and facebookLoginMode. In
                // reloginMode, uid and token become the open id and token reported to the
                // listener.
                final String uid = loginResult.getAccessToken().getUserId();
                String token = loginResult.getAccessToken().getToken();
                String appId = loginResult.getAccessToken().getApplicationId();
                // The flags are tested in this order. If more than one is set, bindMode wins over
                // reloginMode, which wins over facebookLoginMode and then facebookConnectMode.
                // facebookConnectMode does nothing when activity is null.
                if (bindMode) {
                    // defaultLoginType "facebook" is also the type loginWithOauth hands to
                    // saveLoginSession, so the account is stored under the resolved
                    // wy_login_type_fb.
                    loginWithOauth(activity, defaultLoginType, appId, uid, token);
                } else if (reloginMode) {
                    if (lastLoginBody != null && lastLoginBody.getUser() != null) {
                        // The fourth argument "1" marks the account as linked to Facebook. The
                        // third is bindAccountId, the login type last stored by
                        // loginWithResultBody. The cancel and error paths pass "0" with an empty
                        // open id and token instead.
                        XUserInfo xUserInfo = new XUserInfo(lastLoginBody.getUser().getId(), lastLoginBody.getUser().getToken(), bindAccountId, "1", uid, token, lastLoginBody.getUser().getMobile_bind());
                        // A null login listener drops the result, but the flags below are still
                        // cleared.
                        if (Osxg_Middle.sLoginCallbackListener != null) {
                            Osxg_Middle.sLoginCallbackListener.onSuccess(xUserInfo);
                        }
                    } else {//异常且为游客
                        // Without a previous login body, the stored visitor uid and token are
                        // reported as the account, with mobile binding "0". If either value is
                        // empty, the relogin ends in onFail.
                        if (!TextUtils.isEmpty(AppConfig.visitorUid) && !TextUtils.isEmpty(AppConfig.visitorToken)) {
                            XUserInfo xUserInfo = new XUserInfo(AppConfig.visitorUid, AppConfig.visitorToken, bindAccountId, "1", uid, token, "0");
                            if (Osxg_Middle.sLoginCallbackListener != null) {
                                Osxg_Middle.sLoginCallbackListener.onSuccess(xUserInfo);
                            }
                        } else {//异常
                            if (Osxg_Middle.sLoginCallbackListener != null) {
                                Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")));
                            }
                        }
                    }
                } else if (facebookLoginMode) {
                    // The outcome of the bind goes to sCallBackListenerFbBind, not to the login
                    // listener.
                    bindFacebook(defaultLoginType, appId, uid, token);
                } else if (facebookConnectMode && activity != null) {
                    // A token now exists, so FacebookHelper's login runs. refreshFacebookToken is
                    // the only path here that sets this mode.
                    FacebookHelper.getInstance().startLogin(activity);
                }
                // Every outcome clears all four mode flags, so a mode lasts for one Facebook login
                // attempt. The next flow has to set its flag again before clicking the button.
                bindMode = false;
                reloginMode = false;
                facebookLoginMode = false;
                facebookConnectMode = false;
            }

            @Override
            public void onCancel() {
                Logger.error("facebook login cancel");
                if (Osxg_Middle.sLoginCallbackListener != null) {
                    // Only relogin and bind attempts report a cancel to the login listener. A
                    // cancel in facebookLoginMode or facebookConnectMode just resets the flags,
                    // with no callback. A cancelled relogin still returns the old account as a
                    // success.
                    if (reloginMode) {//facebook 登录&关联取消 返回老账号
                        if (lastLoginBody != null && lastLoginBody.getUser() != null) {
                            XUserInfo xUserInfo = new XUserInfo(lastLoginBody.getUser().getId(), lastLoginBody.getUser().getToken(), bindAccountId, "0", "", "", lastLoginBody.getUser().getMobile_bind());
                            Osxg_Middle.sLoginCallbackListener.onSuccess(xUserInfo);
                        } else {//异常且为游客
                            if (!TextUtils.isEmpty(AppConfig.visitorUid) && !TextUtils.isEmpty(AppConfig.visitorToken)) {
                                XUserInfo xUserInfo = new XUserInfo(AppConfig.visitorUid, AppConfig.visitorToken, "", "0", "", "", "0");
                                Osxg_Middle.sLoginCallbackListener.onSuccess(xUserInfo);
                            } else {//异常
                                // This is the only cancel outcome in relogin mode that reaches
                                // onFail: there is neither a previous login nor a complete visitor
                                // uid and token pair.
                                Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:facebook login cancel");
                            }
                        }
                    } else if (bindMode) {
                        // A cancelled bindMode login has no account to fall back to, so with a
                        // listener present it always ends in onFail.
                        Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:facebook login cancel");
                    }
                }
                bindMode = false;
                reloginMode = false;
                facebookLoginMode = false;
                facebookConnectMode = false;
            }

            @Override
            public void onError(FacebookException e) {
                Logger.error("facebook login error:" + e);
                if (Osxg_Middle.sLoginCallbackListener != null) {
                    // This is the same fallback as onCancel. A failed relogin returns the previous
                    // account, or the stored visitor, as a success with the Facebook link flag
                    // "0". Only when neither exists does the listener get onFail with the
                    // exception text.
                    if (reloginMode) {//facebook 登录&关联失败 返回老账号
                        if (lastLoginBody != null && lastLoginBody.getUser() != null) {
                            XUserInfo xUserInfo = new XUserInfo(lastLoginBody.getUser().getId(), lastLoginBody.getUser().getToken(), bindAccountId, "0", "", "", lastLoginBody.getUser().getMobile_bind());
                            Osxg_Middle.sLoginCallbackListener.onSuccess(xUserInfo);
                        } else {//异常且为游客
                            if (!TextUtils.isEmpty(AppConfig.visitorUid) && !TextUtils.isEmpty(AppConfig.visitorToken)) {
                                XUserInfo xUserInfo = new XUserInfo(AppConfig.visitorUid, AppConfig.visitorToken, "", "0", "", "", "0");
                                Osxg_Middle.sLoginCallbackListener.onSuccess(xUserInfo);
                            } else {//异常
                                // The exception's string form follows ",msg:", so the message
                                // carries the Facebook error text.
                                Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                            }
                        }
                    } else if (bindMode) {
                        Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
                bindMode = false;
                reloginMode = false;
                facebookLoginMode = false;
                facebookConnectMode = false;
            }
        });
        FacebookHelper.getInstance().init();//初始化facebook
    }

    /**
     * 检查用户accesstoken是否有效
     *
     * @param userInfo 当前登录账号
     */
    private void checkAccessToken(Activity activity, final UserInfo userInfo, String loginType) {
        // Checks a stored account with the server. A null userInfo means there is no stored
        // account. In that case the server is asked with type "0", and a successful answer is
        // saved as a new visitor session instead of refreshing an existing one.
        String uid = "";
        String account = "";
        String pwd = "";
        // The stored account is saved before the request, so the local copy points at this account
        // even if the request fails.
        if (userInfo != null) {
            uid = userInfo.getUid();
            account = userInfo.getAccount();
            pwd = userInfo.getPwd();
            //保存用户登录信息
            SdkUtils.saveUserInfo(null, userInfo);
        }
        // The uid, account, password and type fill the first four request slots; the remaining
        // slots are empty and no OAuth body is sent. The type string is also ApiClient.login's
        // second argument, for example "0" when no stored visitor exists.
        ApiClient.getInstance().login(RequestBuilder.getInstance().loginWithType(uid, account, pwd, loginType, "", "", "", "", "", null), loginType, new ResponseObserver<ResponseBody>("") {
            // The subscription is not kept and super is not called, as in every observer of this
            // class.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // super.onNext receives the response before getBody parses it, and every observer
                // here keeps this order.
                super.onNext(responseBody);
                try {
                    // A null result and any exception are both reported below as login failures.
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        // A body without a status throws here, and the catch below reports that as
                        // a login failure.
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // Only visitors come here; the Facebook relogin falls back to them.
                                AppConfig.visitorUid = resultLoginBody.getUser().getId();
                                AppConfig.visitorToken = resultLoginBody.getUser().getToken();
                                // For a stored account only the uid and token change locally.
                                // onLoginSuccess updates the token in the database rather than
                                // saving a new row.
                                if (userInfo != null) {
                                    userInfo.setUid(resultLoginBody.getUser().getId());
                                    userInfo.setToken(resultLoginBody.getUser().getToken());
                                    userInfo.setPhone("");//默认手机号为空
                                    onLoginSuccess(activity, resultLoginBody, "", "");
                                } else {
                                    // "visitor" matches no case in saveLoginSession's switch, so
                                    // the account is stored under the visitor login type.
                                    saveLoginSession(activity, resultLoginBody, "visitor", true, "", "", "");
                                }
                            } else {
                                // An ok status without a user still fails, with a message that
                                // names the missing user.
                                if (Osxg_Middle.sLoginCallbackListener != null) {
                                    Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                }
                            }
                        } else {
                            // On "relogin" the stored account is retried once with the account
                            // login type. loginWithStoredAccount treats any further non-ok status
                            // as a failure, so this cannot loop.
                            if (resultLoginBody.getStatus().equals("relogin")) {
                                String loginTypeForce = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_wk_account", "string"));
                                if (userInfo != null) {
                                    loginWithStoredAccount(activity, userInfo, loginTypeForce);
                                } else {
                                    if (Osxg_Middle.sLoginCallbackListener != null) {
                                        Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:reLogin but accountInfo is null");
                                    }
                                    Logger.error("登录失败：reLogin but accountInfo is null");
                                }
                            } else {
                                if (Osxg_Middle.sLoginCallbackListener != null) {
                                    // Any status other than "ok" and "relogin" forwards the
                                    // server's errmsg unchanged.
                                    Osxg_Middle.sLoginCallbackListener.onFail(resultLoginBody.getErrmsg());
                                }
                                Logger.error(resultLoginBody.getErrmsg());
                            }
                        }
                    } else {
                        if (Osxg_Middle.sLoginCallbackListener != null) {
                            Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        }
                        Logger.error("resultLoginBody is null");
                    }
                } catch (Exception e) {
                    // The try also covers onLoginSuccess and saveLoginSession, which run
                    // synchronously. An exception thrown there, even from the listener's
                    // onSuccess, lands here and is reported as onFail after the account was
                    // already saved.
                    e.printStackTrace();
                    if (Osxg_Middle.sLoginCallbackListener != null) {
                        Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    }
                    Logger.error("登录失败：" + e);
                }
            }

            // Transport errors are prefixed with wy_net_work_error rather than wy_login_fail, so
            // the two kinds of failure can be told apart by their text.
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
                if (Osxg_Middle.sLoginCallbackListener != null) {
                    Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + t);
                }
                Logger.error("登录失败：" + t);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 使用保存的登录信息登录
     *
     * @param userInfo info
     */
    private void loginWithStoredAccount(Activity activity, final UserInfo userInfo, String type) {
        // userInfo must not be null, since it is read before any request. Here a "relogin" status
        // is reported as an ordinary failure, which ends the retry chain of the other
        // stored-account logins.
        String uid = userInfo.getUid();
        String account = userInfo.getAccount();
        String pwd = userInfo.getPwd();

        // The request has the same shape as in checkAccessToken, but uses the caller's type, for
        // example the resolved wy_login_type_wk_account on a retry.
        ApiClient.getInstance().login(RequestBuilder.getInstance().loginWithType(uid, account, pwd, type, "", "", "", "", "", null), type, new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // The caller's UserInfo is updated in place. The object passed to
                                // loginWithToken or checkAccessToken therefore shows the new uid
                                // and token, and its phone is cleared.
                                userInfo.setUid(resultLoginBody.getUser().getId());
                                userInfo.setToken(resultLoginBody.getUser().getToken());
                                userInfo.setPhone("");//默认手机号为空
                                onLoginSuccess(activity, resultLoginBody, "", "");
                            } else {
                                if (Osxg_Middle.sLoginCallbackListener != null) {
                                    Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                }
                            }
                        } else {
                            // Every non-ok status, "relogin" included, forwards errmsg, and
                            // errorLong is used for the log.
                            if (Osxg_Middle.sLoginCallbackListener != null) {
                                Osxg_Middle.sLoginCallbackListener.onFail(resultLoginBody.getErrmsg());
                            }
                            Logger.errorLong(resultLoginBody.getErrmsg());
                        }
                    } else {
                        if (Osxg_Middle.sLoginCallbackListener != null) {
                            Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Osxg_Middle.sLoginCallbackListener != null) {
                        Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
                if (Osxg_Middle.sLoginCallbackListener != null) {
                    Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + t);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 使用保存的登录信息登录，服务端要求重新登录时改用账号方式登录
     *
     * @param userInfo info
     */
    private void reloginWithStoredAccount(Activity activity, final UserInfo userInfo, String type) {
        // Used for token checks. A "relogin" answer falls back once to an account-type login with
        // the same stored credentials.
        String uid = userInfo.getUid();
        String account = userInfo.getAccount();
        String pwd = userInfo.getPwd();

        // When called from loginWithToken, the type is the resolved wy_login_type_check_token
        // text.
        ApiClient.getInstance().login(RequestBuilder.getInstance().loginWithType(uid, account, pwd, type, "", "", "", "", "", null), type, new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                userInfo.setUid(resultLoginBody.getUser().getId());
                                userInfo.setToken(resultLoginBody.getUser().getToken());
                                userInfo.setPhone("");//默认手机号为空
                                onLoginSuccess(activity, resultLoginBody, "", "");
                            } else {
                                if (Osxg_Middle.sLoginCallbackListener != null) {
                                    Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                }
                            }
                        } else {
                            // A call makes at most two requests, the second with the account type,
                            // since loginWithStoredAccount does not retry.
                            if (resultLoginBody.getStatus().equals("relogin")) {
                                String loginTypeForce = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_wk_account", "string"));
                                loginWithStoredAccount(activity, userInfo, loginTypeForce);
                            } else {
                                if (Osxg_Middle.sLoginCallbackListener != null) {
                                    Osxg_Middle.sLoginCallbackListener.onFail(resultLoginBody.getErrmsg());
                                }
                                Logger.errorLong(resultLoginBody.getErrmsg());
                            }
                        }
                    } else {
                        if (Osxg_Middle.sLoginCallbackListener != null) {
                            Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Osxg_Middle.sLoginCallbackListener != null) {
                        Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
                if (Osxg_Middle.sLoginCallbackListener != null) {
                    Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + t);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 保存登录信息
     *
     * @param resultLoginBody resultLoginBody
     */
    private void saveLoginSession(Activity activity, ResultLoginBody resultLoginBody, String loginType, boolean isSaveFb, String openId, String token, String phoneNum) {
        //新用户注册上报
        if (resultLoginBody.getUser() != null && "1".equals(resultLoginBody.getUser().getCreated())) {
            // Registration is reported only when the server marks the user as created with "1".
            // This happens before the session is stored.
            SdkFacade.getInstance().reportRegistration(loginType, resultLoginBody.getUser().getId());
        }
        // The user must be present. Callers only get here after checking getUser() for null, and
        // the account save below reads it without a check.
        SdkUtils.saveUserInfo(resultLoginBody, null);

        String loginTypeForce = "";
        // The server-side login type is mapped to a string resource name, then resolved to the
        // stored type. For example, "facebook" becomes the text of wy_login_type_fb. "visitor" and
        // any unknown type fall to wy_login_type_visitor.
        switch (loginType) {
            case "phone": {
                loginTypeForce = "wy_login_type_phone_verification_code";
                break;
            }
            case "facebook": {
                loginTypeForce = "wy_login_type_fb";
                break;
            }
            case "google": {
                loginTypeForce = "wy_login_type_google";
                break;
            }
            case "vk": {
                loginTypeForce = "wy_login_type_vk";
                break;
            }
            case "leidian": {
                loginTypeForce = "wy_login_type_leidian";
                break;
            }
            default: {
                loginTypeForce = "wy_login_type_visitor";
                break;
            }
        }
        // The resolved text is what AccountDao stores. autoLoginVisitor compares it with the
        // resolved wy_login_type_visitor, so both must resolve the same resource.
        loginTypeForce = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId(loginTypeForce, "string"));
        // The password is stored only in encrypted form, together with the token, the resolved
        // login type and the phone number (empty except for phone login).
        AccountDao.saveAccount(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), PasswordEncryptor.encrypt(resultLoginBody.getUser().getPassword()), resultLoginBody.getUser().getToken(), loginTypeForce, phoneNum);

        // The account is saved before the result is handled, so it is kept even when
        // handleLoginResult returns early to run a Facebook login.
        handleLoginResult(activity, resultLoginBody, isSaveFb, openId, token);
    }

    /**
     * 登录结果处理
     *
     * @param loginBody 登录返回体
     */
    private void handleLoginResult(Activity activity, ResultLoginBody loginBody, boolean isSaveFb, String openId, String token) {
        // lastLoginBody always ends up equal to loginBody, including when that is null. Facebook
        // relogin callbacks read it later to return this account.
        if (lastLoginBody != null) {
            lastLoginBody = null;
        }
        if (loginBody != null) {
            lastLoginBody = loginBody;
        }
        /*
        事件
        {"type":"mobile","force":"1"}；{"type":"real_name","force":"1"}；{"type":"subscribe"}
         */
        String actions = "";
        boolean subscribe = false;
        // Builds the pending actions string from the server list. A mobile action with force "1"
        // gives "mobile_must", otherwise "mobile", and real_name works the same way. With both
        // present they are joined by "&", e.g. "mobile_must&real_name". With only one it stands
        // alone, and with none the string stays empty. A later entry of the same type overwrites
        // an earlier one.
        if (loginBody.getActions() != null && loginBody.getActions().size() > 0) {
            // Each stays empty until a matching action arrives, so it ends as "", the optional
            // value or the forced one.
            String mobile = "";
            String realName = "";
            for (ResultLoginActions action : loginBody.getActions()) {
                // subscribe is tested apart from the mobile/real_name chain. An entry of any other
                // type is ignored and does not stop the loop.
                if (action.getType().equals("subscribe")) {
                    subscribe = true;
                }
                if (action.getType().equals("mobile")) {
                    // Only force exactly "1" gives the forced form; "0" or any other text gives
                    // the optional one.
                    if (action.getForce().equals("1")) {
                        mobile = "mobile_must";
                    } else {
                        mobile = "mobile";
                    }
                } else if (action.getType().equals("real_name")) {
                    if (action.getForce().equals("1")) {
                        realName = "real_name_must";
                    } else {
                        realName = "real_name";
                    }
                }
            }
            if (mobile.equals("") || realName.equals("")) {
                if (!mobile.equals("") || !realName.equals("")) {
                    actions = mobile + realName;
                }
            } else {
                actions = mobile + "&" + realName;
            }
        }
        // This is copied into a final local because actions is reassigned above and the token
        // refresh callback below captures it.
        final String needActions = actions;
        // This is written on every login, so it goes back to false when the server sends no
        // subscribe action.
        AppConfig.isSubscribe = subscribe;
        final String fbBind;
        // Only the exact value "1" counts as linked to Facebook; null or any other value becomes
        // "0".
        if (loginBody.getUser() != null && loginBody.getUser().getFb_bind() != null &&
                loginBody.getUser().getFb_bind().equals("1")) {
            fbBind = "1";
        } else {
            fbBind = "0";
        }
        // resultLoginUser only decides the branch; the XUserInfo values are read again through
        // loginBody.getUser().
        ResultLoginUser resultLoginUser = loginBody.getUser();//用户信息
        // isSaveFb picks the listener. True reports to Osxg_Middle.sLoginCallbackListener, false
        // to the fusion login listener. With isSaveFb true and no user in the body, no callback
        // fires.
        if (isSaveFb) {
            if (resultLoginUser != null) {
                XUserInfo xUserInfo;
                // Facebook credentials passed in by the caller take precedence over the SDK's
                // current access token.
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token)) {
                    // Passed credentials win even when fbBind is "0", so an unlinked account can
                    // be reported with a Facebook id and token next to the "0" flag.
                    xUserInfo = new XUserInfo(loginBody.getUser().getId(), loginBody.getUser().getToken(), needActions, fbBind, openId, token, loginBody.getUser().getMobile_bind());
                } else if (fbBind.equals("1")) {
                    // For a linked account without passed credentials, the current token is used
                    // if it is active and refreshed if it has expired. A failed refresh still
                    // reports success, with an empty open id and token.
                    if (AccessToken.getCurrentAccessToken() != null) {
                        // Active means the SDK holds a current token that has not expired. Its
                        // user id and token are then reported at once.
                        if (AccessToken.isCurrentAccessTokenActive()) {
                            String openIdTemp = AccessToken.getCurrentAccessToken().getUserId();
                            String tokenTemp = AccessToken.getCurrentAccessToken().getToken();
                            xUserInfo = new XUserInfo(loginBody.getUser().getId(), loginBody.getUser().getToken(), needActions, fbBind, openIdTemp, tokenTemp, loginBody.getUser().getMobile_bind());
                        } else {
                            // The callback runs after this method has returned and captures
                            // loginBody and needActions. Both refresh outcomes hardcode "1", which
                            // matches fbBind on this path.
                            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                                @Override
                                public void OnTokenRefreshed(AccessToken accessToken) {
                                    String openIdTemp = accessToken.getUserId();
                                    String tokenTemp = accessToken.getToken();
                                    XUserInfo refreshedUserInfo = new XUserInfo(loginBody.getUser().getId(), loginBody.getUser().getToken(), needActions, "1", openIdTemp, tokenTemp, loginBody.getUser().getMobile_bind());
                                    notifyLoginSuccess(refreshedUserInfo);
                                }

                                @Override
                                public void OnTokenRefreshFailed(FacebookException e) {
                                    XUserInfo refreshedUserInfo = new XUserInfo(loginBody.getUser().getId(), loginBody.getUser().getToken(), needActions, "1", "", "", loginBody.getUser().getMobile_bind());
                                    notifyLoginSuccess(refreshedUserInfo);
                                }
                            });
                            // Returning here leaves the success report to the refresh callback;
                            // nothing is reported synchronously.
                            return;
                        }
                    } else {//弹出fb登录框
                        // With no token at all, a Facebook login opens in relogin mode and its
                        // callback reports this account. That is why this method returns here
                        // without reporting.
                        loginWithFacebookMode(activity, true);
                        return;
                    }
                } else {
                    // Reached for an unlinked account whose passed open id or token is empty.
                    // Whatever was passed, for example two empty strings from onLoginSuccess, is
                    // reported as it is.
                    xUserInfo = new XUserInfo(loginBody.getUser().getId(), loginBody.getUser().getToken(), needActions, fbBind, openId, token, loginBody.getUser().getMobile_bind());
                }
                // This is the synchronous report, used by every branch that did not return above.
                notifyLoginSuccess(xUserInfo);
            }
        } else {
            XUserInfo xUserInfo;
            if (resultLoginUser != null) {
                // The fusion path reports the passed open id and token as they are and never reads
                // the SDK's current token.
                xUserInfo = new XUserInfo(loginBody.getUser().getId(), loginBody.getUser().getToken(), needActions, fbBind, openId, token, loginBody.getUser().getMobile_bind());
                // The fusion listener is told before the bind-mobile prompt opens.
                if (Osxg_SDK.sCallBackListenerFusionSdkLogin != null) {
                    Osxg_SDK.sCallBackListenerFusionSdkLogin.onSuccess(xUserInfo);
                }
                // contains matches both "mobile" and "mobile_must", so the bind-mobile prompt
                // appears for both optional and forced binding. In this method it is shown only on
                // the fusion path.
                if (needActions.contains("mobile")) {
                    //弹出绑定手机号UI
                    Osxg_Middle.showAskBindMobileFragment(activity, needActions);
                }
            } else {
                if (Osxg_SDK.sCallBackListenerFusionSdkLogin != null) {
                    Osxg_SDK.sCallBackListenerFusionSdkLogin.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")));
                }
            }
        }
    }

    /**
     * A null login listener drops the result with no log. handleLoginResult's refresh callbacks
     * and loginWithResultBody report through here.
     */
    private void notifyLoginSuccess(XUserInfo xUserInfo) {
        if (Osxg_Middle.sLoginCallbackListener != null) {
            Osxg_Middle.sLoginCallbackListener.onSuccess(xUserInfo);
        }
    }

    /**
     * Oauth登录
     *
     * @param loginType loginType
     * @param appId     app id
     * @param openId    fb open id
     * @param token     fb token
     */
    private void loginWithOauth(Activity activity, String loginType, String appId, String openId, String token) {
        // Logs in through OAuth with login type "0" plus the OAuth body, and reports results to
        // sLoginCallbackListener. On success the fresh open id and token are passed on, so
        // handleLoginResult uses them directly instead of the SDK's current token.
        final ReqLoginOauthApp app = new ReqLoginOauthApp(appId);
        // No extend data is sent, unlike loginWithOauthExtend, which builds the same request with
        // an extend value.
        final ReqLoginOauthUser user = new ReqLoginOauthUser(openId, token, null);
        // loginType names the provider in the OAuth body, for example "facebook" from the Facebook
        // callback.
        final ReqLoginOauth reqLoginOauth = new ReqLoginOauth(app, user, loginType);
        ApiClient.getInstance().login(RequestBuilder.getInstance().loginWithType("", "", "", "0", "", "", "", "", "", reqLoginOauth), "0", new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // loginType also picks the stored type in saveLoginSession, so
                                // "facebook" is stored as the resolved wy_login_type_fb.
                                saveLoginSession(activity, resultLoginBody, loginType, true, openId, token, "");
                            } else {
                                if (Osxg_Middle.sLoginCallbackListener != null) {
                                    Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                }
                            }
                        } else {
                            if (Osxg_Middle.sLoginCallbackListener != null) {
                                Osxg_Middle.sLoginCallbackListener.onFail(resultLoginBody.getErrmsg());
                            }
                            Logger.error(resultLoginBody.getErrmsg());
                        }
                    } else {
                        if (Osxg_Middle.sLoginCallbackListener != null) {
                            Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        }
                        Logger.error("登录失败：resultLoginBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Osxg_Middle.sLoginCallbackListener != null) {
                        Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    }
                    Logger.error("登录失败：" + e);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
                if (Osxg_Middle.sLoginCallbackListener != null) {
                    Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + t);
                }
                Logger.error("登录失败：" + t);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 账号注销
     */
    public void removeAccount() {
        ApiClient.getInstance().accountRemove(RequestBuilder.getInstance().removeAccount(), new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultAccountRemoveBody body = getBody(ResultAccountRemoveBody.class);
                    // On success the order is: remove the floating sidebar, tell the game about
                    // the logout, then remove the account by uid. A missing uid or a non-ok status
                    // is only logged, and no listener is told.
                    if (body != null) {
                        if (body.getStatus().equals("ok")) {
                            if (body.getUid() != null) {
                                CenterMagnetView.removeSidebar();
                                if (Osxg_SDK.sSwitchAccountListener != null) {
                                    Osxg_SDK.sSwitchAccountListener.onLogout();
                                    Logger.error("wy_account_remove sSwitchAccountListener.onLogout()");
                                }
                                // The uid comes from the server response, not from a locally
                                // stored account.
                                Osxg_SDK.accountRemove(body.getUid());
                                Logger.error("注销账号成功");
                            } else {
                                Logger.error("注销账号失败：uid为null");
                            }
                        } else {
                            Logger.error("注销账号失败：" + body.getErrmsg());
                        }
                    } else {
                        Logger.error("注销账号失败：resultPublicBody为null");
                    }
                } catch (Exception e) {
                    // Exceptions here, including any from onLogout or accountRemove, are printed
                    // and go no further.
                    e.printStackTrace();
                }
            }

            // A network failure is also only logged, so no callback fires when the request fails.
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                Logger.error("注销账号失败：" + t);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 绑定facebook
     */
    public void loginWithFacebook(Activity activity) {
        // Without the Facebook library the bind fails at once, through a toast and the bind
        // listener.
        if (!isFacebookSdkAvailable()) {
            ToastUtils.showToast("facebook bind fail,msg:There is no facebook service!");
            if (Osxg_SDK.sCallBackListenerFbBind != null) {
                Osxg_SDK.sCallBackListenerFbBind.onFail("facebook bind fail,msg:There is no facebook service!");
            }
            return;
        }
        // initFacebookLogin replaces callbackManager. From this point, the activity's result must
        // reach onFacebookActivityResult for the callback to run.
        initFacebookLogin(activity);//初始化Facebook登录
        bindMode = false;
        facebookConnectMode = false;
        // facebookLoginMode makes the callback bind the Facebook account to the current user
        // instead of logging in with it. reloginMode is not reset here. Because onSuccess checks
        // reloginMode first, it must already be false, which holds once the previous attempt has
        // reached a callback.
        facebookLoginMode = true;
        // performClick starts the Facebook login as a tap would, and the result returns through
        // onFacebookActivityResult.
        loginButton.performClick();//聚焦点击
    }

    /**
     * FB登录返回处理
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回值
     */
    public void onFacebookActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (isFacebookSdkAvailable()) {
            // callbackManager is set only by initFacebookLogin, so a Facebook flow must have
            // started before results are forwarded here.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * login with token
     */
    public void loginWithToken(Activity activity, UserInfo userInfo) {
        // Saves the given account first, then checks its token. A "relogin" answer falls back to
        // an account login.
        SdkUtils.saveUserInfo(null, userInfo);
        // autoLoginVisitor uses the same resolved type to check a stored visitor; here it is sent
        // as the request type.
        String checkTokenLoginType = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_check_token", "string"));
        reloginWithStoredAccount(activity, userInfo, checkTokenLoginType);
    }

    /**
     * 创建支付订单
     *
     * @param xPayInfo 充值参数
     */
    public void createPayOrder(Activity activity, XPayInfo xPayInfo) {
        // The empty second argument is the payment config slot, which createCustomPayOrder fills.
        ApiClient.getInstance().createOrder(RequestBuilder.getInstance().createOrder(xPayInfo, ""), new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultCreateOrderBody resultCreateOrderBody = getBody(ResultCreateOrderBody.class);
                    if (resultCreateOrderBody != null) {
                        if (resultCreateOrderBody.getStatus().equals("ok")) {
                            if (resultCreateOrderBody.getOrder() != null) {
                                // The order id must be non-empty before any payment path starts.
                                if (resultCreateOrderBody.getOrder().getId() != null &&
                                        !TextUtils.isEmpty(resultCreateOrderBody.getOrder().getId())) {
                                    String orderId = resultCreateOrderBody.getOrder().getId();
                                    // Price and currency are kept in SdkFacade static fields for
                                    // later reporting. Null values leave the previous ones in
                                    // place.
                                    if (resultCreateOrderBody.getOrder().getPrice() != null) {
                                        SdkFacade.reportAmount = resultCreateOrderBody.getOrder().getPrice();
                                    }
                                    if (resultCreateOrderBody.getOrder().getCurrency() != null) {
                                        SdkFacade.reportCurrency = resultCreateOrderBody.getOrder().getCurrency();
                                    }
                                    //订单创建成功后开始下单支付
                                    if (resultCreateOrderBody.getOrder().getPay_method() != null &&
                                            resultCreateOrderBody.getOrder().getPay_method().size() > 0) {
                                        List<ResultCreateOrderPaymentMethod> payTypeList = resultCreateOrderBody.getOrder().getPay_method();
                                        // Exactly one payment method whose encoded type equals
                                        // SdkFacade's prefix (the test LocFragment makes) hands
                                        // the order id straight to the fusion pay listener. Any
                                        // other list, including several methods, goes to
                                        // Osxg_Middle.xodMeans.
                                        if (payTypeList.size() == 1 && SdkFacade.getInstance().prefix.equals(PasswordEncryptor.encode(payTypeList.get(0).getType()))) {
                                            if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                                Osxg_SDK.sCallBackListenerFusionPay.onSuccess(orderId);
                                            }
                                        } else {
                                            // On this path no pay listener is called here;
                                            // activity, pay info, order id and the whole order
                                            // body go to Osxg_Middle.xodMeans.
                                            Osxg_Middle.xodMeans(activity, xPayInfo, orderId, resultCreateOrderBody, "");
                                        }
                                    } else {
                                        // An empty method list fails the same way as a missing
                                        // one, with "cpTypeList is null".
                                        if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                            Osxg_SDK.sCallBackListenerFusionPay.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:" + "cpTypeList is null");
                                        }
                                    }
                                } else {
                                    if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                        Osxg_SDK.sCallBackListenerFusionPay.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:" + "orderId is null");
                                    }
                                }
                            } else {
                                if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                    Osxg_SDK.sCallBackListenerFusionPay.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:" + "resultCreateOrderBody.getOrder() is null");
                                }
                            }
                        } else {
                            // The server message is logged first and then passed to the listener
                            // unchanged.
                            Logger.error(resultCreateOrderBody.getErrmsg());
                            if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                                Osxg_SDK.sCallBackListenerFusionPay.onFail(resultCreateOrderBody.getErrmsg());
                            }
                        }
                    } else {
                        if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                            Osxg_SDK.sCallBackListenerFusionPay.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:" + "resultCreateOrderBody is null");
                        }
                    }
                } catch (Exception e) {
                    // Parse errors and exceptions from the branches above, including any from
                    // xodMeans, end here as a pay failure.
                    e.printStackTrace();
                    if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                        Osxg_SDK.sCallBackListenerFusionPay.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (Osxg_SDK.sCallBackListenerFusionPay != null) {
                    Osxg_SDK.sCallBackListenerFusionPay.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + t);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 创建自定义支付订单
     *
     * @param paymentConfig 订单参数
     * @param xPayInfo      充值参数
     */
    public void createCustomPayOrder(Activity activity, XPayInfo xPayInfo, String paymentConfig) {
        // The order is created with paymentConfig but no payment starts. Results go to
        // sCallBackListenerCustomPay, and the fusion pay listener is never called here.
        ApiClient.getInstance().createOrder(RequestBuilder.getInstance().createOrder(xPayInfo, paymentConfig), new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultCreateOrderBody resultCreateOrderBody = getBody(ResultCreateOrderBody.class);
                    if (resultCreateOrderBody != null) {
                        if (resultCreateOrderBody.getStatus().equals("ok")) {
                            if (resultCreateOrderBody.getOrder() != null) {
                                if (resultCreateOrderBody.getOrder().getId() != null &&
                                        !TextUtils.isEmpty(resultCreateOrderBody.getOrder().getId())) {
                                    String orderId = resultCreateOrderBody.getOrder().getId();
                                    // Price and currency are stored the same way as in
                                    // createPayOrder; null values keep the previous ones.
                                    if (resultCreateOrderBody.getOrder().getPrice() != null) {
                                        SdkFacade.reportAmount = resultCreateOrderBody.getOrder().getPrice();
                                    }
                                    if (resultCreateOrderBody.getOrder().getCurrency() != null) {
                                        SdkFacade.reportCurrency = resultCreateOrderBody.getOrder().getCurrency();
                                    }
                                    //订单创建成功后开始下单支付
                                    if (resultCreateOrderBody.getOrder().getPay_method() != null &&
                                            resultCreateOrderBody.getOrder().getPay_method().size() > 0) {
                                        if (resultCreateOrderBody.getOrder().getPay_method().size() != 0) {
                                            // Each server payment method becomes a WyOrderInfo
                                            // with its name, logo and type, in server order.
                                            List<WyOrderInfo> wyOrderInfoTypeList = new ArrayList<>();
                                            List<ResultCreateOrderPaymentMethod> payTypeList = resultCreateOrderBody.getOrder().getPay_method();
                                            for (int i = 0; i < payTypeList.size(); i++) {
                                                WyOrderInfo wyOrderInfo = new WyOrderInfo(payTypeList.get(i).getName(),payTypeList.get(i).getLogo(),payTypeList.get(i).getType());
                                                wyOrderInfoTypeList.add(wyOrderInfo);
                                            }
                                            //保存订单信息，由外部选择支付方式
                                            AppConfig.xodOrderBody = resultCreateOrderBody;
                                            AppConfig.xodOrderId = orderId;
                                            AppConfig.xodPayInfo = xPayInfo;
                                            // The listener gets the list only after the pending
                                            // order is stored in AppConfig, so it can pick a
                                            // method right away. A newer custom order overwrites
                                            // the stored one.
                                            if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                                                Osxg_SDK.sCallBackListenerCustomPay.onSuccess(wyOrderInfoTypeList);
                                            }
                                        }
                                    } else {
                                        // An empty method list is also reported as "payTypeList is
                                        // null".
                                        if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                                            Osxg_SDK.sCallBackListenerCustomPay.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:" + "payTypeList is null");
                                        }
                                    }
                                } else {
                                    if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                                        Osxg_SDK.sCallBackListenerCustomPay.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:" + "orderId is null");
                                    }
                                }
                            } else {
                                if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                                    Osxg_SDK.sCallBackListenerCustomPay.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:" + "resultCreateOrderBody.getOrder() is null");
                                }
                            }
                        } else {
                            Logger.error(resultCreateOrderBody.getErrmsg());
                            if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                                Osxg_SDK.sCallBackListenerCustomPay.onFail(resultCreateOrderBody.getErrmsg());
                            }
                        }
                    } else {
                        if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                            Osxg_SDK.sCallBackListenerCustomPay.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:" + "resultCreateOrderBody is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                        Osxg_SDK.sCallBackListenerCustomPay.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pay_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (Osxg_SDK.sCallBackListenerCustomPay != null) {
                    Osxg_SDK.sCallBackListenerCustomPay.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + t);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    public void loginWithResultBody(final Activity activity, final ResultLoginBody loginBody, final String loginType) {
        // Takes a login body obtained elsewhere and reports it through the login listener.
        // lastLoginBody and bindAccountId are set first, because a Facebook relogin started below
        // reads both in its callback.
        Osxg_Middle.isRemoveLoginView = false;
        if (lastLoginBody != null) {
            lastLoginBody = null;
        }
        if (loginBody != null) {
            lastLoginBody = loginBody;
        }
        bindAccountId = loginType;
        //fb是否绑定
        final String fbBind;
        // A missing body, user or flag gives "0"; only an exact "1" counts as linked.
        if (loginBody != null) {
            if (loginBody.getUser() != null) {
                if (loginBody.getUser().getFb_bind() != null && loginBody.getUser().getFb_bind().equals("1")) {
                    fbBind = "1";
                } else {
                    fbBind = "0";
                }
            } else {
                fbBind = "0";
            }
        } else {
            fbBind = "0";
        }
        // Uses the same Facebook token handling as handleLoginResult, but the third XUserInfo
        // field carries loginType instead of the actions string. An account not linked to Facebook
        // is reported with an empty open id and token. Callers must pass a body with a user,
        // because the reporting branches read it without checks.
        if (fbBind.equals("1")) {
            if (AccessToken.getCurrentAccessToken() != null) {
                // An active token is reported right away with its user id and token.
                if (AccessToken.isCurrentAccessTokenActive()) {
                    String openId = AccessToken.getCurrentAccessToken().getUserId();
                    String token = AccessToken.getCurrentAccessToken().getToken();
                    XUserInfo xUserInfo = new XUserInfo(loginBody.getUser().getId(), loginBody.getUser().getToken(), loginType, fbBind, openId, token, loginBody.getUser().getMobile_bind());
                    notifyLoginSuccess(xUserInfo);
                } else {
                    // Both refresh outcomes report success later, with "1" as the flag; a failed
                    // refresh sends an empty open id and token.
                    AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                        @Override
                        public void OnTokenRefreshed(AccessToken accessToken) {
                            String openId = accessToken.getUserId();
                            String token = accessToken.getToken();
                            XUserInfo xUserInfo = new XUserInfo(loginBody.getUser().getId(), loginBody.getUser().getToken(), loginType, "1", openId, token, loginBody.getUser().getMobile_bind());
                            notifyLoginSuccess(xUserInfo);
                        }

                        @Override
                        public void OnTokenRefreshFailed(FacebookException e) {
                            XUserInfo xUserInfo = new XUserInfo(loginBody.getUser().getId(), loginBody.getUser().getToken(), loginType, "1", "", "", loginBody.getUser().getMobile_bind());
                            notifyLoginSuccess(xUserInfo);
                        }
                    });
                }
            } else {//弹出fb登录框
                // getInstance() is this same singleton. The relogin callback later reports
                // lastLoginBody, set above, with bindAccountId, which now holds this loginType.
                getInstance().loginWithFacebookMode(activity, true);
            }
        } else {
            // On this path fbBind is "0", and the open id and token are empty.
            XUserInfo xUserInfo = new XUserInfo(loginBody.getUser().getId(), loginBody.getUser().getToken(), loginType, fbBind, "", "", loginBody.getUser().getMobile_bind());
            notifyLoginSuccess(xUserInfo);
        }
    }

    /**
     * 登录成功后保存用户信息并处理登录结果
     */
    public void onLoginSuccess(Activity activity, ResultLoginBody resultLoginBody, String loginType, String openId) {
        /* 保存用户登录信息 */
        SdkUtils.saveUserInfo(resultLoginBody, null);
        // Only the token is updated here, for an account already stored; saveLoginSession is what
        // inserts a new one. The loginType and openId parameters fill handleLoginResult's open id
        // and token slots. Callers in this class pass empty strings, so the Facebook state comes
        // from the account's link flag.
        AccountDao.updateToken(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
        handleLoginResult(activity, resultLoginBody, true, loginType, openId);
    }

    /**
     * @param verCode 验证码
     */
    public void loginByPhone(Activity activity, String areaCode, String phone, String verCode) {
        // The number is checked only when both area code and phone are given. If either is empty,
        // the request still goes out and the server decides.
        if (!TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(phone)) {
            // isValidPhoneNumber takes the phone first and the area code second.
            if (!SdkUtils.isValidPhoneNumber(phone, areaCode)) {
                if (Osxg_Middle.sLoginCallbackListener != null) {
                    Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_correct_phone_number", "string")));
                }
                return;
            }
        }
        // An empty code fails before any request is made.
        if (TextUtils.isEmpty(verCode)) {
            if (Osxg_Middle.sLoginCallbackListener != null) {
                Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_verification_code", "string")));
            }
            return;
        }
        // The resolved verification-code type is both the request type and ApiClient's type
        // argument, where the OAuth logins use "0".
        String loginTypeForce = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_phone_verification_code", "string"));
        // Area code, phone and code fill the sixth to eighth request slots, and no OAuth body is
        // sent.
        ApiClient.getInstance().login(RequestBuilder.getInstance().loginWithType("", "", "", loginTypeForce, "", areaCode, phone, verCode, "", null), loginTypeForce, new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // The phone number is stored with the saved account.
                                saveLoginSession(activity, resultLoginBody, "phone", true, "", "", phone);
                            } else {
                                if (Osxg_Middle.sLoginCallbackListener != null) {
                                    Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                }
                            }
                        } else {
                            // Both branches report the server message; phone login does not retry
                            // on "relogin".
                            if (resultLoginBody.getStatus().equals("relogin")) {
                                if (Osxg_Middle.sLoginCallbackListener != null) {
                                    Osxg_Middle.sLoginCallbackListener.onFail(resultLoginBody.getErrmsg());
                                }
                            } else {
                                if (Osxg_Middle.sLoginCallbackListener != null) {
                                    Osxg_Middle.sLoginCallbackListener.onFail(resultLoginBody.getErrmsg());
                                }
                            }
                            // The server message is logged for both statuses.
                            Logger.error(resultLoginBody.getErrmsg());
                        }
                    } else {
                        if (Osxg_Middle.sLoginCallbackListener != null) {
                            Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Osxg_Middle.sLoginCallbackListener != null) {
                        Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
                if (Osxg_Middle.sLoginCallbackListener != null) {
                    Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + t);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Oauth登录，结果回调融合登录监听
     *
     * @param loginType loginType
     * @param appId     app id
     * @param openId    open id
     * @param token     token
     * @param extend    扩展信息
     */
    public void loginWithOauthExtend(Activity activity, String loginType, String appId, String openId, String token, ReqLoginOauthUserExtend extend) {
        final ReqLoginOauthApp app = new ReqLoginOauthApp(appId);
        // extend goes into the OAuth user part; apart from that, the request matches
        // loginWithOauth.
        final ReqLoginOauthUser user = new ReqLoginOauthUser(openId, token, extend);
        final ReqLoginOauth reqLoginOauth = new ReqLoginOauth(app, user, loginType);
        ApiClient.getInstance().login(RequestBuilder.getInstance().loginWithType("", "", "", "0", "", "", "", "", "", reqLoginOauth), "0", new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // isSaveFb false sends the result to the fusion login listener and
                                // may show the bind-mobile prompt, instead of going through
                                // sLoginCallbackListener.
                                saveLoginSession(activity, resultLoginBody, loginType, false, openId, token, "");
                            } else {
                                // Every result of this method, including a missing user, goes to
                                // sCallBackListenerFusionSdkLogin.
                                if (Osxg_SDK.sCallBackListenerFusionSdkLogin != null) {
                                    Osxg_SDK.sCallBackListenerFusionSdkLogin.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                }
                                Logger.error("登录失败：resultLoginBody.getUser() is null");
                            }
                        } else {
                            if (Osxg_SDK.sCallBackListenerFusionSdkLogin != null) {
                                Osxg_SDK.sCallBackListenerFusionSdkLogin.onFail(resultLoginBody.getErrmsg());
                            }
                            Logger.error(resultLoginBody.getErrmsg());
                        }
                    } else {
                        if (Osxg_SDK.sCallBackListenerFusionSdkLogin != null) {
                            Osxg_SDK.sCallBackListenerFusionSdkLogin.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        }
                        Logger.error("登录失败：resultLoginBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Osxg_SDK.sCallBackListenerFusionSdkLogin != null) {
                        Osxg_SDK.sCallBackListenerFusionSdkLogin.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    }
                    Logger.error("登录失败：" + e);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
                if (Osxg_SDK.sCallBackListenerFusionSdkLogin != null) {
                    Osxg_SDK.sCallBackListenerFusionSdkLogin.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + t);
                }
                Logger.error("登录失败：" + t);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * facebook登录
     *
     * @param relogin true时登录结果返回当前账号信息，false时用facebook账号登录
     */
    public void loginWithFacebookMode(Activity activity, boolean relogin) {
        if (isFacebookSdkAvailable()) {
            initFacebookLogin(activity);
            // relogin true sets reloginMode, which returns the current account after the Facebook
            // step. False sets bindMode, which logs in with the Facebook account itself.
            // facebookConnectMode is left as it is, but onSuccess checks both of these modes
            // before it.
            if (relogin) {
                bindMode = false;
                reloginMode = true;
            } else {
                bindMode = true;
                reloginMode = false;
            }
            facebookLoginMode = false;
            // The click happens after the flags are set, so the callback sees the chosen mode.
            loginButton.performClick();
        } else {
            // Without the library, the failure goes to the login-info listener, not the login
            // listener.
            if (Osxg_SDK.sCallBackListenerLoginInfo != null) {
                Osxg_SDK.sCallBackListenerLoginInfo.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:There is no facebook service!");
            }
        }
    }

    /**
     * 检查是否集成Facebook SDK
     */
    private boolean isFacebookSdkAvailable() {
        // Detects the Facebook library by class name, so flows can report a failure instead of
        // calling into a library that is not there.
        return SdkFacade.getInstance().classExists("com.facebook.FacebookSdk");
    }

    /**
     * 上报第三方渠道ID
     *
     * @param appId appId
     * @param uid   userId
     */
    public void reportChannelId(String appId, String uid) {
        // The outcome reaches no listener. Only a null body is logged, and exceptions are printed.
        ApiClient.getInstance().fusionIdReport(RequestBuilder.getInstance().reportFusionId(appId, uid), new ResponseObserver<ResponseBody>(){
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);
                    if (resultPublicBody != null) {
                        resultPublicBody.getStatus().equals("ok");
                    } else {
                        Logger.errorLong("上报第三方渠道ID回调数据为null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 检查当前是否存在本地用户数据
     *
     * @return 不存在时返回true
     */
    private boolean hasNoLocalAccounts() {
        Cursor cursor = AccountDao.queryAllAccounts();
        // Only the count is read, and the cursor is closed right away.
        int count = cursor.getCount();
        cursor.close();
        // An empty table gives a count of 0 and so true, which makes autoLoginVisitor skip loading
        // the list.
        return count <= 0;
    }

    /**
     * 绑定Facebook
     */
    public void bindFacebook(String loginType, String appId, String openId, String token) {
        // The OAuth body, with no extend data, is built before the URL check.
        final ReqLoginOauthApp app = new ReqLoginOauthApp(appId);
        final ReqLoginOauthUser user = new ReqLoginOauthUser(openId, token, null);
        final ReqLoginOauth reqLoginOauth = new ReqLoginOauth(app, user, loginType);
        // With no bind URL in AppConfig or in preferences, the call returns without any callback
        // or toast.
        if (TextUtils.isEmpty(AppConfig.fbBindUrl) && TextUtils.isEmpty(PreferenceManager.getInstance().getString("BaseUrlFbBind"))) {
            return;
        }
        // RequestBuilder.login wraps only the OAuth body, and the answer is parsed as a
        // ResultPublicBody.
        ApiClient.getInstance().fbBind(RequestBuilder.getInstance().login(reqLoginOauth), new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);
                    if (resultPublicBody != null) {
                        // Each outcome goes to sCallBackListenerFbBind when it is set, otherwise
                        // to a toast.
                        if (resultPublicBody.getStatus().equals("ok")) {
                            // The bound open id and token go back to the bind listener; without a
                            // listener, only a toast is shown.
                            FbUserInfo fbUserInfo = new FbUserInfo(openId, token);
                            if (Osxg_SDK.sCallBackListenerFbBind != null) {
                                Osxg_SDK.sCallBackListenerFbBind.onSuccess(fbUserInfo);
                            } else {
                                ToastUtils.showToastError("success");
                            }
                        } else {
                            if (Osxg_SDK.sCallBackListenerFbBind != null) {
                                Osxg_SDK.sCallBackListenerFbBind.onFail(resultPublicBody.getErrmsg());
                            } else {
                                ToastUtils.showToastError(resultPublicBody.getErrmsg());
                            }
                        }
                    } else {
                        if (Osxg_SDK.sCallBackListenerFbBind != null) {
                            Osxg_SDK.sCallBackListenerFbBind.onFail("fail：resultPublicBody is null");
                        } else {
                            ToastUtils.showToastError("fail：resultPublicBody is null");
                        }
                        ToastUtils.showToast("fail：resultPublicBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Osxg_SDK.sCallBackListenerFbBind != null) {
                        Osxg_SDK.sCallBackListenerFbBind.onFail("fail:" + e);
                    } else {
                        ToastUtils.showToastError("fail:" + e);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (Osxg_SDK.sCallBackListenerFbBind != null) {
                    Osxg_SDK.sCallBackListenerFbBind.onFail("fail:" + t);
                } else {
                    ToastUtils.showToastError("fail:" + t);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 游戏服务端通知融合校验订单
     *
     * @param callback 校验回调
     */
    public void notifyOrderCheck(String appId, String authAppId, String orderId, String cpOrderId, String money, String discountedMoney,
                                 boolean flag, String cpExtInfo, String productId, String serverId, String roleId,
                                 CallBackListener<String> callback) {
        // Each call answers its own callback, since PlayBillingManager checks several purchases at
        // once. On a non-ok status, onFail also receives the token field of the response.
        ApiClient.getInstance().serverNotifyCheckOrder(RequestBuilder.getInstance().serverNotifyCheckOrder(appId, authAppId, orderId, cpOrderId, money, discountedMoney, flag, cpExtInfo, productId, serverId, roleId), new ResponseObserver<ResponseBody>(){
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultNotifyCheckOrderBody resultNotifyCheckOrderBody = getBody(ResultNotifyCheckOrderBody.class);
                    if (resultNotifyCheckOrderBody != null) {
                        if (resultNotifyCheckOrderBody.getStatus().equals("ok")) {
                            if (callback != null) {
                                callback.onSuccess(resultNotifyCheckOrderBody.getToken());
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(resultNotifyCheckOrderBody.getToken());
                            }
                        }
                    } else {
                        // A null body and a parse exception both fail with the plain text "fail";
                        // transport errors use "net work on error".
                        if (callback != null) {
                            callback.onFail("fail");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail("fail");
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (callback != null) {
                    callback.onFail("net work on error");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Oauth登录，activity为空时使用当前显示的Activity
     */
    public void loginWithOauthDefault(Activity activity, String loginType, String appId, String openId, String token) {
        // Without an activity, the main activity is preferred, then the top activity. If neither
        // exists, the login fails at once with "activity is null".
        if (activity == null) {
            if (Osxg_Middle.mainActivity != null) {
                activity = Osxg_Middle.mainActivity;
            } else if (ActivityHolder.getInstance().getTopActivity() != null) {
                activity = ActivityHolder.getInstance().getTopActivity();
            }
        }
        if (activity != null) {
            final ReqLoginOauthApp app = new ReqLoginOauthApp(appId);
            final ReqLoginOauthUser user = new ReqLoginOauthUser(openId, token, null);
            final ReqLoginOauth reqLoginOauth = new ReqLoginOauth(app, user, loginType);
            // activity is reassigned above, so it is copied into a local that is never reassigned,
            // which the observer can capture.
            Activity finalActivity = activity;
            ApiClient.getInstance().login(RequestBuilder.getInstance().loginWithType("", "", "", "0", "", "", "", "", "", reqLoginOauth), "0", new ResponseObserver<ResponseBody>("") {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                        if (resultLoginBody != null) {
                            if (resultLoginBody.getStatus().equals("ok")) {
                                if (resultLoginBody.getUser() != null) {
                                    // The resolved activity, not the possibly null argument, goes
                                    // on to saveLoginSession and any Facebook relogin it starts.
                                    saveLoginSession(finalActivity, resultLoginBody, loginType, true, openId, token, "");
                                } else {
                                    if (Osxg_Middle.sLoginCallbackListener != null) {
                                        Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                    }
                                    Logger.error("登录失败：resultLoginBody.getUser() is null");
                                }
                            } else {
                                if (Osxg_Middle.sLoginCallbackListener != null) {
                                    Osxg_Middle.sLoginCallbackListener.onFail(resultLoginBody.getErrmsg());
                                }
                                Logger.error(resultLoginBody.getErrmsg());
                            }
                        } else {
                            if (Osxg_Middle.sLoginCallbackListener != null) {
                                Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                            }
                            Logger.error("登录失败：resultLoginBody is null");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (Osxg_Middle.sLoginCallbackListener != null) {
                            Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                        }
                        Logger.error("登录失败：" + e);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    t.printStackTrace();
                    if (Osxg_Middle.sLoginCallbackListener != null) {
                        Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + t);
                    }
                    Logger.error("登录失败：" + t);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        } else {
            if (Osxg_Middle.sLoginCallbackListener != null) {
                Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",activity is null");
            }
        }
    }

    /**
     * 手机号获取验证码
     *
     * @param areaCode    国际号区号
     * @param phoneNumber 手机号
     */
    public void sendSmsCode(String areaCode, String phoneNumber) {
        // Same rule as phone login: the number is checked only when both parts are given.
        if (!TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(phoneNumber)) {
            if (!SdkUtils.isValidPhoneNumber(phoneNumber, areaCode)) {
                if (Osxg_SDK.sCallBackListenerGetVerificationCode != null) {
                    Osxg_SDK.sCallBackListenerGetVerificationCode.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_correct_phone_number", "string")));
                }
                return;
            }
        }
        // The resolved wy_sms_code_login string is sent with the request as the purpose of the
        // code.
        String smsPurpose = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_login", "string"));
        ApiClient.getInstance().getVerificationCode(RequestBuilder.getInstance().sendSmsCode(areaCode, phoneNumber, smsPurpose), new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultSmsCodeBody body = getBody(ResultSmsCodeBody.class);
                    if (body != null) {
                        if (body.getStatus().equals("ok")) {
                            // Success reports the resolved wy_sms_code_send text, not anything
                            // from the server.
                            if (Osxg_SDK.sCallBackListenerGetVerificationCode != null) {
                                Osxg_SDK.sCallBackListenerGetVerificationCode.onSuccess(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_send", "string")));
                            }
                        } else {
                            Logger.errorLong(body.getErrmsg());
                            if (Osxg_SDK.sCallBackListenerGetVerificationCode != null) {
                                Osxg_SDK.sCallBackListenerGetVerificationCode.onFail(body.getErrmsg());
                            }
                        }
                    } else {
                        // A null body is reported with the resolved wy_sms_code_send_error text.
                        if (Osxg_SDK.sCallBackListenerGetVerificationCode != null) {
                            Osxg_SDK.sCallBackListenerGetVerificationCode.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_send_error", "string")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Osxg_SDK.sCallBackListenerGetVerificationCode != null) {
                        Osxg_SDK.sCallBackListenerGetVerificationCode.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_send_error", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (Osxg_SDK.sCallBackListenerGetVerificationCode != null) {
                    Osxg_SDK.sCallBackListenerGetVerificationCode.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + t);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * load local db accounts
     */
    public List<UserInfo> loadLocalAccounts() {
        List<UserInfo> infos = new ArrayList<>();
        Cursor cursor = AccountDao.queryAllAccounts();
        // AccountCursor wraps the raw cursor and builds a UserInfo from each row.
        AccountCursor accountCursor = new AccountCursor(cursor);
        try {
            // Rows come back in the DAO's order. The cursor is closed even if reading a row
            // throws.
            accountCursor.moveToFirst();
            while (!accountCursor.isAfterLast()) {
                UserInfo info = accountCursor.getAccountInfo();
                // Rows that yield no UserInfo are skipped, so the list can be shorter than the row
                // count.
                if (info != null) infos.add(info);
                accountCursor.moveToNext();
            }
        } finally {
            accountCursor.close();
        }
        return infos;
    }

    public void refreshFacebookToken(final Activity activity) {
        // An active token starts the helper login directly, and an expired one is refreshed first.
        // A failed refresh, or no token at all, opens the Facebook button in connect mode, whose
        // success callback then starts the helper login.
        if (AccessToken.getCurrentAccessToken() != null) {
            if (AccessToken.isCurrentAccessTokenActive()) {
                FacebookHelper.getInstance().startLogin(activity);
            } else {
                AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                    @Override
                    public void OnTokenRefreshed(AccessToken accessToken) {
                        FacebookHelper.getInstance().startLogin(activity);
                    }

                    @Override
                    public void OnTokenRefreshFailed(FacebookException e) {
                        // A failed refresh runs the same connect setup as the no-token branch
                        // below, from inside the refresh callback.
                        initFacebookLogin(activity);
                        bindMode = false;
                        facebookLoginMode = false;
                        facebookConnectMode = true;
                        loginButton.performClick();//聚焦点击
                    }
                });
            }
        } else {
            initFacebookLogin(activity);
            bindMode = false;
            facebookLoginMode = false;
            facebookConnectMode = true;
            loginButton.performClick();//聚焦点击
        }
    }

    /**
     * Delegates directly; the result comes back to activity's onActivityResult.
     */
    public void startGoogleLogin(Activity activity) {
        launchGoogleLoginActivity(activity);
    }

    public void launchGoogleLoginActivity(Activity fromActivity) {
        // The intent is explicit, so only GoogleLoginActivity opens.
        Intent googleLoginActivity = new Intent(fromActivity, GoogleLoginActivity.class);
        // The same code goes in as an extra and as the request code, so fromActivity's
        // onActivityResult sees GoogleLoginActivity.requestCodeBind.
        googleLoginActivity.putExtra("requestCode", GoogleLoginActivity.requestCodeBind);
        fromActivity.startActivityForResult(googleLoginActivity, GoogleLoginActivity.requestCodeBind);
    }

    public void autoLoginVisitor(Activity activity) {
        UserInfo userInfo = null;
        // The count query runs first, so an empty table skips loading the list.
        if (!hasNoLocalAccounts()) {
            List<UserInfo> userInfoList = loadLocalAccounts();
            if (userInfoList != null && userInfoList.size() > 0) {
                // When several visitor accounts are stored, the first (newest) in the list is used.
                for (UserInfo item : userInfoList) {
                    // The type is compared with the resolved wy_login_type_visitor text, the same
                    // text saveLoginSession stores for visitor and unknown login types.
                    String type = item.getLoginType();
                    if (type.equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_visitor", "string")))) {
                        userInfo = item;
                        break;
                    }
                }
                if (userInfo != null) {
                    if (userInfo.getLoginType().equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_visitor", "string")))) {
                        // A stored visitor is checked by its token; the return keeps the fallback
                        // below from also running.
                        checkAccessToken(activity ,userInfo, SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_check_token", "string")));
                        return;
                    }
                }
            }
        }
        // With no stored visitor, the server is asked with type "0" and no account. A successful
        // answer is saved as a new visitor session.
        checkAccessToken(activity,null, "0");
    }
}
