/*
 * Runs the phone-login page: it checks the dialing code and number, requests an SMS code, logs in
 * with that code, then saves the account and decides whether to prompt for a phone binding or
 * close the dialog. Data flows from the view's fields into the PhoneLoginApi model, and the raw
 * reply is parsed by a ResponseObserver subclass and turned into view calls. Both requests use the
 * same input check and report every failure through showMsg. On a successful login, the global
 * subscribe flag and LoginManager are updated before the view is told what to show next.
 */
package com.app.core;

import android.app.Activity;
import android.text.TextUtils;

import com.elmeza.api.info.UserInfo;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginActions;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;
import com.elmeza.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;

import java.util.List;

/**
 * 對登陸注成功，失敗等狀態的統一處理
 * Presenter of the phone-login page: sends the SMS code, logs in with it and lists the dialing
 * codes. The constructor registers it with the view.
 */
public class PhoneLoginPresenter {
    /**
     * 账号和登陸的  接口之間的交互
     */
    private PhoneLoginApi accountApi;

    /**
     * Every check message, dialog and page change goes through this view, which is set once in the
     * constructor.
     */
    private PhoneLoginView loginView;

    /**
     * The view gets its presenter here, so loginView must be non-null.
     */
    public PhoneLoginPresenter(PhoneLoginView loginView, PhoneLoginApi accountApi) {
        this.accountApi = accountApi;
        this.loginView = loginView;
        // After construction returns, the page can call sendVerificationCode, login and
        // requestAreaList on this presenter.
        loginView.setPresenter(this);
    }

    /**
     * Reads the dialing code and full number from the view, checks them, and asks the model to
     * send an SMS; every reply ends in a message, a countdown or a tip dialog.
     */
    public void sendVerificationCode() {
        String areaCode = loginView.getAreaCode();
        String phone = loginView.getFullPhone();
        // An empty field or a number that fails validation is rejected before any request.
        if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(phone) || !SdkUtils.isValidPhoneNumber(phone, areaCode)) {
            // One prompt covers an empty code, an empty number and a pair that fails the number
            // check.
            loginView.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_correct_phone_number", "string")));
            return;
        }
        // The empty tag means this observer's log lines get no prefix.
        accountApi.sendSmsCode(areaCode, phone, new ResponseObserver<ResponseBody>("") {
            // The Disposable is not kept, so this request cannot be cancelled from here.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // super.onNext reads and stores the body text first; without this call getBody has
                // no text to parse and returns null.
                super.onNext(responseBody);
                try {
                    // Null here covers both a reply that could not be read and one that is not
                    // JSON of this shape.
                    ResultSmsCodeBody resultSmsCodeBody = getBody(ResultSmsCodeBody.class);
                    String msg;
                    if (resultSmsCodeBody != null) {
                        // A null status throws, and the catch below shows the send-error message
                        // with the exception text.
                        if (resultSmsCodeBody.getStatus().equals("ok")) {
                            // The countdown starts before the message is chosen, so it also runs
                            // when the tip dialog is shown instead.
                            loginView.startCountDown();
                            // A server tip replaces the default "sent" message, and the return
                            // skips showMsg.
                            if (resultSmsCodeBody.getTip() != null && !TextUtils.isEmpty(resultSmsCodeBody.getTip())) {
                                loginView.showConfirmDialog(resultSmsCodeBody.getTip());
                                return;
                            }
                            msg = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_send", "string"));
                        } else {
                            // The server's error text is both logged and shown unchanged.
                            Logger.errorLong(resultSmsCodeBody.getErrmsg());
                            msg = resultSmsCodeBody.getErrmsg();
                        }
                    } else {
                        // A missing body shows the generic error plus a fixed diagnostic suffix.
                        msg = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_send_error", "string")) + ",msg:resultSmsCodeBody is null";
                    }
                    // Only the error branch, the default "sent" branch and the missing-body branch
                    // reach this line, because the tip branch has already returned.
                    loginView.showMsg(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception's toString is appended, so the message shows the exception's
                    // class and text after ",msg:".
                    loginView.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_send_error", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure before any reply is only logged by the base class, and the page shows
                // no message for it.
                super.onError(e);
            }
			
			@Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Uses the same check as sendVerificationCode and also needs a non-empty code; on success the
     * model logs in, and the reply decides between saving the login and showing an error.
     */
    public void login(Activity activity) {
        String areaCode = this.loginView.getAreaCode();
        String phone = this.loginView.getFullPhone();
        // Like sendVerificationCode, login requires both fields to be filled and valid.
        if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(phone) || !SdkUtils.isValidPhoneNumber(phone, areaCode)) {
            this.loginView.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_correct_phone_number", "string")));
            return;
        }
        // An empty code field shows the verification-code prompt.
        String smsCode = this.loginView.getVerifyCode();
        if (TextUtils.isEmpty(smsCode)) {
            this.loginView.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_verification_code", "string")));
            return;
        }
        // The activity is passed on to the model and later to LoginManager through
        // saveLoginAndNotify.
        this.accountApi.login(activity, areaCode, phone, smsCode, new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // As in sendVerificationCode, the body text has to be stored before getBody can
                // parse it.
                super.onNext(responseBody);
                String errmsg;
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        // A null status throws here, and the catch below shows the login-failed
                        // message with the exception text.
                        if (!resultLoginBody.getStatus().equals("ok")) {
                            Logger.errorLong(resultLoginBody.getErrmsg());
                            errmsg = resultLoginBody.getErrmsg();

                        } else if (resultLoginBody.getUser() != null) {
                            // The registration report runs before anything is saved.
                            if ("1".equals(resultLoginBody.getUser().getCreated())) {
                                // reportRegistration gets the label "mobile" and the user's id
                                // only when created is exactly "1".
                                SdkFacade.getInstance().reportRegistration("mobile", resultLoginBody.getUser().getId());
                            }
                            // Return so the failure message below is skipped on success.
                            saveLoginAndNotify(activity, resultLoginBody, phone);
                            return;
                        } else {
                            // A success status with no user object still counts as a failed login.
                            errmsg = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null";
                        }
                    } else {
                        errmsg = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:resultLoginBody is null";
                    }
                    // Only the three failure branches reach this line; success has already
                    // returned.
                    loginView.showMsg(errmsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    loginView.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
			
			@Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Fills the area list at once from the model's array, with no network request.
     */
    public void requestAreaList() {
        this.loginView.showAreaList(accountApi.getCountryCodes());
    }

    /**
     * 登錄成功保存用戶信息.
     */
    private void saveLoginAndNotify(final Activity activity, ResultLoginBody resultLoginBody, String phone) {
        // The database copy gets the encrypted password; the UserInfo built below keeps the value
        // from the response. The full phone number is stored in the account's phone column.
        SdkUtils.saveUserInfo(resultLoginBody, null);

        // The login type saved here comes from the same string resource the login request used, so
        // the stored account and the UserInfo record the same type.
        accountApi.saveAccount(resultLoginBody.getUser().getId(),
                resultLoginBody.getUser().getName(),
                PasswordEncryptor.encrypt(resultLoginBody.getUser().getPassword()),
                resultLoginBody.getUser().getToken(),
                SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_phone_verification_code", "string")), phone);

        // The phone is left empty and the timestamp is the current time.
        handleLoginActions(activity, new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(),
                resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(),
                SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_type_phone_verification_code",
                        "string")), "", System.currentTimeMillis()), resultLoginBody);
    }

    /**
     * 处理登录的动作，如订阅弹窗，是否提示填写手机号
     *
     * @param activity  当前activity用于登录处理
     * @param userInfo  保存登录账号
     * @param loginBody 回传的登录信息
     */
    private void handleLoginActions(final Activity activity, final UserInfo userInfo, ResultLoginBody loginBody) {
        // An empty needMobile means no phone prompt; the loop below sets it only when a "mobile"
        // action arrives.
        String needMobile = "";
        boolean isSubscribe = false;
        // Any "subscribe" action enables subscription. For "mobile", force "1" means mobile_must;
        // otherwise it is mobile. If several mobile actions arrive, the last one wins. A null type
        // or force throws into onNext's catch, after the account is already saved.
        List<ResultLoginActions> actions = loginBody.getActions();
        if (actions != null && actions.size() > 0) {
            for (ResultLoginActions action : actions) {
                if (action.getType().equals("subscribe")) {
                    isSubscribe = true;
                }

                if (action.getType().equals("mobile")) {
                    if (action.getForce().equals("1")) {
                        needMobile = "mobile_must";
                    } else {
                        needMobile = "mobile";
                    }
                }
            }
        }

        // This global flag is overwritten on every login, and reset to false when no subscribe
        // action arrives.
        AppConfig.isSubscribe = isSubscribe;
        // This runs before the prompt decision, so it happens even when a prompt is shown.
        LoginManager.getInstance().loginWithResultBody(activity, loginBody, needMobile);

        /** 是否显示输入手机号码 */
        if (!needMobile.equals("")) {
            // mobile_must always prompts and ignores the no-remind preference.
            if (needMobile.equals("mobile_must")) {
                // Returns so the dialog stays open for the binding page and dismissLoginView is
                // not called.
                loginView.openBindPhone(userInfo, "mobile_must");
                return;
            } else if (needMobile.equals("mobile")) {
                String noRemindAgain = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_key_no_remind_again", "string"));
                // The key is the value of the string resource, not its name. It is false when
                // unset.
                boolean isRemindAPI = PreferenceManager.getInstance().getBoolean(noRemindAgain, false);
                //默认没有勾选不再提示，或者勾选不再提示后间隔超过一天提示
                if (!isRemindAPI) {
                    // While the no-remind preference is unset or false, the optional prompt
                    // appears on every login.
                    loginView.openBindPhone(userInfo, "mobile");
                    return;
                } else {
                    final String timeKey = "key_no_remind_again_time";
                    //提示一次后，一天内不再登录界面提示手机号
                    long spaceTime = PreferenceManager.getInstance().getLong(timeKey);
                    // 1000*60*60*24 = 86,400,000 ms (24 hours), which still fits in an int.
                    if (System.currentTimeMillis() - spaceTime >= 1000 * 60 * 60 * 24) {
                        // For example, a time stored 25 hours earlier gives 90,000,000 ms, which
                        // is at least 86,400,000, so the prompt shows; 23 hours gives 82,800,000
                        // ms, so the code falls through and the dialog is dismissed.
                        loginView.openBindPhone(userInfo, "mobile");
                        return;
                    }
                }
            }
        }

        // Reached only when no phone prompt was shown; the prompt paths return without it.
        loginView.dismissLoginView();
    }

}
