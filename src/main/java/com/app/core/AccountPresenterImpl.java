/*
 * login saves the chosen user, then requestLogin sends its account, password and the account login
 * type through the model's checkSession. onNext parses the reply: a non-ok status, a missing body
 * or a missing user ends in showMsg and onLoginFailed, while success copies uid and token into the
 * user and goes on to handleLoginResult. That method chooses between the bind-phone prompt and
 * closing the login view from the reply's actions and the stored preferences. The view and model
 * are fixed at construction, and every callback goes to that one view.
 */
package com.app.core;

import android.app.Activity;

import com.elmeza.api.info.UserInfo;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginActions;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;

import java.util.List;

/**
 * Presenter for account login. It stores the user, calls checkSession, and routes the result to
 * the view.
 */
public class AccountPresenterImpl implements AccountPresenter {
    /**
     * Set once in the constructor and used later from the network callbacks.
     */
    private AccountView view;
    private UserInfoStore model;

    public AccountPresenterImpl(AccountView view, UserInfoStore model) {
        this.view = view;
        this.model = model;
        // Both fields are already set when the view gets the presenter, so the view may call back
        // into it right away.
        view.setPresenter(this);
    }

    @Override
    public void login(Activity activity, UserInfo user) {
        // The user is saved before the request goes out, so it is stored even if the login then
        // fails.
        SdkUtils.saveUserInfo(null, user);
        // The login type comes from the wy_login_type_wk_account string resource on every call.
        requestLogin(activity, user, SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_wk_account", "string")));
    }

    /**
     * Success path only. It stores the result and the user, reads the actions, and then either
     * shows the mobile bind prompt or finishes the login.
     */
    private void handleLoginResult(Activity activity, UserInfo userInfo, ResultLoginBody data) {
        view.hideLoading();
        // The reply and the user go to separate stores: SdkUtils takes the reply body, and the
        // model takes the user, which now carries the new uid and token.
        SdkUtils.saveUserInfo(data, null);
        model.saveUser(userInfo);
        boolean isSubscribe = false;
        String bindAction = "";
        // Any "subscribe" action sets the flag. A "mobile" action gives "mobile_must" when force
        // is "1", and "mobile" otherwise. If there are several, the last mobile action wins. A
        // null type or force throws here, and the catch in onNext reports it as a login failure.
        List<ResultLoginActions> actions = data.getActions();
        if (actions != null && actions.size() > 0) {
            for (ResultLoginActions action : actions) {
                if (action.getType().equals("subscribe")) {
                    isSubscribe = true;
                }

                if (action.getType().equals("mobile")) {
                    if (action.getForce().equals("1")) {
                        bindAction = "mobile_must";
                    } else {
                        bindAction = "mobile";
                    }
                }
            }
        }
        // Overwritten on every successful login, so a reply without a subscribe action clears an
        // earlier true.
        AppConfig.isSubscribe = isSubscribe;
        // This runs before any prompt, so it happens even when the user is about to be asked to
        // bind a mobile number.
        LoginManager.getInstance().loginWithResultBody(activity, data, bindAction);
        if (!bindAction.equals("")) {
            if (bindAction.equals("mobile_must")) {
                view.showBindPhone(userInfo, "mobile_must");
                return;
            } else if (bindAction.equals("mobile")) {
                // In "mobile" mode the prompt is shown unless the no-remind-again flag is set.
                // Even with the flag set, the prompt returns once the stored time is 24 h
                // (86,400,000 ms) old.
                if (!PreferenceManager.getInstance().getBoolean(
                        SdkUtils.getStringOrEmpty(
                                SdkUtils.getResourceId("wy_key_no_remind_again", "string")
                        ), false
                )) {
                    view.showBindPhone(userInfo, "mobile");
                    return;
                }
                // For example, if the flag was stored at 10:00 and the login is at 18:00, 8 h have
                // passed, which is under 24 h, so the view closes without a prompt; at 10:01 the
                // next day the prompt shows.
                long noRemindAgainVal = PreferenceManager.getInstance().getLong("key_no_remind_again_time");
                // 24 * 60 * 60 * 1000 is computed as an int, 86,400,000, well within int range,
                // before it is compared as a long.
                if (System.currentTimeMillis() - noRemindAgainVal < 24 * 60 * 60 * 1000) {
                    view.closeLoginView();
                    return;
                }
                view.showBindPhone(userInfo, "mobile");
                return;
            }
        }
        // Reached when no mobile action came back, so bindAction is still empty.
        view.closeLoginView();
    }

    private void requestLogin(final Activity activity, final UserInfo user, final String loginType) {
        // Account and password come from the stored user, so the password is sent exactly as it
        // was saved.
        model.checkSession(user.getAccount(), user.getPwd(), loginType, new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(Throwable e) {
                // The superclass handles the error first; the view then only leaves the loading
                // state, and no message is shown from here.
                super.onError(e);
                view.onLoginFailed();
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // getBody takes no body argument, so the reply reaches it through this superclass
                // call, which must come first.
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        // A status other than "ok" shows the server's errmsg and stops. Uid and
                        // token are copied only after the status is ok and a user is present.
                        if (!resultLoginBody.getStatus().equals("ok")) {
                            view.showMsg(resultLoginBody.getErrmsg());
                            view.onLoginFailed();
                            Logger.errorLong(resultLoginBody.getErrmsg());
                            return;
                        }
                        if (resultLoginBody.getUser() != null) {
                            user.setUid(resultLoginBody.getUser().getId());
                            user.setToken(resultLoginBody.getUser().getToken());
                            // The phone number is cleared on every successful login.
                            user.setPhone("");
                            handleLoginResult(activity, user, resultLoginBody);
                        } else {
                            // The appended text names the check that failed, which tells a missing
                            // user apart from a missing body.
                            view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                            view.onLoginFailed();
                        }
                    } else {
                        view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        view.onLoginFailed();
                    }
                } catch (Exception e) {
                    // Exceptions from handleLoginResult also land here, so every failure path
                    // hides the loading state.
                    e.printStackTrace();
                    view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                    view.onLoginFailed();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    @Override
    public void loadAccounts() {
        // The model's list is passed on as is, in whatever order getUserList returns it.
        view.showAccountList(model.getUserList());
    }

    @Override
    public void deleteAccount(String uid) {
        // Only the stored data changes; the list on screen is not reloaded here, so it needs
        // another loadAccounts.
        model.removeUser(uid);
    }
}
