/*
 * A singleton bridge that the Unity activity calls. init stores the activity, runs
 * Osxg_SDK.onCreate, routes the SDK's logout to NaNoUser, reads the app id from manifest
 * meta-data, and starts Osxg_SDK.init, whose outcome returns as a CODE_* result. Lifecycle calls
 * pass through to Osxg_SDK only while an activity is held, and onDestroy drops it. Permission
 * requests are tracked by request code, so only results for requests made here reach the listener.
 * Every result goes to the single listener given to setSDKListener and is dropped while none is
 * set.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.me.tool.ManifestUtil;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.api.listener.SwitchAccountListener;
import com.lanrinex.nanobox.base.INaNoSDKListener;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.plugin.NaNoUser;
import com.lanrinex.nanobox.verify.LoginResult;

import java.util.HashSet;
import java.util.Set;

/**
 * Joins the Unity activity to Osxg_SDK: init with the app id from the manifest, lifecycle calls
 * with the Activity kept from init, permissions, and the results back to the game's listener.
 */
public class NaNoSDK {
    /**
     * Manifest meta-data that holds the app id Osxg_SDK.init is given.
     */
    public static final String META_APP_ID = "OSXG_APP_ID";
    /**
     * The platform mark: this build has one channel, this SDK.
     */
    public static final String PLATFORM_MARK = "osxg";

    // Result codes for INaNoSDKListener.onResult.
    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_INIT_FAIL = 2;
    /**
     * Only CODE_INIT_SUCCESS and CODE_INIT_FAIL are sent from this class; the other codes are for
     * callers of onResult.
     */
    public static final int CODE_LOGIN_FAIL = 5;
    public static final int CODE_PAY_SUCCESS = 10;
    public static final int CODE_PAY_FAIL = 11;
    public static final int CODE_PAY_CANCEL = 33;

    /**
     * Created lazily by getInstance, which holds the class lock, so two threads get the same
     * instance.
     */
    private static NaNoSDK instance;

    /**
     * Bound to the main looper, so runOnMainThread can post to it from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Request codes asked for by requestPermission and not yet answered. A code used twice before
     * its answer is stored only once.
     */
    private final Set<Integer> permissionRequests = new HashSet<>();
    /**
     * One listener only. A later setSDKListener replaces it, and null silences every result.
     */
    private INaNoSDKListener listener;
    /**
     * The activity given to init; every Osxg_SDK call that needs one gets it. Null before init.
     */
    private Activity activity;

    public static synchronized NaNoSDK getInstance() {
        if (instance == null) {
            instance = new NaNoSDK();
        }
        return instance;
    }

    public void setSDKListener(INaNoSDKListener listener) {
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Osxg_SDK.init needs its onCreate first, and the game calls init before onCreate, so init
     * forwards onCreate itself. A missing app id is reported as an init failure.
     */
    public void init(Activity activity) {
        // Stored first, so lifecycle calls and permission requests work even when the app id check
        // below fails.
        this.activity = activity;
        Osxg_SDK.onCreate(activity);
        // A logout from inside the SDK goes to NaNoUser, not straight to the game's listener.
        Osxg_SDK.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {
                NaNoUser.getInstance().onSdkLogout();
            }
        });
        String appId = ManifestUtil.getString(activity, META_APP_ID, "");
        // A missing or empty app id stops here with CODE_INIT_FAIL, before Osxg_SDK.init runs; the
        // activity and the logout hook are already set.
        if (TextUtils.isEmpty(appId)) {
            NaNoLog.e("no meta-data " + META_APP_ID + " in the manifest");
            onResult(CODE_INIT_FAIL, "no meta-data " + META_APP_ID);
            return;
        }
        Osxg_SDK.init(appId, activity, new CallBackListener<String>() {
            @Override
            public void onSuccess(String msg) {
                onResult(CODE_INIT_SUCCESS, msg);
            }

            @Override
            public void onFail(String error) {
                onResult(CODE_INIT_FAIL, error);
            }
        });
    }

    /**
     * Osxg_SDK.onCreate already ran in init.
     */
    public void onCreate() {
        NaNoLog.d("onCreate");
    }

    public void onCreate(Bundle savedInstanceState) {
        NaNoLog.d("onCreate(Bundle)");
    }

    /**
     * Runs at once on the main thread. From any other thread the runnable is queued, so it has not
     * run yet when this returns.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * permissions is one permission or several separated by commas. When all are granted already
     * the success comes at once; otherwise it comes from onRequestPermissionResult when the user
     * grants all of them. A denial is only logged.
     */
    public void requestPermission(int requestCode, String permissions) {
        if (activity == null || TextUtils.isEmpty(permissions)) {
            NaNoLog.e("requestPermission: no activity or no permission");
            return;
        }
        // Example: "android.permission.CAMERA, android.permission.RECORD_AUDIO" splits into two
        // names, and trim removes the space after the comma.
        String[] names = permissions.split(",");
        boolean granted = true;
        for (int i = 0; i < names.length; i++) {
            names[i] = names[i].trim();
            // Every name is checked, and one name not granted sends the whole list to the system.
            if (ContextCompat.checkSelfPermission(activity, names[i]) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            if (listener != null) {
                // Passes the caller's original string, spaces included, not the trimmed names.
                listener.onRequestPermissionSuccess(requestCode, permissions);
            }
            return;
        }
        // Remembered so onRequestPermissionResult answers only for codes requested here.
        permissionRequests.add(requestCode);
        ActivityCompat.requestPermissions(activity, names, requestCode);
    }

    public String getPlatformMark() {
        return PLATFORM_MARK;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This call and each lifecycle forward below is dropped when no activity is held, that is,
        // before init or after onDestroy.
        if (activity != null) {
            Osxg_SDK.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    // Osxg_SDK has no hook for these two.
    public void onSaveInstanceState(Bundle outState) {
        NaNoLog.d("onSaveInstanceState");
    }

    public void onBackPressed() {
        NaNoLog.d("onBackPressed");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activity != null) {
            Osxg_SDK.onWindowFocusChanged(activity, hasFocus);
        }
    }

    public void onStart() {
        if (activity != null) {
            Osxg_SDK.onStart(activity);
        }
    }

    public void onPause() {
        if (activity != null) {
            Osxg_SDK.onPause(activity);
        }
    }

    public void onResume() {
        if (activity != null) {
            Osxg_SDK.onResume(activity);
        }
    }

    public void onStop() {
        if (activity != null) {
            Osxg_SDK.onStop(activity);
        }
    }

    /**
     * The destroyed activity is let go; the next one comes through init.
     */
    public void onDestroy() {
        if (activity != null) {
            // Forwarded while the activity is still known, then cleared; lifecycle calls are
            // dropped until init runs again.
            Osxg_SDK.onDestroy(activity);
            activity = null;
        }
    }

    public void onRestart() {
        if (activity != null) {
            Osxg_SDK.onRestart(activity);
        }
    }

    public void onNewIntent(Intent intent) {
        if (activity != null) {
            Osxg_SDK.onNewIntent(activity, intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activity != null) {
            Osxg_SDK.onConfigurationChanged(activity, newConfig);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Osxg_SDK sees every result, even for codes this class did not request, before the filter
        // below.
        Osxg_SDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // remove both tests the code and forgets it, so a repeated result for the same code is
        // answered only once.
        if (!permissionRequests.remove(requestCode)) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as not granted.
        boolean granted = grantResults != null && grantResults.length > 0;
        // Stops at the first denial. For example, {GRANTED, DENIED} leaves granted false.
        for (int i = 0; granted && i < grantResults.length; i++) {
            granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (granted && listener != null) {
            // Joined from the system's array, so here the names arrive without spaces, e.g. "A,B".
            listener.onRequestPermissionSuccess(requestCode, TextUtils.join(",", permissions));
        } else {
            NaNoLog.d("permission request " + requestCode + " not granted");
        }
    }

    // Results to the game's listener; nothing is sent before setSDKListener.
    public void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(String msg) {
        if (listener != null) {
            listener.onLoginResult(msg);
        }
    }

    public void onSwitchAccount(String msg) {
        if (listener != null) {
            listener.onSwitchAccount(msg);
        }
    }

    public void onSwitchAccount() {
        if (listener != null) {
            listener.onSwitchAccount();
        }
    }

    public void onAuthResult(LoginResult result) {
        if (listener != null) {
            listener.onAuthResult(result);
        }
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }
}
