/*
 * Runs the phone-binding screen: it reads the dial code, number and SMS code from the view and
 * validates the number with libphonenumber through SdkUtils. It then asks the UserService either
 * to send an SMS code or to bind the number. Each request gets an anonymous ResponseObserver whose
 * onNext turns the response into a result body, shows a message on the view, and, for binding
 * only, reports success or failure to the static listener Osxg_SDK.sCallBackListenerMobileBind.
 * The constructor registers the presenter with its view. bindPhone only checks that the code field
 * is non-empty; it does not track whether sendVerificationCode ran before.
 */
package com.app.core;

import android.text.TextUtils;

import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.listener.CallBackListener;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.net.result.ResultBindPhone.ResultBindPhoneBody;
import com.elmeza.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;

public class BindPhonePresenterImpl implements BindPhonePresenter {
    private BindPhoneView view;
    private UserService model;

    /**
     * Both fields are assigned before view.setPresenter(this), so a view that calls back into the
     * presenter at once already finds view and model set.
     */
    public BindPhonePresenterImpl(BindPhoneView view, UserService model) {
        super();
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    /**
     * No work at start; the country list is loaded only when loadAreaList is called.
     */
    @Override
    public void start() {
    }

    @Override
    public void sendVerificationCode() {
//手机号
        String dialCode = view.getDialCode();
        String fullNumber = view.getFullNumber();
        // A request is sent only if both fields are non-empty and libphonenumber accepts the
        // number for the given dial code; otherwise the view shows the "enter a correct phone
        // number" string.
        if (!TextUtils.isEmpty(dialCode) && !TextUtils.isEmpty(fullNumber) && SdkUtils.isValidPhoneNumber(fullNumber, dialCode)) {
            model.requestSmsCode(dialCode, fullNumber, new ResponseObserver<ResponseBody>("") {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        // super.onNext(responseBody) runs first, and getBody is then called with
                        // only the target class and no body of its own.
                        ResultSmsCodeBody resultSmsCodeBody = getBody(ResultSmsCodeBody.class);
                        if (resultSmsCodeBody != null) {
                            if (resultSmsCodeBody.getStatus().equals("ok")) {
                                view.startCountdown();
                                // A non-empty tip from the server is shown in place of the default
                                // "code sent" string; the countdown starts either way once the
                                // status is "ok".
                                if (resultSmsCodeBody.getTip() != null && !TextUtils.isEmpty(resultSmsCodeBody.getTip())) {
                                    view.showSmsTip(resultSmsCodeBody.getTip());
                                } else {
                                    view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_send", "string")));
                                }
                            } else {
                                Logger.errorLong(resultSmsCodeBody.getErrmsg());
                                view.showMsg(resultSmsCodeBody.getErrmsg());
                            }
                        } else {
                            // A missing body is reported with the send-error string plus a fixed
                            // suffix, so it can be told apart from a server error message.
                            view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_send_error", "string")) + ",msg:resultSmsCodeBody is null");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while reading the body, for example a missing status, ends
                        // here with the exception text appended to the send-error string.
                        view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_sms_code_send_error", "string")) + ",msg:" + e);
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
        } else {
            view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_correct_phone_number", "string")));
        }
    }

    @Override
    public void bindPhone(String dialCode, String uid) {
        // The number and its dial code are both read from the view here, while the request below
        // sends the dialCode argument; the two are not compared.
        String fullNumber = view.getFullNumber();
        String selectedDialCode = view.getDialCode();
        // Validation stops at the first failure: a bad number shows one message and the SMS code
        // field is not checked.
        if (!SdkUtils.isValidPhoneNumber(fullNumber, selectedDialCode)) {
            view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_correct_phone_number", "string")));
            return;
        }
        String smsCode = view.getSmsCode();
        // Only emptiness is checked; the code's length and format are left to the server.
        if (TextUtils.isEmpty(smsCode)) {
            view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_input_verification_code", "string")));
            return;
        }
        model.bindPhone(dialCode, uid, fullNumber, smsCode, new ResponseObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultBindPhoneBody resultBindPhoneBody = getBody(ResultBindPhoneBody.class);
                    if (resultBindPhoneBody != null) {
                        // Success follows a fixed order: show the success string, let the view
                        // react through onPhoneBound, then tell the external listener.
                        if (resultBindPhoneBody.getStatus().equals("ok")) {
                            view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_bind_phone_success", "string")));
                            // The page closes only after a successful bind.
                            view.onPhoneBound();
                            // The static listener is copied into a local so the null check and the
                            // call use the same reference even if the field changes in between.
                            CallBackListener<String> sCallBackListenerMobileBind = Osxg_SDK.sCallBackListenerMobileBind;
                            if (sCallBackListenerMobileBind != null)
                                sCallBackListenerMobileBind.onSuccess(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_bind_phone_success", "string")));

                        } else {
                            // On a non-"ok" status the server's errmsg is logged, shown, and
                            // passed to onFail unchanged.
                            Logger.errorLong(resultBindPhoneBody.getErrmsg());
                            view.showMsg(resultBindPhoneBody.getErrmsg());
                            CallBackListener<String> sCallBackListenerMobileBind = Osxg_SDK.sCallBackListenerMobileBind;
                            if (sCallBackListenerMobileBind != null)
                                sCallBackListenerMobileBind.onFail(resultBindPhoneBody.getErrmsg());

                        }
                    } else {
                        // For a null body, the view and the listener get the same text: the fail
                        // string plus a fixed suffix.
                        view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_bind_phone_fail", "string")) + ",msg:resultBindPhoneBody is null");
                        CallBackListener<String> sCallBackListenerMobileBind = Osxg_SDK.sCallBackListenerMobileBind;
                        if (sCallBackListenerMobileBind != null)
                            sCallBackListenerMobileBind.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_bind_phone_fail", "string")) + ",msg:resultBindPhoneBody is null");
                    }
                } catch (Exception e) {
                    // Parsing exceptions also reach the listener through onFail, with the
                    // exception text appended.
                    e.printStackTrace();
                    view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_bind_phone_fail", "string")) + ",msg:" + e);
                    CallBackListener<String> sCallBackListenerMobileBind = Osxg_SDK.sCallBackListenerMobileBind;
                    if (sCallBackListenerMobileBind != null)
                        sCallBackListenerMobileBind.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_bind_phone_fail", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Transport errors notify only the external listener, using the network-error
                // string plus the exception; the view gets nothing here beyond what super.onError
                // does.
                CallBackListener<String> sCallBackListenerMobileBind = Osxg_SDK.sCallBackListenerMobileBind;
                if (sCallBackListenerMobileBind != null)
                    sCallBackListenerMobileBind.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_net_work_error", "string")) + ",msg:" + e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });

    }

    @Override
    public void loadAreaList() {
        // The model's country codes are passed to the view at once, with no request or callback.
        view.showCountryList(model.getCountryCodes());
    }

}
