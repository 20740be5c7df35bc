/*
 * Wraps the Adjust SDK singleton: init builds the config from AppConfig tokens, registers
 * lifecycle callbacks that forward pause and resume, and sends the session event. The track
 * methods then send events keyed by tokens from AppConfig. Every track method first checks
 * canTrack, so nothing is sent before init succeeds, after enabled is cleared, or while
 * AppConfig.adjustEnabled is false. Attribution and advertising ids flow back into AppConfig
 * through callbacks. setDebug has effect only when called before init, since the log level is read
 * there.
 */
package com.app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;

/**
 * Adjust 归因与事件统计封装，负责初始化、Session 事件、自定义事件与收入上报。
 */
public class AdjustTracker {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AdjustTracker instance;
    /**
     * Public and writable from outside; init sets it false on each failure path and true on
     * success.
     */
    public boolean enabled = true;
    private boolean debug = false;
    /**
     * Also reassigned by initGoogleAdId and getAdid, which set it from class presence alone, so a
     * call to either can make canTrack pass without init having run.
     */
    private boolean initialized = false;

    public void trackSessionEvent() {
        if (!canTrack() || TextUtils.isEmpty(AppConfig.sessionEventToken)) {
            return;
        }
        AdjustEvent event = new AdjustEvent(AppConfig.sessionEventToken);
        Adjust.trackEvent(event);
    }

    public static AdjustTracker getInstance() {
        if (instance == null) {
            synchronized (AdjustTracker.class) {
                if (instance == null) {
                    instance = new AdjustTracker();
                }
            }
        }
        return instance;
    }

    /**
     * All three must hold: the SDK class is present, this tracker is enabled, and the config
     * allows Adjust.
     */
    private boolean canTrack() {
        return initialized && enabled && AppConfig.adjustEnabled;
    }

    public void initGoogleAdId(Context context) {
        initialized = SdkFacade.getInstance().classExists("com.adjust.sdk.Adjust");
        if (initialized) {
            // The id arrives asynchronously; an empty id leaves AppConfig.googleAdid unchanged.
            Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
                @Override
                public void onGoogleAdIdRead(String googleAdId) {
                    Logger.error("google adid:" + googleAdId);
                    if (!TextUtils.isEmpty(googleAdId)) {
                        AppConfig.googleAdid = googleAdId;
                    }
                }
            });
        }
    }

    /**
     * Sends the event under the given token with the current AppConfig.userId as the uid callback
     * parameter; empty tokens are ignored.
     */
    public void trackCustomEvent(String token) {
        if (!canTrack() || TextUtils.isEmpty(token)) {
            return;
        }
        AdjustEvent event = new AdjustEvent(token);
        // 添加 uid
        event.addCallbackParameter("uid", AppConfig.userId);
        Adjust.trackEvent(event);
        Logger.debug("adjust custom event " + token);
    }

    /**
     * The pay-button click, under the token adjustClickPay from the init reply.
     */
    public void trackAddToCart() {
        trackCustomEvent(AppConfig.adjustClickPay);
    }

    /**
     * Unlike the other events, the uid comes from the caller rather than AppConfig, and the
     * registration type is added beside it.
     */
    public void trackRegisterEvent(String type, String uid) {
        if (!canTrack() || TextUtils.isEmpty(AppConfig.registerEventToken)) {
            return;
        }
        AdjustEvent event = new AdjustEvent(AppConfig.registerEventToken);
        event.addCallbackParameter("registerType", type);
        event.addCallbackParameter("uid", uid);
        Adjust.trackEvent(event);
    }

    public void trackRevenue(String orderId, String money, String currency) {
        if (!canTrack() || TextUtils.isEmpty(AppConfig.revenueEventToken)) {
            return;
        }
        AdjustEvent event = new AdjustEvent(AppConfig.revenueEventToken);
        // money must parse as a float, otherwise NumberFormatException propagates to the caller;
        // for example "9.99" with "USD" reports 9.99 in that currency.
        event.setRevenue(Float.parseFloat(money), currency);
        // 添加 uid
        event.addCallbackParameter("uid", AppConfig.userId);
        event.setOrderId(orderId);
        Adjust.trackEvent(event);
        Logger.error("adjust report");
    }


    /**
     * Read only inside init, so it must be set before init to switch the SDK log level to verbose.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void trackExtraUidEvent() {
        if (!canTrack()) {
            return;
        }
        if (TextUtils.isEmpty(AppConfig.extraUidEventToken)) {
            return;
        }
        AdjustEvent event = new AdjustEvent(AppConfig.extraUidEventToken);
        // 添加 uid
        event.addCallbackParameter("uid", AppConfig.userId);
        Adjust.trackEvent(event);
    }

    /**
     * Passes the Adjust id to LoginManager under the channel key adjust_id; called from the
     * attribution listener.
     */
    public void saveAdjustId(String adid) {
        LoginManager.getInstance().reportChannelId("adjust_id", adid);
    }

    public void init() {
        initialized = SdkFacade.getInstance().classExists("com.adjust.sdk.Adjust");
        // Returns early with enabled false when the SDK class is missing, Adjust is turned off in
        // config, or no app token is set.
        if (!initialized || !AppConfig.adjustEnabled) {
            Logger.error("adjust init fail");
            enabled = false;
            return;
        }
        String adjustToken = AppConfig.adjustAppToken;
        String adjustSecretString = AppConfig.adjustSecretString;
        // Sandbox is used when the string resource wy_adjust_sandbox is exactly true or the app is
        // debuggable.
        boolean isSandbox = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_adjust_sandbox", "string")).equals("true");
        if (TextUtils.isEmpty(adjustToken)) {
            enabled = false;
            Logger.error("adjust init fail,msg:adjustToken is null");
            return;
        }
        String environment = "production";
        if (SdkUtils.isDebuggable() || isSandbox) {
            Logger.error("adjust debug");
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        } else {
            Logger.error("adjust production");
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }
        if (TextUtils.isEmpty(environment)) {
            Logger.error("adjust production");
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }
        AdjustConfig config = new AdjustConfig(SdkUtils.getContext(), adjustToken, environment);
        if (!TextUtils.isEmpty(adjustSecretString)) {
            // The secret must be five comma-separated integers, optionally in parentheses with
            // spaces; after stripping those, any other element count leaves the secret unset, and
            // a non-integer element throws NumberFormatException out of init.
            if (adjustSecretString.contains(",")) {
                adjustSecretString = adjustSecretString.replace(")", "");
                adjustSecretString = adjustSecretString.replace("(", "");
                adjustSecretString = adjustSecretString.replace(" ", "");
                String[] adjustSecretArray = adjustSecretString.split(",");
                if (adjustSecretArray != null && adjustSecretArray.length == 5) {
                    int[] adjustSecretInt = new int[5];
                    for (int i = 0; i < adjustSecretArray.length; i++) {
                        int adjustSecretValue = Integer.parseInt(adjustSecretArray[i]);
                        adjustSecretInt[i] = adjustSecretValue;
                    }
                    config.setAppSecret(adjustSecretInt[0], adjustSecretInt[1],
                            adjustSecretInt[2], adjustSecretInt[3], adjustSecretInt[4]);
                    Logger.error("adjust secret true");
                }
            }
        }
        // Session callback parameters are attached only for non-empty analytics ids from
        // AppConfig.
        if (!TextUtils.isEmpty(AppConfig.taDistinctId)) {
            Adjust.addSessionCallbackParameter("ta_distinct_id", AppConfig.taDistinctId);
        }
        if (!TextUtils.isEmpty(AppConfig.taAccountId)) {
            Adjust.addSessionCallbackParameter("ta_account_id", AppConfig.taAccountId);
        }
        // When attribution yields a non-empty adid, it is stored in AppConfig.adid and reported
        // through saveAdjustId.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Logger.error("adjust adid：" + attribution.adid);
                if (!TextUtils.isEmpty(attribution.adid)) {
                    AppConfig.adid = attribution.adid;
                    AdjustTracker.getInstance().saveAdjustId(attribution.adid);
                }
            }
        });
        if (debug) {
            config.setLogLevel(LogLevel.VERBOSE);
        }
        Adjust.onCreate(config);
        Application application = (Application) SdkUtils.getContext();
        // The callbacks forward only pause and resume, and they cover activities resumed after
        // this point.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        enabled = true;

        // The activity already in the foreground resumed before the callbacks existed, so resume
        // is signalled once here before the session event is sent.
        Adjust.onResume();
        trackSessionEvent();
    }

    /**
     * Same checks and uid parameter as trackExtraUidEvent, but under AppConfig.uidEventToken.
     */
    public void trackUidEvent() {
        if (!canTrack()) {
            return;
        }
        if (TextUtils.isEmpty(AppConfig.uidEventToken)) {
            return;
        }
        AdjustEvent event = new AdjustEvent(AppConfig.uidEventToken);
        event.addCallbackParameter("uid", AppConfig.userId);
        Adjust.trackEvent(event);
    }

    /**
     * Returns an empty string when the SDK class is absent, and as a side effect updates
     * initialized.
     */
    public String getAdid() {
        initialized = SdkFacade.getInstance().classExists("com.adjust.sdk.Adjust");
        if (initialized) {
            return Adjust.getAdid();
        }
        return "";
    }

    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
