/*
 * Checks that both passwords typed into the view meet a minimum length, encrypts them and sends
 * them through the repository; the reply then decides what happens next. On an "ok" status the
 * presenter closes the view, removes the sidebar and the center ball, tells the switch-account
 * listener about the logout, stores the new encrypted password for the current user, and one
 * second later starts an account switch. Any other status, a missing body or an exception shows a
 * failure message on the view instead.
 */
package com.app.core;

import android.os.Handler;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.listener.SwitchAccountListener;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.net.result.ResultChangePwd.ResultChangePwdBody;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;

public class ChangePasswordPresenter implements ChangePasswordContract {

    private ChangePasswordView view;
    private PasswordRepository repository;

    /**
     * The constructor registers this presenter with the view through setPresenter, so the view can
     * call changePassword as soon as it has been built.
     */
    public ChangePasswordPresenter(ChangePasswordView view, PasswordRepository repository) {
        this.view = view;
        this.repository = repository;
        view.setPresenter(this);
    }

    @Override
    public void changePassword() {
        final String newPassword = view.getNewPassword();
        final String oldPassword = view.getOldPassword();

        // Both passwords are checked against the same integer resource, and either one being too
        // short stops the request. Example: with a minimum of 6, an old password of length 5 shows
        // the wy_pwd_length message and nothing is sent.
        if (oldPassword.length() < SdkUtils.getInteger(SdkUtils.getResourceId("wy_pwd_min_length", "integer"))
                || newPassword.length() < SdkUtils.getInteger(SdkUtils.getResourceId("wy_pwd_min_length", "integer"))) {
            view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_pwd_length", "string")));
            return;
        }

        // The encrypted new password is held in a final local so the callback can save it.
        // AccountDao therefore stores the encrypted form, not the typed text.
        final String finalNewPassword = PasswordEncryptor.encrypt(newPassword);
        final String finalOldPassword = PasswordEncryptor.encrypt(oldPassword);

        // Both passwords are encrypted before sending. The repository takes the old one first and
        // the new one second.
        repository.changePassword(finalOldPassword, finalNewPassword, new ResponseObserver<ResponseBody>("") {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody t) {
                // The parent class gets the response first, and only then is the body read through
                // getBody.
                super.onNext(t);
                try {
                    ResultChangePwdBody resultChangePwdBody = this.getBody(ResultChangePwdBody.class);

                    if (resultChangePwdBody != null) {
                        // A null status would throw here, and the catch block below would turn
                        // that into the failure message.
                        if (resultChangePwdBody.getStatus().equals("ok")) {
                            view.close();
                            CenterMagnetView.removeSidebar();
                            Osxg_Middle.removeCenterBall();
                            // The logout listener is optional and is skipped when it is null. The
                            // cleanup of the view, sidebar and ball happens either way.
                            SwitchAccountListener switchAccountListener = Osxg_SDK.sSwitchAccountListener;
                            if (switchAccountListener != null) {
                                switchAccountListener.onLogout();
                            }

                            // This runs only after a successful server reply, so the stored
                            // password changes only once the server has accepted the new one.
                            AccountDao.updatePassword(AppConfig.userId, finalNewPassword);

                            // The Handler is bound to the looper of the thread that runs onNext.
                            // switchAccount runs 1000 ms after the logout steps above.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Osxg_SDK.switchAccount();
                                }
                            }, 1000);

                        } else {
                            Logger.errorLong(resultChangePwdBody.getErrmsg());
                            view.showMsg(resultChangePwdBody.getErrmsg());
                        }

                    } else {
                        // A null body is reported with the recover-failure text plus a fixed
                        // suffix, so this case can be told apart from an exception.
                        view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_recover_pwd_fail", "string")) + ",msg:resultChangePwdBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception thrown while parsing or handling the reply is shown to the
                    // user, with its text added after ",msg:", and is also logged.
                    view.showMsg(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_recover_pwd_fail", "string")) + ",msg:" + e);
                    Logger.errorLong("Exception:" + e);
                }
            }

            @Override
            public void onError(Throwable t) {
                // Network errors go only to the parent handler. This presenter shows no message of
                // its own for them.
                super.onError(t);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }
}
