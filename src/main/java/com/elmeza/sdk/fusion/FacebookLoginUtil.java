/*
 * Wraps the Facebook SDK in a process-wide singleton. init checks whether the SDK classes are
 * present, reads the app id resource and creates the events logger. Each log method then checks
 * canLogEvents before it sends anything. login builds an off-screen LoginButton, registers a
 * callback on a new CallbackManager and clicks the button in code; the host must pass its activity
 * results to onActivityResult so that manager can deliver them. init should run first, because
 * facebookAvailable starts false and blocks both login and logging until then.
 */
package com.elmeza.sdk.fusion;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.core.AppConfig;
import com.app.core.FacebookHelper;
import com.app.core.Logger;
import com.app.core.SdkFacade;
import com.app.core.SdkUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.elmeza.api.Osxg_Middle;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

public class FacebookLoginUtil {
    /**
     * The field is volatile, which makes the double-checked lock in getInstance publish a fully
     * built instance, so all threads share one object.
     */
    private static volatile FacebookLoginUtil instance;
    private String appId = "";
    /**
     * This starts true, but init overwrites it, and before init runs facebookAvailable is false,
     * which already keeps canLogEvents false.
     */
    private boolean initialized = true;

    public static FacebookLoginUtil getInstance() {
        if (instance == null) {
            synchronized (FacebookLoginUtil.class) {
                if (instance == null) {
                    instance = new FacebookLoginUtil();
                }
            }
        }
        return instance;
    }

    private boolean canLogEvents() {
        // Every condition must hold. For example, an app id resource of "0" gives a logger but
        // blocks all events, while an empty id passes this check.
        return facebookAvailable && appEventsLogger != null && initialized && AppConfig.facebookEnabled && !appId.equals("0");
    }

    public void logAddToCart() {
        if (canLogEvents()) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_content_id", AppConfig.contentId);
            appEventsLogger.logEvent("fb_mobile_add_to_cart", bundle);
        }
    }

    /**
     * The CallbackManager only delivers login results that the host activity forwards here; while
     * facebookAvailable is false or login has not run yet, results are only logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.errorLong("requestCode is " + requestCode + " resultCode is " + resultCode + "data is " + data);
        if (facebookAvailable) {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private boolean facebookAvailable = false;
    private LoginButton loginButton;
    public CallbackManager callbackManager;

    /**
     * Builds the button for the given activity and fragment, registers the result callback, then
     * calls performClick so the login flow starts with that callback already in place.
     */
    public void login(Activity activity, Fragment fragment) {
        if (facebookAvailable) {
            loginButton = new LoginButton(activity);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            loginButton.setReadPermissions("email");
            loginButton.setFragment(fragment);
            // Configured permissions are applied only when the list exists and its first entry is
            // non-empty; they are set after the "email" default.
            if (AppConfig.fbPermissions != null && AppConfig.fbPermissions.size() > 0 && !TextUtils.isEmpty(AppConfig.fbPermissions.get(0))) {
                int len = AppConfig.fbPermissions.size();
                String[] permissions = new String[len];
                for (int i = 0; i < AppConfig.fbPermissions.size(); i++) {
                    permissions[i] = AppConfig.fbPermissions.get(i);
                }
                if (len > 0) {
                    loginButton.setPermissions(Arrays.asList(permissions));
                }
            }
            FacebookHelper.getInstance().prepareLogin();
            // Each login call creates a new manager and replaces the field, so onActivityResult
            // always feeds the most recent one.
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult loginResult) {
                    Logger.errorLong("firstlogin login success");
                    final String token = loginResult.getAccessToken().getToken();
                    String uid = loginResult.getAccessToken().getUserId();
                    // This local appId is the token's application id; it shadows the field read
                    // from resources in init.
                    final String appId = loginResult.getAccessToken().getApplicationId();
                    // The token's user id and token string go to SdkFacade under the "facebook"
                    // type.
                    SdkFacade.getInstance().login(activity, "facebook", appId, uid, token);
                }

                @Override
                public void onCancel() {
                    Logger.errorLong("firstlogin login cancel");
                    if (Osxg_Middle.sLoginCallbackListener != null) {
                        Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:facebook login cancel");
                    }
                }

                @Override
                public void onError(FacebookException exception) {
                    Logger.errorLong("facebook login error:" + exception);
                    if (Osxg_Middle.sLoginCallbackListener != null) {
                        Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:" + exception);
                    }
                }
            });
            // Triggering the click in code is what starts the login, since the button is never
            // added to a layout.
            loginButton.performClick();
        } else {
            // When the SDK classes are missing, login fails at once through the shared listener
            // instead of throwing.
            Logger.error("facebook login error,msg:There is no facebook service!");
            if (Osxg_Middle.sLoginCallbackListener != null) {
                Osxg_Middle.sLoginCallbackListener.onFail(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_login_fail", "string")) + ",msg:There is no facebook service!");
            }
        }
    }

    /**
     * Availability depends on whether the FacebookSdk class exists at run time, so the same code
     * runs with or without the SDK bundled.
     */
    public void init(Context context) {
        facebookAvailable = SdkFacade.getInstance().classExists("com.facebook.FacebookSdk");
        AppEventsLogger appEventsLogger;
        if (facebookAvailable) {
            appId = SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("facebook_app_id","string"));
            // With an empty or "0" id, the SDK is not set up here and the logger is built from the
            // context's defaults; otherwise the id is set before sdkInitialize and the logger is
            // bound to it.
            if (TextUtils.isEmpty(appId) || appId.equals("0")) {
                appEventsLogger = AppEventsLogger.newLogger(context);
            } else {
                FacebookSdk.setApplicationId(appId);
                FacebookSdk.sdkInitialize(SdkUtils.getContext());
                appEventsLogger = AppEventsLogger.newLogger(context, appId);
            }
            this.appEventsLogger = appEventsLogger;
            initialized = true;
        } else {
            initialized = false;
        }
    }

    /**
     * This logger is set only by init and stays null when the SDK is absent, which canLogEvents
     * also guards.
     */
    private AppEventsLogger appEventsLogger;

    //Send custom event log
    public void logCustomEvent(String eventName) {
        if (canLogEvents() && !TextUtils.isEmpty(eventName)) {
            Bundle bundle = new Bundle();
            appEventsLogger.logEvent(eventName, bundle);
            Logger.debug("facebook custom event " + eventName);
        }
    }

    //Send in-app purchase event log
    public void logPurchase(String orderId, String price, String currency) {
        // The gate checks AppConfig.orderId, while the orderId parameter is what goes into the
        // bundle.
        if (canLogEvents() && !TextUtils.isEmpty(AppConfig.orderId)) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_content_type", "orderId");
            bundle.putString("fb_content_id", orderId);
            // new BigDecimal throws NumberFormatException on a non-numeric price, and
            // Currency.getInstance throws IllegalArgumentException on an unknown ISO code; neither
            // is caught here.
            appEventsLogger.logPurchase(new BigDecimal(price), Currency.getInstance(currency), bundle);
            Logger.error("fb report");
        }
    }

    //Send content view event log
    public void logContentView() {
        if (canLogEvents()) {
            Bundle bundle = new Bundle();
            // The value 1.0 is passed as the event's value to sum alongside the empty bundle.
            appEventsLogger.logEvent("fb_mobile_content_view", 1.0, bundle);
        }
    }


    public void logCompleteRegistration() {
        if (canLogEvents()) {
            Bundle bundle = new Bundle();
            appEventsLogger.logEvent("fb_mobile_complete_registration", bundle);
        }
    }
}
