/*
 * Wraps the AppsFlyer SDK to send launch, order, login, registration, identity and custom events.
 * start checks that the SDK class exists and that AppConfig holds a key and the enabled flag. It
 * then initializes the SDK, starts it against the main activity, the current activity or the
 * application context, and sends the configured launch event. The public track methods check
 * isReady, build a parameter map and hand off to trackEventWithParams, which logs the outcome
 * through a request listener. pluginAvailable and started are written by start and getUid and read
 * by isReady.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.elmeza.api.Osxg_Middle;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazy singleton around AppsFlyerLib. Every gated track call does nothing until getUid or start
 * has found the SDK class.
 */
public class AppsFlyerTracker {

    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static AppsFlyerTracker instance;
    /**
     * Starts true, so only a failed start turns tracking off. Readiness still waits on
     * pluginAvailable.
     */
    private boolean started = true;

    /**
     * Fully qualified name that start and getUid pass to SdkFacade.classExists to set
     * pluginAvailable.
     */
    private final String SDK_CLASS_NAME = "com.appsflyer.AppsFlyerLib";
    /**
     * False until start or getUid finds the SDK class, so a freshly created tracker reports not
     * ready.
     */
    private boolean pluginAvailable = false;

    /**
     * Called at the end of a successful start. Sends AppConfig.launchEventName with no parameters,
     * and sends nothing when that name is empty or the tracker is not ready.
     */
    private void trackLaunch() {
        if (isReady()) {
            if (!TextUtils.isEmpty(AppConfig.launchEventName)) {
                trackEventWithParams(AppConfig.launchEventName, null);
            }
        }
    }

    /**
     * Starts the SDK session with the configured key. The listener only logs whether the launch
     * request succeeded, so a failure here does not change started. The UID logged afterwards is
     * read with the SDK context, not the context passed in.
     */
    private void startForContext(Context context) {
        AppsFlyerLib.getInstance().start(context, AppConfig.appsFlyerKey,
                new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        Logger.error("Launch sent successfully, got 200 response code from server");
                    }

                    @Override
                    public void onError(int code, String error) {
                        Logger.error("Launch failed to be sent:\n" +
                                "Error code: " + code + "\n"
                                + "Error description: " + error);
                    }
                });
        Logger.error("initAppsFlyer AfUid:"+AppsFlyerLib.getInstance().getAppsFlyerUID(SdkUtils.getContext()));

    }

    // singleton
    public static AppsFlyerTracker getInstance() {
        if (instance == null) {
            instance = new AppsFlyerTracker();
        }
        return instance;
    }

    /**
     * All three must hold: the SDK class was found, start did not fail, and AppsFlyer is enabled
     * in AppConfig.
     */
    private  boolean isReady() {
        return pluginAvailable && started && AppConfig.appsFlyerEnabled;
    }


    /**
     * Sends eventName with value stored under the PRICE parameter when value is non-empty, and
     * with no parameters otherwise. An empty eventName sends nothing.
     */
    public void trackCustomEvent(String eventName, String value) {
        if (!isReady()) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (!TextUtils.isEmpty(value)) {
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put(AFInAppEventParameterName.PRICE, value);
            trackEventWithParams(eventName, eventValues);
            Logger.debug("appsflyer custom event " + eventName + " price " + value);
        } else {
            trackEventWithParams(eventName, null);
            Logger.debug("appsflyer custom event " + eventName);
        }
    }

    /**
     * Requires AppConfig.orderEventName to be set. All three arguments go into the map as given,
     * so a null orderId, value or currency becomes a null entry in the map handed to the SDK.
     */
    public void trackOrder(String orderId, String value, String currency) {
        if (!isReady()) {
            return;
        }
        if (TextUtils.isEmpty(AppConfig.orderEventName)) {
            return;
        }
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put(AFInAppEventParameterName.ORDER_ID, orderId);
        eventValues.put(AFInAppEventParameterName.PRICE, value);
        eventValues.put(AFInAppEventParameterName.CURRENCY, currency);

        trackEventWithParams(AppConfig.orderEventName, eventValues);

        Logger.error("appsflyer report");
    }

    /**
     * Unlike the other track methods, this one does not check isReady, so every call reaches the
     * SDK. Callers pass null when there are no parameters, as trackLaunch and trackCustomEvent do.
     * eventName is final so the listener can include it in its log lines.
     */
    public void trackEventWithParams(final String eventName, Map<String, Object> eventValues) {
        AppsFlyerLib.getInstance().logEvent(SdkUtils.getContext(), eventName, eventValues, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.error(eventName + " event sent successfully");
            }

            @Override
            public void onError(int code, String error) {
                Logger.error(eventName + " event failed to be sent:\n" +
                        "Error code: " + code + "\n"
                        + "Error description: " + error);
            }
        });
    }

    /**
     * Uses AppConfig.userId as it is at call time, and sends nothing when
     * customerIdentityEventName is empty.
     */
    public void trackCustomerIdentity() {
        if (!isReady()) {
            return;
        }
        if (TextUtils.isEmpty(AppConfig.customerIdentityEventName)) {
            return;
        }

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put(AFInAppEventParameterName.CUSTOMER_USER_ID, AppConfig.userId);

        trackEventWithParams(AppConfig.customerIdentityEventName, eventValues);
    }

    /**
     * Sends the SDK's standard registration event with the method as content type. Unlike
     * trackLogin, the user id comes from the caller rather than AppConfig.
     */
    public void trackRegistration(String registration_method, String customerUserId) {
        if (!isReady()) {
            return;
        }

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, registration_method);
        eventValues.put(AFInAppEventParameterName.CUSTOMER_USER_ID, customerUserId);
        trackEventWithParams(AFInAppEventType.COMPLETE_REGISTRATION, eventValues);
    }

    /**
     * Sends the SDK's standard login event carrying AppConfig.userId, so that field should be set
     * before this call.
     */
    public void trackLogin() {
        if (!isReady()) {
            return;
        }

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put(AFInAppEventParameterName.CUSTOMER_USER_ID, AppConfig.userId);
        trackEventWithParams(AFInAppEventType.LOGIN, eventValues);
    }

    /**
     * Also refreshes pluginAvailable, so calling it can enable tracking before start. Returns an
     * empty string when the SDK class is absent.
     */
    public String getUid() {
        pluginAvailable = SdkFacade.getInstance().classExists(SDK_CLASS_NAME);
        if (pluginAvailable) {
            return AppsFlyerLib.getInstance().getAppsFlyerUID(SdkUtils.getContext());
        } else
            return "";
    }

    public void start() {
        // Probes for the SDK class again on every call, so start can be retried after a failure.
        pluginAvailable = SdkFacade.getInstance().classExists(SDK_CLASS_NAME);
        // A missing SDK class, an empty key or a disabled flag each stops start before init.
        if (!pluginAvailable || TextUtils.isEmpty(AppConfig.appsFlyerKey) || !AppConfig.appsFlyerEnabled) {
            Logger.error("AppsFlyer init fail");
            // Disables all later gated tracking until a later start succeeds.
            started = false;
            return;
        }

        // init must come before startForContext. The null argument is the conversion data
        // listener, which is not used.
        AppsFlyerLib.getInstance().init(AppConfig.appsFlyerKey, null, SdkUtils.getContext());
        started = true;

        final Activity activity;
        // Prefers the main activity held by Osxg_Middle, then the activity tracked by
        // ActivityHolder, and uses the application context when neither exists.
        if (Osxg_Middle.mainActivity != null) {
            activity = Osxg_Middle.mainActivity;
        } else if (ActivityHolder.getInstance().getCurrentActivity() != null) {
            activity = ActivityHolder.getInstance().getCurrentActivity();
        } else {
            activity = null;
        }
        String text;
        if (activity != null) {
            startForContext(activity);
            text = "appsflyer start for activity:" + activity.toString();
        } else {
            startForContext(SdkUtils.getContext());
            text = "appsflyer start for context";
        }

        Logger.error(text);
        // Runs after started is set true, because trackLaunch is gated by isReady.
        trackLaunch();
    }


}
