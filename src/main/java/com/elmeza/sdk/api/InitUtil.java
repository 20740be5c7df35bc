/*
 * Runs the SDK's startup handshake and keeps the floating center ball in step with whichever
 * activity is resumed. init checks the configured app id and secret, then requestInit sends the
 * init request. An "ok" reply goes through applyInitBody, which validates local config, copies
 * reply values into static AppConfig fields and preferences, handles server actions and then calls
 * applyServerConfig; a "redirect" reply hands over to requestRedirectInit. Outcomes reach the host
 * through Osxg_Middle.sInitCallbackListener, either directly or later from dialog buttons, and
 * both request paths share one retry counter on this singleton. onActivityResume does not depend
 * on init and decides ball visibility from the activity names declared in the manifest.
 */
package com.elmeza.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.app.core.Logger;
import com.app.core.OverlayManager;
import com.app.core.ToastUtils;
import com.app.core.FileStorage;
import com.app.core.DeviceUtils;
import com.app.core.ResponseObserver;
import com.app.core.ApiClient;
import com.app.core.PreferenceManager;
import com.app.core.SdkUtils;
import com.app.core.CenterBallManager;
import com.app.core.AppConfig;
import com.app.core.RequestBuilder;
import com.elmeza.api.Osxg_Middle;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.net.result.ResultInit.ResultInitActions;
import com.elmeza.sdk.net.result.ResultInit.ResultInitApiList;
import com.elmeza.sdk.net.result.ResultInit.ResultInitBody;
import com.elmeza.sdk.net.result.ResultInit.ResultInitExtraParams;
import com.elmeza.sdk.subscribe.MqttPopup.PopupFrameView;
import com.elmeza.sdk.ui.CommonDialog;
import com.elmeza.sdk.ui.usercenter.UserCenterSidebarFrameLayout;
import com.elmeza.sdk.user.login.LoginViewDialogFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton whose instance state is the retry counter, the dialog host and the activity name
 * lists; everything the reply carries is written into static AppConfig fields or preferences
 * instead.
 */
public class InitUtil {

    /**
     * volatile makes sure that a thread reading a non-null value in getInstance's unlocked first
     * test sees a fully constructed instance under double-checked locking.
     */
    private static volatile InitUtil instance;

    /**
     * When false, onActivityResume skips showCenterBall but still runs its two hide checks; when
     * true, the ball is shown first and may be hidden again by those checks on the same resume.
     */
    public static boolean centerBallEnabled = true;
    /**
     * Shared by requestInit and requestRedirectInit. Its limit is maxRetryCount, tested with > in
     * requestInit and with >= or a pre-increment with < in requestRedirectInit, so the same limit
     * gives different attempt counts on the two paths.
     */
    private int retryCount = 0;
    /**
     * With the > test in requestInit, a run of failures starting from 0 ends on the sixth error:
     * errors one to five raise the count to 1 through 5 and each schedule a retry, and the sixth
     * makes it 6, which exceeds 5. That is one first attempt plus five retries.
     */
    private int maxRetryCount = 5;
    /**
     * Class names of every activity declared in this package's manifest, rebuilt by
     * loadActivityNames; onActivityResume hides the ball for any activity whose class name is not
     * in this list.
     */
    private List<String> allActivityNames;
    /**
     * Class names for which onActivityResume always hides the ball, whether or not they are
     * declared in the manifest.
     */
    private List<String> hiddenBallActivities;
    /**
     * Host for the exit and update dialogs. init sets it; if it is still null when a dialog is
     * needed, Osxg_Middle.mainActivity is taken instead, and with neither the process is killed.
     */
    private Activity currentActivity;
    private boolean initialized = false;

    /**
     * The unlocked first test keeps calls after creation lock-free, and the second test inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static InitUtil getInstance() {
        if (instance == null) {
            synchronized (InitUtil.class) {
                if (instance == null) {
                    instance = new InitUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on every activity resume: it attaches the center ball, overlay and popup views to the
     * new activity and then settles ball visibility. The show call comes first and the two hide
     * checks after, so a hide always wins. Example: with centerBallEnabled true and the resumed
     * class named LoginViewDialogFrame, showCenterBall runs, the manifest check may pass, and the
     * second loop then hides the ball.
     */
    public void onActivityResume(Activity activity) {
        // Rebuilding the lists here means the loops below never iterate a null list, even when
        // init was never called; the cost is a package manager query on every resume.
        loadActivityNames();
        if (centerBallEnabled) {
            Osxg_Middle.showCenterBall();
        }
        // getClass().getName() gives the runtime class, so a subclass is matched by its own name
        // and not by its parent's.
        String currentActivityName = activity.getClass().getName();

        CenterBallManager.getInstance().attachToActivity(activity);
        OverlayManager.getInstance().attachToActivity(activity);
        PopupFrameView.get().attach(activity);

        // Exact string match against the manifest names. If the package lookup failed, the list is
        // empty, declared stays false and every activity hides the ball.
        boolean declared = false;
        for (String activityName : allActivityNames) {
            if (currentActivityName.equals(activityName)) {
                declared = true;
                break;
            }
        }
        if (declared == false) {
            Osxg_Middle.hideCenterBall();
        }

        // Applied after the manifest check, so the listed classes hide the ball even when they are
        // declared.
        for (String activityName : hiddenBallActivities) {
            if (currentActivityName.equals(activityName)) {
                Osxg_Middle.hideCenterBall();
                break;
            }
        }
    }

    /**
     * The activity is kept for dialogs raised by init actions. A missing app id or secret fails
     * init through the listener.
     */
    public void init(Activity activity) {
        currentActivity = activity;

        // Fills the activity name lists at init time as well, so they exist before the first
        // resume callback arrives.
        loadActivityNames();

        // TextUtils.isEmpty treats null and "" alike, so either value missing fails at once
        // without any network request. The test against the placeholder default value happens
        // later, in applyInitBody, and only after the server answers "ok".
        if (!TextUtils.isEmpty(AppConfig.appId) && !TextUtils.isEmpty(AppConfig.appSecret)) {
            requestInit();
        } else {
            notifyInitFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_parameter_error", "string")));
            Logger.error(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_parameter_error", "string")));
        }
    }

    /**
     * Sends the init request built by RequestBuilder and dispatches on the reply status: "ok" goes
     * to applyInitBody, "redirect" to requestRedirectInit, and anything else to a failure
     * callback. Each call, retries included, creates a fresh observer; the observers share only
     * retryCount and currentActivity through this instance.
     */
    private void requestInit() {

        ApiClient.getInstance().
                init(RequestBuilder.getInstance().init(),
                        new ResponseObserver<ResponseBody>("") {
                            // The Disposable is dropped, so nothing here can cancel a request that
                            // is still running.
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ResponseBody t) {
                                super.onNext(t);
                                // An answer ends the failure sequence, so a redirect or later init
                                // starts with the full retry budget.
                                retryCount = 0;
                                try {
                                    // getBody parses the reply into ResultInitBody; a null result
                                    // is reported as a failure in the else branch below.
                                    ResultInitBody resultInitBody = getBody(ResultInitBody.class);
                                    if (resultInitBody != null) {
                                        // getStatus() has no null check, so a reply without a
                                        // status throws NullPointerException, and the catch below
                                        // turns that into a failure callback carrying the
                                        // exception text.
                                        if (resultInitBody.getStatus().equals("ok")) {

                                            // applyInitBody sends its own success or failure
                                            // callback, or leaves it to a dialog, so this branch
                                            // returns without one.
                                            applyInitBody(resultInitBody);

                                            return;
                                        } else if (resultInitBody.getStatus().equals("redirect")) {
                                            // The redirect URL is stored both in
                                            // AppConfig.redirectUrl and under the wyRedirectUrl
                                            // preference before requestRedirectInit runs, and
                                            // retryCount is already 0 from the reset above, so the
                                            // redirect path starts with its full budget.
                                            if (resultInitBody.getUrl() != null) {
                                                String wyRedirectUrl = resultInitBody.getUrl();
                                                AppConfig.redirectUrl = wyRedirectUrl;
                                                savePreference("wyRedirectUrl", wyRedirectUrl);
                                                requestRedirectInit();
                                                return;
                                            } else {
                                                // A redirect without a URL is logged and reported as
                                                // a failure; no further request is sent.
                                                Logger.errorLong(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_fail", "string")) + ",msg:resultInitBody.getUrl() is null");
                                                notifyInitFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_fail", "string")) + ",msg:resultInitBody.getUrl() is null");
                                            }
                                        } else {
                                            // Any status other than "ok" or "redirect" passes the
                                            // server's errmsg straight to the listener as the
                                            // failure message.
                                            Logger.errorLong(resultInitBody.getErrmsg());
                                            notifyInitFail(resultInitBody.getErrmsg());
                                            return;
                                        }
                                    } else {
                                        // A reply that parses to null is reported with the
                                        // wy_init_fail text and a fixed suffix.
                                        notifyInitFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_fail", "string")) + ",msg:resultInitBody is null");
                                    }
                                } catch (Exception e) {
                                    // Catches everything thrown above, including from
                                    // applyInitBody and applyServerConfig. For example, a red-dot
                                    // offset that Integer.parseInt cannot read ends init here as a
                                    // failure, after earlier AppConfig fields and preferences have
                                    // already been written.
                                    e.printStackTrace();
                                    Logger.errorLong("Exception: 回调初始化失败:" + e);
                                    notifyInitFail(e + "");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {

                                retryCount += 1;
                                // Trace from 0: errors one to five leave the count at 1 through 5,
                                // each fails the > test and schedules a retry; error six makes it
                                // 6 and ends init with the wy_client_server_error text plus the
                                // throwable.
                                if (retryCount > maxRetryCount) {
                                    // super.onError runs only on the final failure; the
                                    // intermediate errors are handled entirely inside this method.
                                    super.onError(throwable);
                                    notifyInitFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_client_server_error", "string")) + ",msg:" + throwable);
                                    Logger.errorLong("Init onError: 回调初始化失败:" + throwable);
                                    // Cleared after giving up, so a later init call gets the full
                                    // budget again.
                                    retryCount = 0;
                                } else {
                                    // Handler() with no argument binds to the Looper of the thread
                                    // running onError. The retry calls requestInit again after
                                    // 1000 ms, and the log line shows the count reached so far.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Logger.errorLong("Init onError:" + "重试" + retryCount + "次，" + throwable);
                                            requestInit();
                                        }
                                    }, 1000);
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Completion only passes through to the base observer; all results
                                // are handled in onNext and onError.
                                super.onComplete();
                            }
                        });
    }

    /**
     * Follows a redirect by sending the same RequestBuilder init request through
     * ApiClient.redirectInit. It differs from requestInit in three ways: retryCount is cleared
     * only on "ok" or when the path gives up, a further redirect is followed again, and an error
     * is retried at once without a delay.
     */
    private void requestRedirectInit() {
        ApiClient.getInstance().
                redirectInit(RequestBuilder.getInstance().init(),
                        new ResponseObserver<ResponseBody>("") {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ResponseBody t) {
                                super.onNext(t);
                                try {
                                    ResultInitBody resultInitBody = getBody(ResultInitBody.class);
                                    if (resultInitBody != null) {
                                        // As in requestInit, a reply with no status throws here
                                        // and ends in the catch below as a failure.
                                        if (resultInitBody.getStatus().equals("ok")) {
                                            retryCount = 0;

                                            applyInitBody(resultInitBody);

                                            return;
                                        } else if (resultInitBody.getStatus().equals("redirect")) {
                                            // A further redirect is followed like the first, under
                                            // the shared retry budget; past it init fails.
                                            if (resultInitBody.getUrl() != null && ++retryCount < maxRetryCount) {
                                                // Each followed redirect overwrites
                                                // AppConfig.redirectUrl and the stored wyRedirectUrl
                                                // with the newest URL before resending. From 0, the
                                                // pre-increment lets four further redirects through
                                                // (counts 1 to 4); the fifth makes the count 5,
                                                // fails the < test and ends init.
                                                AppConfig.redirectUrl = resultInitBody.getUrl();
                                                savePreference("wyRedirectUrl", resultInitBody.getUrl());
                                                requestRedirectInit();
                                            } else {
                                                // Also reached when the URL is null; the &&
                                                // short-circuits before the increment, and the
                                                // message still reads too many redirects.
                                                retryCount = 0;
                                                notifyInitFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_fail", "string")) + ",msg:too many redirects");
                                            }
                                            return;
                                        } else {
                                            Logger.errorLong(resultInitBody.getErrmsg());
                                            // An unknown status on the redirect path reports
                                            // errmsg just as requestInit does, without clearing
                                            // retryCount.
                                            notifyInitFail(resultInitBody.getErrmsg());
                                            return;
                                        }
                                    } else {
                                        notifyInitFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_fail", "string")) + ",msg:resultInitBody is null");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.errorLong("Exception: 回调初始化失败:" + e);
                                    notifyInitFail(e + "");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Unlike requestInit, super.onError runs on every error here, not
                                // only on the last one.
                                super.onError(e);
                                retryCount += 1;
                                Logger.errorLong("redirectInit onError:" + "重试" + retryCount + "次，" + e);

                                // This counter is shared with the redirects followed above; it is
                                // cleared when requestInit is answered and when a redirect answers
                                // "ok". Starting from 0, the redirect gets five attempts in all.
                                if (retryCount >= maxRetryCount) {
                                    notifyInitFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_client_server_error", "string")) + ",msg:" + e);
                                    Logger.errorLong("redirectInit onError: 回调初始化失败:" + e);
                                    retryCount = 0;
                                } else {
                                    // Retries at once, with no Handler delay, counting one more
                                    // attempt each time until the >= test ends the run.
                                    requestRedirectInit();
                                }
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }
                        });
    }

    /**
     * Runs only after an "ok" reply. It first compares local settings with the
     * wy_config_default_value string resource and fails on any match, before anything is written.
     * Then it copies extra params, country code, user info URL, device id and app secret into
     * AppConfig, processes the server actions, and finally applies server config and reports
     * success unless a dialog takes that over.
     */
    private void applyInitBody(ResultInitBody body) {
        // appId and appSecret are compared with the placeholder value; init has already made sure
        // neither is empty.
        if (AppConfig.appId.equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_config_default_value", "string")))
                || AppConfig.appSecret.equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_config_default_value", "string")))) {
            Logger.errorLong("初始化失败，初始化传入参数为默认参数，请检查");
            notifyInitFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_fail_check_parameter", "string")));
            return;
        }

        // The three config-file fields get the same placeholder test, with a failure message of
        // their own.
        if (AppConfig.configId.equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_config_default_value", "string")))
                || AppConfig.configKey.equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_config_default_value", "string")))
                || AppConfig.configValue.equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_config_default_value", "string")))) {
            Logger.errorLong("初始化失败，配置文件参数为默认参数，请检查");
            notifyInitFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_fail_check_config_parameter", "string")));
            return;
        }

        // configSdkVersion must be set and equal AppConfig.sdkVersion exactly; a config value that
        // differs from the built-in version string fails with the
        // wy_init_fail_check_config_version_parameter text.
        if (AppConfig.configSdkVersion.equals(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_config_default_value", "string")))) {
            Logger.errorLong("初始化失败，配置文件参数为默认参数，请检查");
            notifyInitFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_fail_check_config_parameter", "string")));
            return;
        } else if (!AppConfig.configSdkVersion.equals(AppConfig.sdkVersion)) {
            Logger.errorLong("初始化失败，sdk版本号配置错误，请检查");
            notifyInitFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_fail_check_config_version_parameter", "string")));
            return;
        }

        // Each extra param overwrites its AppConfig field only when non-null, so a value missing
        // from the reply leaves whatever AppConfig already held.
        if (body.getExtra_params() != null) {
            ResultInitExtraParams extraParams = body.getExtra_params();

            if (extraParams.getAdjustAppToken() != null) {
                AppConfig.adjustAppToken = extraParams.getAdjustAppToken();
            }
            if (extraParams.getAdjustSecret() != null) {
                AppConfig.adjustSecretString = extraParams.getAdjustSecret();
            }
            if (extraParams.getAdjustRegister() != null) {
                AppConfig.registerEventToken = extraParams.getAdjustRegister();
            }
            if (extraParams.getAdjustCreateRole() != null) {
                AppConfig.adjustCreateRole = extraParams.getAdjustCreateRole();
            }
            if (extraParams.getAdjustSignIn() != null) {
                AppConfig.adjustSignIn = extraParams.getAdjustSignIn();
            }
            if (extraParams.getAdjustLogin() != null) {
                AppConfig.adjustLogin = extraParams.getAdjustLogin();
            }
            if (extraParams.getAdjustClickPay() != null) {
                AppConfig.adjustClickPay = extraParams.getAdjustClickPay();
            }
            // getAdjustPay fills revenueEventToken, and just above getAdjustRegister fills
            // registerEventToken; readers must look these up by the AppConfig field names.
            if (extraParams.getAdjustPay() != null) {
                AppConfig.revenueEventToken = extraParams.getAdjustPay();
            }
            if (extraParams.getAdjustLv5() != null) {
                AppConfig.adjustLv5 = extraParams.getAdjustLv5();
            }
            if (extraParams.getAdjustLv60() != null) {
                AppConfig.adjustLv60 = extraParams.getAdjustLv60();
            }
            if (extraParams.getAdjustLv95() != null) {
                AppConfig.adjustLv95 = extraParams.getAdjustLv95();
            }
            if (extraParams.getAdjustLv100() != null) {
                AppConfig.adjustLv100 = extraParams.getAdjustLv100();
            }
            if (extraParams.getAdjustLv200() != null) {
                AppConfig.adjustLv200 = extraParams.getAdjustLv200();
            }
            if (extraParams.getAdjustLv300() != null) {
                AppConfig.adjustLv300 = extraParams.getAdjustLv300();
            }
            if (extraParams.getAdjustLv400() != null) {
                AppConfig.adjustLv400 = extraParams.getAdjustLv400();
            }
            if (extraParams.getAdjustLv500() != null) {
                AppConfig.adjustLv500 = extraParams.getAdjustLv500();
            }

            if (extraParams.getAdjustAdClick() != null) {
                AppConfig.adjustAdClick = extraParams.getAdjustAdClick();
            }
            if (extraParams.getAdjustAdImpression() != null) {
                AppConfig.adjustAdImpression = extraParams.getAdjustAdImpression();
            }

            if (extraParams.getFbAdsPlaceMentId() != null) {
                AppConfig.fbAdsPlacementId = extraParams.getFbAdsPlaceMentId();
            }
            if (extraParams.getFbGamingPm() != null) {
                AppConfig.fbPermissions = extraParams.getFbGamingPm();
            }

            if (extraParams.getAfDevKey() != null) {
                AppConfig.appsFlyerKey = extraParams.getAfDevKey();
            }
            // The pay, click-pay and activate values land in fields with other names: getAfPay
            // fills orderEventName, getFirePay ORDER_EVENT, getFbPay orderId, getAfClickPay
            // customerIdentityEventName, getFireClickPay REGISTER_EVENT, getAfActivate
            // launchEventName, getFireActivate APP_START_EVENT and getAdjustActivate
            // sessionEventToken.
            if (extraParams.getAfPay() != null) {
                AppConfig.orderEventName = extraParams.getAfPay();
            }
            if (extraParams.getFirePay() != null) {
                AppConfig.ORDER_EVENT = extraParams.getFirePay();
            }
            if (extraParams.getFbPay() != null) {
                AppConfig.orderId = extraParams.getFbPay();
            }

            if (extraParams.getAfClickPay() != null) {
                AppConfig.customerIdentityEventName = extraParams.getAfClickPay();
            }
            if (extraParams.getFireClickPay() != null) {
                AppConfig.REGISTER_EVENT = extraParams.getFireClickPay();
            }

            if (extraParams.getAfActivate() != null) {
                AppConfig.launchEventName = extraParams.getAfActivate();
            }
            if (extraParams.getFireActivate() != null) {
                AppConfig.APP_START_EVENT = extraParams.getFireActivate();
            }

            if (extraParams.getAdjustActivate() != null) {
                AppConfig.sessionEventToken = extraParams.getAdjustActivate();
            }

        } else {
            // A missing extra params block is only logged; init goes on.
            Logger.error("init extend parameter is null");
        }

        // A non-empty server country code wins; otherwise the existing value is kept, and only if
        // that is empty as well does the device's code fill it. Example: reply country "" and an
        // empty AppConfig.countryCode give DeviceUtils.getCountryCode().
        if (body.getCountry_code() != null && !TextUtils.isEmpty(body.getCountry_code())) {
            AppConfig.countryCode = body.getCountry_code();
        }

        if (TextUtils.isEmpty(AppConfig.countryCode)) {
            AppConfig.countryCode = DeviceUtils.getCountryCode();
        }

        if (body.getUser_info_url() != null) {
            AppConfig.userInfoUrl = body.getUser_info_url();
        }

        // AppConfig.deviceId takes any non-null id, even an empty one, but the preference and the
        // wysdkdatadeviceid.xml file are written only for a non-empty id, so an empty reply leaves
        // the stored copies as they were.
        if (body.getDevice() != null && body.getDevice().getId() != null) {
            AppConfig.deviceId = body.getDevice().getId();
            if (!TextUtils.isEmpty(body.getDevice().getId())) {
                PreferenceManager.getInstance().putString("wy_share_device_id", body.getDevice().getId());
                FileStorage.write("wysdkdatadeviceid.xml", body.getDevice().getId());
            }
        }

        // The server's secret replaces the configured appSecret and is persisted under
        // WY_APP_SECRET. Without it init fails, and neither the actions nor the server config are
        // processed.
        if (body.getApp() != null && body.getApp().getSecret() != null && !TextUtils.isEmpty(body.getApp().getSecret())) {
            AppConfig.appSecret = body.getApp().getSecret();
            PreferenceManager.getInstance().putString("WY_APP_SECRET", body.getApp().getSecret());

            boolean initBlocked = false;

            // Actions are applied in reply order; a null or empty list, or an action with an empty
            // type, changes nothing, and unknown types fall to default and are ignored.
            if (body.getActions() != null) {
                List<ResultInitActions> actions = body.getActions();
                if (actions != null && actions.size() > 0) {
                    for (ResultInitActions actionsBean : actions) {
                        if (TextUtils.isEmpty(actionsBean.getType())) {
                            continue;
                        }

                        switch (actionsBean.getType()) {
                            case "close":

                                // A close action blocks init; the later actions in the list are
                                // still processed, and the exit dialog's button reports the
                                // failure.
                                initBlocked = true;
                                showExitDialog(actionsBean.getMessage());

                                break;
                            case "update":
                                // updateUrl is assigned before the empty check, so an update
                                // action with an empty target overwrites any earlier URL and is
                                // skipped; at the end an empty updateUrl lets success fire
                                // directly.
                                AppConfig.updateUrl = actionsBean.getTarget();
                                if (TextUtils.isEmpty(AppConfig.updateUrl)) {
                                    continue;
                                }

                                // getForce() has no null check, so an update action without force
                                // throws and init fails in the onNext catch. A forced update
                                // blocks init and its dialog reports failure.
                                if (actionsBean.getForce().equals("1")) {
                                    initBlocked = true;
                                    showUpdateDialog(AppConfig.updateUrl, actionsBean.getMessage(), true);
                                } else if (!initBlocked) {
                                    // 非强制更新不阻止后续配置处理; after a close or forced update its
                                    // dialog, which reports success, is not shown.
                                    showUpdateDialog(AppConfig.updateUrl, actionsBean.getMessage(), false);
                                }
                                break;

                            case "install_referrer":
                                // An install referrer action with an empty target is logged and
                                // skipped; its earlier stored URL stays.
                                if (TextUtils.isEmpty(actionsBean.getTarget())) {
                                    Logger.errorLong("install referrer url is null");
                                    continue;
                                } else {
                                    String urlInstallReferrer = actionsBean.getTarget();
                                    savePreference("BaseUrlInstallReferrer", urlInstallReferrer);
                                    AppConfig.installReferrerUrl = urlInstallReferrer;

                                    // only_url "1" sets installReferrerOnlyUrl true and any other
                                    // non-empty value sets it false; an absent value keeps the
                                    // previous setting.
                                    if (actionsBean.getOnly_url() != null && !TextUtils.isEmpty(actionsBean.getOnly_url())) {
                                        AppConfig.installReferrerOnlyUrl = actionsBean.getOnly_url().equals("1");
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            // initBlocked is true when any close or forced update action came. When it is true, server config is not applied and no callback fires here; the
            // dialog buttons report the result.
            if (initBlocked == false) {
                applyServerConfig(body);

                // After a non-forced update dialog is shown, updateUrl is non-empty, so success is
                // not sent here and the dialog's buttons send it instead. Example: one update
                // action with force "0" and a target shows the dialog, applyServerConfig still
                // runs, and no callback fires until the user taps a button.
                if (TextUtils.isEmpty(AppConfig.updateUrl)) {
                    notifyInitSuccess();
                }
            }

        } else {
            Logger.error("初始化失败，appSecret为空，请检查");
            // Reports the missing server secret with the wy_parameter_error text and an sdkSecret
            // suffix.
            notifyInitFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_parameter_error", "string")) + ",sdkSecret为空");
        }

    }

    /**
     * Copies the reply's endpoints and settings into AppConfig and preferences. Absent fields
     * mostly keep their earlier values; the exceptions are the user center keys, removed from
     * preferences when the reply sends them empty, and the docker and logo image keys, stored as
     * "" when absent.
     */
    private void applyServerConfig(ResultInitBody body) {
        // Each non-null endpoint is stored under its BaseUrl preference key and set in AppConfig;
        // a null one changes neither.
        if (body.getApi_list() != null) {
            ResultInitApiList apiList = body.getApi_list();

            if (apiList.getRegister() != null) {
                savePreference("BaseUrlRegister", apiList.getRegister());
                AppConfig.registerUrl = apiList.getRegister();
            }
            if (apiList.getLogin() != null) {
                savePreference("BaseUrlLogin", apiList.getLogin());
                AppConfig.loginUrl = apiList.getLogin();
            }
            if (apiList.getLogin_guest() != null) {
                savePreference("BaseUrlGuestLogin", apiList.getLogin_guest());
                AppConfig.guestLoginUrl = apiList.getLogin_guest();
            }
            if (apiList.getLogin_token() != null) {
                savePreference("BaseUrlTokenLogin", apiList.getLogin_token());
                AppConfig.tokenLoginUrl = apiList.getLogin_token();
            }
            if (apiList.getLogin_mobile() != null) {
                savePreference("BaseUrlMobileLogin", apiList.getLogin_mobile());
                AppConfig.mobileLoginUrl = apiList.getLogin_mobile();
            }
            if (apiList.getLogin_one_click() != null) {
                savePreference("BaseUrlOneClickLogin", apiList.getLogin_one_click());
                AppConfig.oneClickLoginUrl = apiList.getLogin_one_click();
            }
            if (apiList.getSms_code() != null) {

                savePreference("BaseUrlSmscode", apiList.getSms_code());
                AppConfig.smsCodeUrl = apiList.getSms_code();
            }
            if (apiList.getMobile() != null) {


                savePreference("BaseUrlBindPhone", apiList.getMobile());
                AppConfig.bindPhoneUrl = apiList.getMobile();
            }
            if (apiList.getOrder() != null) {

                savePreference("BaseUrlCreateOrder", apiList.getOrder());
                AppConfig.createOrderUrl = apiList.getOrder();
            }
            if (apiList.getOrder_check() != null) {

                savePreference("BaseUrlCheckOrder", apiList.getOrder_check());
                AppConfig.checkOrderUrl = apiList.getOrder_check();
            }
            if (apiList.getRole() != null) {

                savePreference("BaseUrlSendRoleInfo", apiList.getRole());
                AppConfig.sendRoleInfoUrl = apiList.getRole();
            }
            if (apiList.getPassword_reset() != null) {

                savePreference("BaseUrlResetPassword", apiList.getPassword_reset());
                AppConfig.resetPasswordUrl = apiList.getPassword_reset();
            }
            if (apiList.getPassword_change() != null) {

                savePreference("BaseUrlChangePassword", apiList.getPassword_change());
                AppConfig.changePasswordUrl = apiList.getPassword_change();
            }

            if (apiList.getSubscribe() != null) {

                savePreference("BaseUrlSubscribe", apiList.getSubscribe());
                AppConfig.subscribeUrl = apiList.getSubscribe();
            }

            if (apiList.getAdview() != null) {

                savePreference("BaseUrlAdView", apiList.getAdview());
                AppConfig.adViewUrl = apiList.getAdview();
            }

            if (apiList.getGoogle_pay_notify() != null) {

                savePreference("BaseUrlGooglePayNotify", apiList.getGoogle_pay_notify());
                AppConfig.googlePayNotifyUrl = apiList.getGoogle_pay_notify();
            }

            if (apiList.getFacebook_auth() != null) {

                savePreference("BaseUrlFbBind", apiList.getFacebook_auth());
                AppConfig.fbBindUrl = apiList.getFacebook_auth();
            }

            if (apiList.getId_report() != null) {

                savePreference("BaseUrlIdReport", apiList.getId_report());
                AppConfig.idReportUrl = apiList.getId_report();
            }

            if (apiList.getAccount_remove() != null) {

                savePreference("BaseUrlAccountRemove", apiList.getAccount_remove());
                AppConfig.accountRemoveUrl = apiList.getAccount_remove();
            }
        }

        if (body.getConfig() != null) {
            if (body.getConfig().getService() != null) {
                // Service values equal to the literal text "null" are treated the same as a
                // missing value and leave the AppConfig field unchanged.
                if (body.getConfig().getService().getUrl() != null && !body.getConfig().getService().getUrl().equals("null")) {
                    AppConfig.contactUrl = body.getConfig().getService().getUrl();
                }
                if (body.getConfig().getService().getFb_home() != null && !body.getConfig().getService().getFb_home().equals("null")) {
                    AppConfig.serviceFbHome = body.getConfig().getService().getFb_home();
                }
                if (body.getConfig().getService().getQq() != null && !body.getConfig().getService().getQq().equals("null")) {
                    AppConfig.customerQq = body.getConfig().getService().getQq();
                }
                if (body.getConfig().getService().getTel() != null && !body.getConfig().getService().getTel().equals("null")) {
                    AppConfig.customerPhone = body.getConfig().getService().getTel();
                }

                if (body.getConfig().getService().getPrivacy() != null && !body.getConfig().getService().getPrivacy().equals("null")) {
                    AppConfig.userPrivacyUrl = body.getConfig().getService().getPrivacy();
                }

                if (body.getConfig().getService().getAgreement() != null && !body.getConfig().getService().getAgreement().equals("null")) {
                    AppConfig.userAgreementUrl = body.getConfig().getService().getAgreement();
                }

                if (body.getConfig().getService().getOne_click_agreement() != null && !body.getConfig().getService().getOne_click_agreement().equals("null")) {
                    AppConfig.oneClickAgreementUrl = body.getConfig().getService().getOne_click_agreement();
                }
            }
            // The server block is read from body.getServer() but sits inside the config check, so
            // without a config block the server values are not applied either.
            if (body.getServer() != null) {
                if (body.getServer().getVersion() != null) {
                    AppConfig.serverVersion = body.getServer().getVersion();
                }
                if (body.getServer().getRun_env() != null) {
                    AppConfig.runEnv = body.getServer().getRun_env();
                }
                if (body.getServer().getTimestamp() != null) {
                    AppConfig.serverTimestamp = body.getServer().getTimestamp();
                }
                if (body.getServer().getProduct_id() != null) {
                    AppConfig.productId = body.getServer().getProduct_id();
                }
            }

            if (body.getConfig().getUser_center() != null) {
                // getType() has no null check, so a user_center block without a type throws and
                // init fails in the onNext catch; only type "web" is handled.
                if (body.getConfig().getUser_center().getType().equals("web")) {
                    AppConfig.floatH5Url = body.getConfig().getUser_center().getUrl();
                    // An empty URL removes the stored sFloatH5Url instead of saving it, while
                    // AppConfig.floatH5Url still takes the empty value.
                    if (!TextUtils.isEmpty(AppConfig.floatH5Url)) {
                        savePreference("sFloatH5Url", AppConfig.floatH5Url);
                    } else {
                        if (!TextUtils.isEmpty(PreferenceManager.getInstance().getString("sFloatH5Url"))) {
                            PreferenceManager.getInstance().remove("sFloatH5Url");
                        }
                    }

                    AppConfig.floatH5Width = body.getConfig().getUser_center().getSize();
                    // The width follows the same rule: saved when non-empty, otherwise the stored
                    // sFloatH5Width is removed.
                    if (!TextUtils.isEmpty(AppConfig.floatH5Width)) {
                        savePreference("sFloatH5Width", AppConfig.floatH5Width);
                    } else {
                        if (!TextUtils.isEmpty(PreferenceManager.getInstance().getString("sFloatH5Width"))) {
                            PreferenceManager.getInstance().remove("sFloatH5Width");
                        }
                    }
                }
            }
            if (body.getConfig().getAuto_login() != null) {
                // "1" means true and any other value false; when the field is absent the old
                // setting is kept.
                AppConfig.autoLogin = body.getConfig().getAuto_login().equals("1");
            }

            if (body.getConfig().getLog_status() != null) {
                // The log status is copied exactly as received, with no parsing.
                AppConfig.logLevel = body.getConfig().getLog_status();
            }
            if (body.getConfig().getDocker() != null) {
                if (body.getConfig().getDocker().getImage() != null) {
                    // A null image stores "" under its preference key while the AppConfig field
                    // keeps its old value; the left and right images below follow the same rule.
                    AppConfig.floatImageUrl = body.getConfig().getDocker().getImage();
                    savePreference("sFloatImageUrl", AppConfig.floatImageUrl);
                } else {
                    savePreference("sFloatImageUrl", "");
                }

                if (body.getConfig().getDocker().getLeft_image() != null) {
                    AppConfig.floatHideLeftImageUrl = body.getConfig().getDocker().getLeft_image();
                    savePreference("sFloatHideLeftImageUrl", AppConfig.floatHideLeftImageUrl);
                } else {
                    savePreference("sFloatHideLeftImageUrl", "");
                }

                if (body.getConfig().getDocker().getRight_image() != null) {
                    AppConfig.floatHideRightImageUrl = body.getConfig().getDocker().getRight_image();
                    savePreference("sFloatHideRightImageUrl", AppConfig.floatHideRightImageUrl);
                } else {
                    savePreference("sFloatHideRightImageUrl", "");
                }

                if (body.getConfig().getDocker().getStatus() != null && !TextUtils.isEmpty(body.getConfig().getDocker().getStatus())) {
                    // Reads floatH5Url set in the user center block above, so this must stay after
                    // it. The ball is hidden when status is "0" or no H5 URL is known; example:
                    // status "1" with an empty user center URL still hides it.
                    AppConfig.hideFloatBall = ("0".equals(body.getConfig().getDocker().getStatus()) || TextUtils.isEmpty(AppConfig.floatH5Url));
                }

                if (body.getConfig().getDocker() != null) {
                    if (body.getConfig().getDocker().getRed_dot() != null) {
                        if (body.getConfig().getDocker().getRed_dot().getImage() != null) {
                            AppConfig.redTipImageUrl = body.getConfig().getDocker().getRed_dot().getImage();
                            savePreference("sFloatRedDotImageUrl", AppConfig.redTipImageUrl);
                        }
                        if (body.getConfig().getDocker().getRed_dot().getOffset() != null) {
                            if (body.getConfig().getDocker().getRed_dot().getOffset().getX() != null) {
                                // Integer.parseInt throws on non-numeric text, and init then ends
                                // in the onNext catch as a failure, after the values above were
                                // already written.
                                AppConfig.redTipOffsetX = Integer.parseInt(body.getConfig().getDocker().getRed_dot().getOffset().getX());
                            }
                            if (body.getConfig().getDocker().getRed_dot().getOffset().getY() != null) {
                                AppConfig.redTipOffsetY = Integer.parseInt(body.getConfig().getDocker().getRed_dot().getOffset().getY());
                            }
                        }

                    }
                }
            }

            if (body.getConfig().getAdaption() != null) {
                if (body.getConfig().getAdaption().getReport() != null) {
                    if (body.getConfig().getAdaption().getReport().getFacebook() != null) {
                        // Each reporting switch is on only for "1"; any other value turns it off
                        // and an absent value leaves it unchanged.
                        AppConfig.facebookEnabled = body.getConfig().getAdaption().getReport().getFacebook().equals("1");
                    }
                    if (body.getConfig().getAdaption().getReport().getAdjust() != null) {
                        AppConfig.adjustEnabled = body.getConfig().getAdaption().getReport().getAdjust().equals("1");
                    }
                    if (body.getConfig().getAdaption().getReport().getFirebase() != null) {
                        AppConfig.FIREBASE_ENABLED = body.getConfig().getAdaption().getReport().getFirebase().equals("1");
                    }
                    if (body.getConfig().getAdaption().getReport().getApps_flyer() != null) {
                        AppConfig.appsFlyerEnabled = body.getConfig().getAdaption().getReport().getApps_flyer().equals("1");
                    }
                }
            }

            if (body.getConfig().getAdaption() != null) {
                if (body.getConfig().getAdaption().getSkin() != null) {
                    if (body.getConfig().getAdaption().getSkin().getLogo() != null) {
                        AppConfig.defaultLogoUrl = body.getConfig().getAdaption().getSkin().getLogo();
                        // A missing logo stores an empty string under wyLogoImUrl, while
                        // defaultLogoUrl keeps its old value.
                        savePreference("wyLogoImUrl", AppConfig.defaultLogoUrl);
                    } else {
                        savePreference("wyLogoImUrl", "");
                    }

                    if (body.getConfig().getAdaption().getSkin().getTheme() != null) {
                        if (body.getConfig().getAdaption().getSkin().getTheme().getColor() != null) {
                            AppConfig.themeColor = body.getConfig().getAdaption().getSkin().getTheme().getColor();
                        }
                        if (body.getConfig().getAdaption().getSkin().getTheme().getFont() != null) {
                            if (body.getConfig().getAdaption().getSkin().getTheme().getFont().getColor() != null) {
                                AppConfig.fontColor = body.getConfig().getAdaption().getSkin().getTheme().getFont().getColor();
                            }
                        }
                        if (body.getConfig().getAdaption().getSkin().getTheme().getBackground() != null) {
                            if (body.getConfig().getAdaption().getSkin().getTheme().getBackground().getColor() != null) {
                                AppConfig.backgroundColor = body.getConfig().getAdaption().getSkin().getTheme().getBackground().getColor();
                            }
                        }
                    }

                    if (body.getConfig().getAdaption().getSkin().getLogin() != null) {
                        if (body.getConfig().getAdaption().getSkin().getLogin().getGuest() != null) {
                            if (body.getConfig().getAdaption().getSkin().getLogin().getGuest().getStatus() != null) {
                                // Guest login and the register-only switch below also read "1" as
                                // true and anything else as false.
                                AppConfig.guestLoginEnabled = body.getConfig().getAdaption().getSkin().getLogin().getGuest().getStatus().equals("1");
                            }
                        }

                        if (body.getConfig().getAdaption().getSkin().getLogin().getRegister() != null) {
                            if (body.getConfig().getAdaption().getSkin().getLogin().getRegister().getOnly_login() != null) {
                                AppConfig.hideRegisterEntry = body.getConfig().getAdaption().getSkin().getLogin().getRegister().getOnly_login().equals("1");
                            }
                        }
                    }

                    if (body.getConfig().getAdaption().getSkin().getLogin() != null) {
                        // The whole login object is persisted under wyLoginMethod whenever it is
                        // present, independent of the fields read above.
                        PreferenceManager.getInstance().putObject("wyLoginMethod", body.getConfig().getAdaption().getSkin().getLogin());
                    }

                }
            }
        }
    }

    /**
     * Rebuilds both lists from scratch. The manifest activities come from a GET_ACTIVITIES package
     * query; on NameNotFoundException the list stays empty, so every activity later counts as
     * undeclared.
     */
    private void loadActivityNames() {
        allActivityNames = new ArrayList<>();

        try {
            PackageInfo packageInfo = SdkUtils.getContext().getPackageManager().getPackageInfo(SdkUtils.getContext().getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = packageInfo.activities;
            for (ActivityInfo activityInfo : activities) {
                allActivityNames.add(activityInfo.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        hiddenBallActivities = new ArrayList<>();
        // The hidden list holds exactly these two class names and is the same on every call.
        hiddenBallActivities.add(LoginViewDialogFrame.class.getName());
        hiddenBallActivities.add(UserCenterSidebarFrameLayout.class.getName());
    }

    /**
     * Only ever hides the ball; showing it again is left to the next onActivityResume.
     */
    public void updateCenterBall() {
        if (!SdkUtils.isAppInForeground()) {
            Osxg_Middle.hideCenterBall();
        }
    }

    private void notifyInitSuccess() {
        // sInitCallbackListener is used without a null check, so it has to be assigned before init
        // starts; the success text comes from the wy_init_success resource.
        Osxg_Middle.sInitCallbackListener.onSuccess(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_init_success", "string")));
    }

    private void notifyInitFail(String msg) {
        // Every failure path in this class ends here, with a message built by the caller.
        Osxg_Middle.sInitCallbackListener.onFail(msg);
    }

    private void savePreference(String key, String value) {
        // All string preferences written by this class go through this helper to
        // PreferenceManager.
        PreferenceManager.getInstance().putString(key, value);
    }

    /**
     * The exit dialog cannot be cancelled and its only button reports failure with the
     * wy_confirm_exit text. With no host activity the process is killed at once and no callback is
     * sent.
     */
    private void showExitDialog(String message) {
        if (currentActivity == null) {
            currentActivity = Osxg_Middle.mainActivity;
        }
        if (currentActivity != null) {
            new AlertDialog.Builder(currentActivity).
                    setTitle(message).
                    setCancelable(false)
                    .setPositiveButton(SdkUtils.getResourceId("wy_confirm_exit", "string"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    notifyInitFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_confirm_exit", "string")));
                                }
                            }).create().show();
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * A forced update shows only a confirm button, which opens the download URL and reports
     * failure. A non-forced one reports success from either button, opens the URL on confirm, then
     * dismisses itself. With no host activity the process is killed.
     */
    private void showUpdateDialog(final String downloadUrl, String message, boolean isMustUpdate) {
        if (currentActivity == null) {
            currentActivity = Osxg_Middle.mainActivity;
        }

        if (currentActivity != null) {
            if (isMustUpdate) {
                new CommonDialog(currentActivity, false,
                        SdkUtils.getResourceId("wy_my_dialog", "style"),
                        message,
                        new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    openDownloadUrl(downloadUrl);
                                    notifyInitFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_update", "string")));
                                }
                            }
                        }).setConfirmText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_update", "string"))
                ).setTitleText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_warm_prompt", "string"))).show();
            } else {
                new CommonDialog(currentActivity, false,
                        SdkUtils.getResourceId("wy_my_dialog", "style"),
                        message,
                        new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    openDownloadUrl(downloadUrl);
                                    notifyInitSuccess();
                                } else {
                                    notifyInitSuccess();
                                }
                                dialog.dismiss();
                            }
                        }).
                        setConfirmText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_update", "string"))).
                        setCancelText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_game_cancel", "string"))).
                        setTitleText(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_warm_prompt", "string"))).show();
            }
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void openDownloadUrl(String downloadUrl) {
        // Passes the update action's target straight to SdkUtils.openGooglePlay.
        SdkUtils.openGooglePlay(downloadUrl);
    }
}
