/*
 * Drives the account login and register screens. validateInput checks the fields and asks the view
 * to start login, login sends encrypted credentials through the AccountDataSource, and each reply
 * is parsed into a ResultLoginBody. A successful reply is stored by saveLoginAndProceed, which
 * then hands over to handleLoginResult to apply server actions, forward the result to
 * LoginManager, and either show a mobile-bind prompt or close the login view. Every failure path
 * shows a message and dismisses the loading view.
 */
package com.app.core;

import android.app.Activity;
import android.text.TextUtils;

import com.elmeza.api.info.UserInfo;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginActions;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;

import java.util.List;

/**
 * 账号登录相关的逻辑处理
 *
 */
public class LoginPresenter implements AccountLoginPresenter {

    /**
     * The screen this presenter reads input from and reports results to.
     */
    private AccountLoginView view;
    /**
     * Data source that sends login and register requests and saves accounts.
     */
    private AccountDataSource presenter;

    public LoginPresenter(AccountLoginView view, AccountDataSource presenter) {
        this.view = view;
        this.presenter = presenter;
        // The view learns its presenter here, before any other call.
        view.setPresenter(this);
    }

    // 处理登录成功后的结果，设置相关配置和UI
    private void handleLoginResult(Activity activity, UserInfo userInfo, ResultLoginBody body) {
        // Scans the server actions: any subscribe entry sets the subscription flag, and each
        // mobile entry sets the bind mode, so the last mobile entry wins; for example actions
        // [mobile force 0, mobile force 1] give mobile_must.
        List<ResultLoginActions> actions = body.getActions();
        boolean subscribeAction = false;
        String bindAction = "";

        if (actions != null && actions.size() > 0) {
            for (ResultLoginActions resulLoginActions : actions) {
                String type = resulLoginActions.getType();
                if (type.equals("subscribe")) {
                    subscribeAction = true;
                }
                if (type.equals("mobile")) {
                    if (resulLoginActions.getForce().equals("1")) {
                        bindAction = "mobile_must";
                    } else {
                        bindAction = "mobile";
                    }
                }
            }
        }
        // Stored globally even when false, clearing any flag from an earlier login.
        AppConfig.isSubscribe = subscribeAction;

        // UI层处理登录成功后的逻辑
        LoginManager.getInstance().loginWithResultBody(activity, body, bindAction);
        if (!bindAction.equals("")) {
            // 当前需要进行手机号码绑定
            view.dismissLoading();
            // A forced bind always prompts and skips closeLoginView below.
            if (bindAction.equals("mobile_must")) {
                // 强制绑定手机号码
                view.showMobileBindPrompt(userInfo, "mobile_must");
                return;
            } else {
                if (bindAction.equals("mobile")) {
                    // 普通绑定手机号码
                    boolean value = PreferenceManager.getInstance().getBoolean(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_no_remind_again", "string")), false);
                    // Without the no-remind preference set, the optional bind prompt is always
                    // shown.
                    if (!value) {
                        view.showMobileBindPrompt(userInfo, "mobile");
                        return;
                    } else {
                        // With no-remind set, the prompt returns once 24 * 60 * 60 * 1000 =
                        // 86,400,000 ms have passed since the stored time; a time stored 10 hours
                        // ago closes the view without prompting.
                        long time = PreferenceManager.getInstance().getLong("key_no_remind_again_time");
                        if ((System.currentTimeMillis() - time) >= 24 * 60 * 60 * 1000) {
                            view.showMobileBindPrompt(userInfo, "mobile");
                            return;
                        }
                    }
                }
            }
        } else {
            view.dismissLoading();
        }
        // Reached when there is no bind action or an optional bind prompt is suppressed; loading
        // was already dismissed on both paths.
        view.closeLoginView();
    }

    // 保存登录信息并处理登录结果
    private void saveLoginAndProceed(Activity activity, ResultLoginBody body,
                                     String account, String password, String accountToken) {
        // A created value of 1 marks a new account, which is reported as a WyAccount registration
        // before the user info is saved.
        if (body.getUser().getCreated() != null) {
            if (body.getUser().getCreated().equals("1")) {
                SdkFacade.getInstance().reportRegistration("WyAccount", body.getUser().getId());
            }
        }

        SdkUtils.saveUserInfo(body, null);
        // The password stored here is the encrypted value from login, not the raw text, and the
        // login type comes from the wy_login_type_wk_account resource.
        presenter.saveAccount(body.getUser().getId(), account, password,
                body.getUser().getToken(),
                SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_wk_account", "string")), accountToken);

        // The UserInfo passed on to bind prompts mirrors the saved account, with an empty sixth
        // field and the current time.
        UserInfo userInfo = new UserInfo(body.getUser().getId(), account, password,
                body.getUser().getToken(),
                SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_wk_account", "string")),
                "", System.currentTimeMillis());

        handleLoginResult(activity, userInfo, body);
    }

    /**
     * Nothing to prepare; work starts only from validateInput or login.
     */
    @Override
    public void start() {
    }

    /**
     * isLoginView is true on the login layout and false on the register layout.
     */
    @Override
    public void login(Activity activity, boolean isLoginView) {
        String account = view.getAccountName();
        // The password is encrypted once here, and that same value is both sent and later saved.
        String password = PasswordEncryptor.encrypt(view.getPasswordText());

        if (isLoginView) {
            presenter.login(account, password, new ResponseObserver<ResponseBody>("") {
                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    // Network errors only dismiss loading after the base observer handles them.
                    super.onError(e);
                    view.dismissLoading();
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    // super.onNext runs first, and getBody then reads the reply as a
                    // ResultLoginBody.
                    super.onNext(responseBody);
                    try {
                        ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                        if (resultLoginBody != null) {
                            // Only status ok with a user proceeds; a null status throws inside the
                            // try and, like any exception from saving or handling, ends in the
                            // catch with the wy_login_fail message.
                            if (resultLoginBody.getStatus().equals("ok")) {
                                if (resultLoginBody.getUser() != null) {
                                    saveLoginAndProceed(activity, resultLoginBody, account, password, "");
                                } else {
                                    view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + "resultLoginBody.getUser() is null");
                                    view.dismissLoading();
                                }
                            } else {
                                // A non-ok status shows the server's error text as is.
                                Logger.errorLong(resultLoginBody.getErrmsg());
                                view.showMsg(resultLoginBody.getErrmsg());
                                view.dismissLoading();
                            }
                        } else {
                            view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + "resultLoginBody is null");
                            view.dismissLoading();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                        view.dismissLoading();
                    }
                }

                // onSubscribe keeps no Disposable, so this presenter cannot cancel the request.
                @Override
                public void onSubscribe(Disposable d) {
                }
            });
        } else {
            // Registration sends the same account and encrypted password through
            // presenter.register; its messages use wy_register_fail.
            presenter.register(account, password, new ResponseObserver<ResponseBody>("") {
                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    view.dismissLoading();
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                        if (resultLoginBody != null) {
                            // Same result handling as the login branch above.
                            if (resultLoginBody.getStatus().equals("ok")) {
                                if (resultLoginBody.getUser() != null) {
                                    saveLoginAndProceed(activity, resultLoginBody, account, password, "");
                                } else {
                                    view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_register_fail", "string")) + ",msg:" + "resultLoginBody.getUser() is null");
                                    view.dismissLoading();
                                }
                            } else {
                                view.showMsg(resultLoginBody.getErrmsg());
                                view.dismissLoading();
                                Logger.errorLong(resultLoginBody.getErrmsg());
                            }
                        } else {
                            view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_register_fail", "string")) + ",msg:" + "resultLoginBody is null");
                            view.dismissLoading();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_register_fail", "string")) + ",msg:" + e);
                        view.dismissLoading();
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                }
            });
        }
    }

    /**
     * Checks run in order and stop at the first failure: the account must match
     * SdkUtils.matchesRegex, the password must be non-empty, and its length must reach the
     * wy_pwd_min_length integer. For example, with a minimum of 6, a 5-character password shows
     * wy_pwd_length. Only when all pass is view.startLogin called.
     */
    @Override
    public void validateInput() {
        String userName = view.getAccountName();
        String password = view.getPasswordText();
        if (!SdkUtils.matchesRegex(userName)) {
            view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_right_account", "string")));
        } else {
            if (TextUtils.isEmpty(password)) {
                view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_pwd", "string")));
            } else {
                if (password.length() < SdkUtils.getInteger(SdkUtils.getResourceId("wy_pwd_min_length", "integer"))) {
                    view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pwd_length", "string")));
                } else {
                    view.startLogin();
                }
            }
        }
    }
}
