/*
 * Drives the reset-password screen. It reads input from ResetPasswordView, validates it, and calls
 * AccountApi for an SMS code or a password reset. Each response becomes a message, a countdown or
 * a recovered-account display. verifyInput must run before resetPassword, because it stores
 * phoneNumber and verifyCode in fields that resetPassword sends. The constructor registers this
 * presenter with the view.
 */
package com.app.core;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.net.result.ResultResetPwd.ResultResetPwdBody;
import com.elmeza.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;

public class ResetPasswordPresenter implements ResetPasswordContract {
    private ResetPasswordView view;
    private AccountApi repository;
    /**
     * phoneNumber and verifyCode are captured by verifyInput and reused by resetPassword. Calling
     * resetPassword directly sends whatever the last verifyInput stored, or null.
     */
    private String phoneNumber;
    private String verifyCode;

    public ResetPasswordPresenter(ResetPasswordView view, AccountApi repository) {
        this.view = view;
        this.repository = repository;
        // Hands the view its presenter here, so constructing the presenter is what wires the two
        // together.
        view.setPresenter(this);
    }

    @Override
    public void sendSmsCode() {

        String countryCode = view.getAreaCode();
        final String mobile = view.getPhoneNumber();
        // The phone format is checked only when both area code and number are non-empty. Empty
        // fields still go to the server unchanged.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(mobile) && !SdkUtils.isValidPhoneNumber(mobile, countryCode)) {
            view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_correct_phone_number","string")));
            return;
        }

        // The response is handled only in onNext; onError and onComplete defer to
        // ResponseObserver.
        repository.sendSmsCode(countryCode, mobile, new ResponseObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultSmsCodeBody resultSmsCodeBody = getBody(ResultSmsCodeBody.class);
                    if (resultSmsCodeBody != null) {
                        // A non-ok status shows the server's errmsg. A null body, or any exception
                        // while parsing, shows the send-error string with the reason appended.
                        if (resultSmsCodeBody.getStatus().equals("ok")) {
                            // The countdown starts only on the ok path.
                            view.startCountDown();
                            // A non-empty server tip is shown in a dialog in place of the default
                            // sent message.
                            if (resultSmsCodeBody.getTip() != null && !TextUtils.isEmpty(resultSmsCodeBody.getTip())) {
                                view.showTipDialog(resultSmsCodeBody.getTip());
                            } else {
                                view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_send","string")));
                            }
                        } else {
                            Logger.errorLong(resultSmsCodeBody.getErrmsg());
                            view.showMsg(resultSmsCodeBody.getErrmsg());
                        }
                    } else {
                        view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_send_error","string")) + ",msg:" + "resultSmsCodeBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_send_error","string")) + ",msg:" + e);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    @Override
    public void showCountryList() {
        view.showAreaList(repository.getCountryCodes());
    }

    @Override
    public void verifyInput() {
        // Unlike sendSmsCode, the number is always validated here, even when the area code is
        // empty.
        phoneNumber = view.getPhoneNumber();
        if (!(SdkUtils.isValidPhoneNumber(phoneNumber, view.getAreaCode()))) {
            view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_correct_phone_number","string")));
            return;
        }
        verifyCode = view.getVerificationCode();
        if (TextUtils.isEmpty(verifyCode)) {
            view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_verification_code","string")));
            return;
        }
        resetPassword();
    }

    /**
     * Public, but it depends on verifyInput having filled phoneNumber and verifyCode.
     * getNewPassword must not return null, and the password must be at least as long as the
     * integer resource wy_pwd_min_length.
     */
    public void resetPassword() {
        final String countryCode = view.getAreaCode();
        final String password = view.getNewPassword();
        if (password.length() < SdkUtils.getInteger(SdkUtils.getResourceId("wy_pwd_min_length","integer"))) {
            view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pwd_length","string")));
            return;
        }
        // Repeats the phone check on the stored number, again only when both values are non-empty.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phoneNumber) && !SdkUtils.isValidPhoneNumber(phoneNumber, countryCode)) {
            view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_correct_phone_number","string")));
            return;
        }
        // Only the encrypted form is sent. The plain password is kept so it can be shown with the
        // recovered account on success.
        String encodedPassword = PasswordEncryptor.encrypt(password);

        repository.resetPassword(countryCode, phoneNumber, verifyCode, encodedPassword, new ResponseObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultResetPwdBody resultResetPwdBody = getBody(ResultResetPwdBody.class);
                    if (resultResetPwdBody != null) {
                        if (resultResetPwdBody.getStatus().equals("ok")) {
                            // Success needs both an ok status and a returned user with a name;
                            // otherwise the failure string is shown.
                            if (resultResetPwdBody.getUser() != null && resultResetPwdBody.getUser().getName() != null) {
                                view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_recover_pwd_success","string")));
                                String userName = resultResetPwdBody.getUser().getName();
                                showResetSuccess(userName, password);
                            } else {
                                view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_recover_pwd_fail","string")));
                            }
                        } else {
                            Logger.errorLong(resultResetPwdBody.getErrmsg());
                            view.showMsg(resultResetPwdBody.getErrmsg());
                        }
                    } else {
                        view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_recover_pwd_fail","string")) + ",msg:" + "resultResetPwdBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_recover_pwd_fail","string")) + ",msg:" + e);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    /**
     * Passes the plain password to the view together with the user name returned by the server.
     */
    private void showResetSuccess(String userName, String pwd) {
        view.showRecoveredAccount(userName, pwd);
    }
}
