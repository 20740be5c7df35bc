/*
 * Drives the visitor page through two flows that share one pattern: a model call, a
 * ResponseObserver whose reply is read as ResultLoginBody, then either storage plus
 * view.onLoginResult or a message. registerVisitor stores a brand-new account and dismisses the
 * dialog on any failure; loginAgain updates the given UserInfo in place and, on any failure, opens
 * the switch-account page without dismissing. Both write AppConfig.visitorUid and visitorToken
 * only on success.
 */
package com.app.core;

import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginUser;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Presenter of the visitor page: creates a visitor account, or logs the stored visitor in again
 * with its token. A visitor session that goes through is kept in AppConfig.visitorUid and
 * visitorToken, the fallback of the Facebook relogin.
 */
public class VisitorAuthPresenter implements VisitorLoginPresenter {

    private VisitorLoginView view;
    private VisitorAuthContract model;

    public VisitorAuthPresenter(VisitorLoginView view, VisitorAuthContract model) {
        this.view = view;
        this.model = model;
        // The view gets its presenter here, so the view must exist before construction and the
        // presenter is usable as soon as it returns.
        view.setPresenter(this);
    }

    /**
     * On success the new account is stored, its name and password are shown on the page, and the
     * page finishes the login (onLoginResult). Any failure shows a message and closes the page.
     */
    @Override
    public void registerVisitor() {
        model.loginAsVisitor(new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // getBody is only called after super.onNext has received the body; both handlers
                // keep this order.
                super.onNext(responseBody);
                try {
                    ResultLoginBody body = getBody(ResultLoginBody.class);
                    // Checks run in order: no body, status other than "ok", then no user; each
                    // ends in fail, so a bad reply never reaches storage.
                    if (body == null) {
                        fail(loginFail() + ",msg:resultLoginBody is null");
                    } else if (!"ok".equals(body.getStatus())) {
                        Logger.errorLong(body.getErrmsg());
                        fail(body.getErrmsg());
                    } else if (body.getUser() == null) {
                        fail(loginFail() + ",msg:resultLoginBody.getUser() is null");
                    } else {
                        ResultLoginUser user = body.getUser();
                        // Registration is reported only when created is exactly "1"; a reply for
                        // an existing visitor account skips it.
                        if ("1".equals(user.getCreated())) {
                            SdkFacade.getInstance().reportRegistration("visitor", user.getId());
                        }
                        String loginType = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_visitor", "string"));
                        // Stored like every other login: the password only in encrypted form.
                        String pwd = PasswordEncryptor.encrypt(user.getPassword());
                        // The account is stored with the encrypted password and an empty phone
                        // before AppConfig and the view are touched.
                        model.saveLoginSession(user.getId(), user.getName(), pwd, user.getToken(), loginType, "");
                        AppConfig.visitorUid = user.getId();
                        AppConfig.visitorToken = user.getToken();
                        // showAccount fills the account text and showPassword the password text.
                        view.showAccount(user.getName());
                        // The page is shown the plain password from the reply, while storage and
                        // the UserInfo below get the encrypted pwd.
                        view.showPassword(user.getPassword());
                        // The login time is the device clock at this moment, in milliseconds.
                        view.onLoginResult(new UserInfo(user.getId(), user.getName(), pwd, user.getToken(),
                                loginType, "", System.currentTimeMillis()), body);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fail(loginFail() + ",msg:" + e);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                fail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * On success the new token is stored and the page finishes the login. When the server asks
     * for a relogin, or the check fails, the switch-account page opens with this account, so it
     * can be logged in with its password (showSwitchAccount).
     */
    @Override
    public void loginAgain(final UserInfo userInfo) {
        // The account is saved through SdkUtils before the server check, whatever the reply turns
        // out to be.
        SdkUtils.saveUserInfo(null, userInfo);
        model.checkLoginToken(userInfo.getUid(), userInfo.getAccount(), userInfo.getPwd(), new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                ResultLoginBody body = getBody(ResultLoginBody.class);
                if (body != null && "ok".equals(body.getStatus()) && body.getUser() != null) {
                    ResultLoginUser user = body.getUser();
                    model.saveCredentials(user.getId(), user.getToken());
                    AppConfig.visitorUid = user.getId();
                    AppConfig.visitorToken = user.getToken();
                    // The caller's UserInfo is changed in place, so it carries the new uid and
                    // token after this.
                    userInfo.setUid(user.getId());
                    userInfo.setToken(user.getToken());
                    view.showAccount(userInfo.getAccount());
                    view.onLoginResult(userInfo, body);
                    return;
                }
                // Example: status "relogin" shows no message and goes straight to the switch page;
                // status "ok" with no user falls through to the errmsg branch.
                if (body == null) {
                    view.showMsg(loginFail() + ",msg:resultLoginBody is null");
                } else if (!"relogin".equals(body.getStatus())) {
                    Logger.errorLong(body.getErrmsg());
                    view.showMsg(body.getErrmsg());
                }
                view.showSwitchAccount(userInfo);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
                view.showSwitchAccount(userInfo);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Shows the message, then dismisses the dialog; loginAgain never calls this, so its failures
     * leave the page open.
     */
    private void fail(String msg) {
        view.showMsg(msg);
        view.dismissDialog();
    }

    private static String loginFail() {
        return SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string"));
    }
}
