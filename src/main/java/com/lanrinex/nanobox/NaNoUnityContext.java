/*
 * Bridges a Unity game to the NaNo SDK by hosting the Unity player activity. The game calls the
 * public methods such as login, pay and submitExtraData. These parse any JSON argument on the
 * calling thread, then hand the work to the SDK singletons through runOnMainThread. Results go
 * back to the engine through sendCallback, which UnitySendMessage delivers to one fixed game
 * object under the method names held in the CALLBACK constants. Each activity lifecycle event is
 * forwarded to the NaNoSDK singleton, mostly before the superclass runs, so the SDK sees the event
 * ahead of Unity.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.plugin.NaNoPay;
import com.lanrinex.nanobox.plugin.NaNoUser;
import com.android.me.tool.ManifestUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class NaNoUnityContext extends UnityPlayerActivity {

    /**
     * Name of the game object that receives every callback; the scene needs an object with exactly
     * this name, parentheses included, for UnitySendMessage to reach it.
     */
    public static final String CALLBACK_GAMEOBJECT_NAME = "(nanosdk_callback)";
    /**
     * Method names invoked on that game object; the game's script must define methods with these
     * exact names.
     */
    public static final String CALLBACK_INIT = "OnInitSuc";
    public static final String CALLBACK_SWITCH_LOGIN = "OnSwitchLogin";
    public static final String CALLBACK_LOGIN = "OnLoginSuc";
    public static final String CALLBACK_LOGOUT = "OnLogout";
    public static final String CALLBACK_PAY = "OnPaySuc";
    public static final String CALLBACK_REQUEST_PERMISSION = "OnRequestPermissionSuc";
    public static final String CALLBACK_NOTCHSCREEN = "OnGetNotchScreenSuc";
    /**
     * Target of setNotchScreen; set to this instance in onCreate and again in onResume and
     * onActivityResult, so it is null only before onCreate runs.
     */
    public Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NaNoLog.e("unity main activity");
        activity = NaNoUnityContext.this;
        initSDK(savedInstanceState);
    }

    private void initSDK(Bundle savedInstanceState) {
        // The listener is registered before init, so results that init reports, such as init
        // success, already have a receiver.
        NaNoSDK.getInstance().setSDKListener(new UnityNaNoSDKListener(this));
        NaNoSDK.getInstance().init(NaNoUnityContext.this);

        // Both onCreate overloads are called, in this order, and the Bundle one gets the same
        // saved state this activity received, which is null on a fresh start.
        NaNoSDK.getInstance().onCreate();
        NaNoSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * 登录
     */
    public void login() {
        // Posted through runOnMainThread so the SDK login runs on the main thread whichever thread
        // the game calls from.
        NaNoSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NaNoUser.getInstance().login();
            }
        });
    }

    /**
     * 注销账号
     */
    public void logout() {
        NaNoSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NaNoUser.getInstance().logout();
            }
        });
    }

    /**
     * 上报游戏信息
     */
    public void submitExtraData(String data) {
        // Parsing happens on the caller's thread before posting, and the Runnable captures the
        // result; malformed JSON still yields a partly filled UserExtraData rather than an
        // exception.
        final UserExtraData userExtraData = parseGameData(data);
        NaNoSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NaNoUser.getInstance().submitExtraData(userExtraData);
            }
        });
    }

    /**
     * 退出
     */
    public void exit() {
        NaNoSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NaNoUser.getInstance().exit();
            }
        });
    }

    /**
     * 是否支持退出
     */
    public boolean isSupportExit() {
        // Synchronous, unlike the calls around it: the answer comes straight from NaNoUser on the
        // calling thread, with "exit" as the feature key.
        return NaNoUser.getInstance().isSupport("exit");
    }

    /**
     * 购买
     */
    public void pay(String json) {
        // As in submitExtraData, the JSON is parsed first, and pay goes ahead even if a key was
        // missing or mistyped, with the fields read so far and defaults for the rest.
        final PayParams payParams = parsePayParams(json);
        NaNoSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NaNoPay.getInstance().pay(payParams);
            }
        });
    }

    /**
     * 申请权限
     */
    public void requestPermission(final int requestCode, final String permissions) {
        // The listener's onRequestPermissionSuccess reports a granted request back to the game as
        // CALLBACK_REQUEST_PERMISSION, carrying only the request code as text.
        NaNoSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NaNoSDK.getInstance().requestPermission(requestCode, permissions);
            }
        });
    }

    /**
     * 获取SP平台ID
     */
    public String getSpId() {
        return NaNoSDK.getInstance().getPlatformMark();
    }

    /**
     * 获取游戏自定义参数
     */
    public String getGameCustomParam(String key) {
        // Reads the value for key through ManifestUtil, passing an empty string as the fallback.
        return ManifestUtil.getString(this, key, "");
    }

    /**
     * 解析上报数据
     */
    private UserExtraData parseGameData(String data) {
        // Fields are set in order inside one try block, so the first missing key or type mismatch
        // stops parsing there. Everything read before it stays set and everything after keeps the
        // UserExtraData defaults; the exception is printed, never rethrown.
        UserExtraData extraData = new UserExtraData();
        try {
            JSONObject object = new JSONObject(data);
            extraData.setDataType(object.getInt("dataType"));
            extraData.setRoleID(object.getString("roleId"));
            extraData.setRoleName(object.getString("roleName"));
            // roleLevel and the two time fields arrive as strings and are copied only when they
            // are made up entirely of ASCII digits: "25" is kept, while "Lv25", "-1" or "" leaves
            // the default in place.
            if (isNumeric(object.getString("roleLevel"))) {
                extraData.setRoleLevel(object.getString("roleLevel"));
            }

            extraData.setServerID(object.getInt("serverId"));
            extraData.setServerName(object.getString("serverName"));
            extraData.setMoneyNum(object.getInt("coinNum"));
            if (isNumeric(object.getString("roleCreateTime"))) {
                // A digit string too long for a long, such as twenty digits, makes Long.valueOf
                // throw NumberFormatException; the catch absorbs it, so roleLevelUpTime and vip
                // stay unset.
                extraData.setRoleCreateTime(Long.valueOf(object.getString("roleCreateTime")));
            }
            if (isNumeric(object.getString("roleLevelUpTime"))) {
                extraData.setRoleLevelUpTime(Long.valueOf(object.getString("roleLevelUpTime")));
            }
            extraData.setVip(object.getInt("vip"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extraData;
    }

    /**
     * 解析购买信息
     */
    private PayParams parsePayParams(String data) {
        // Follows the same pattern as parseGameData: all sixteen keys are required and read in
        // order, and the first failure leaves that field and every later one at its PayParams
        // default. Here roleLevel is read as an int and serverId as a string, the reverse of the
        // types used in parseGameData.
        PayParams payParams = new PayParams();
        try {
            JSONObject object = new JSONObject(data);
            payParams.setBuyNum(object.getInt("buyNum"));
            payParams.setCoinNum(object.getInt("coinNum"));
            payParams.setExtData(object.getString("extData"));
            payParams.setPrice(object.getInt("price"));
            payParams.setProductId(object.getString("productId"));
            payParams.setProductName(object.getString("productName"));
            payParams.setProductDesc(object.getString("productDesc"));
            payParams.setRoleId(object.getString("roleId"));
            payParams.setRoleName(object.getString("roleName"));
            payParams.setRoleLevel(object.getInt("roleLevel"));
            payParams.setServerId(object.getString("serverId"));
            payParams.setServerName(object.getString("serverName"));
            payParams.setVip(object.getInt("vip"));
            payParams.setOrderNo(object.getString("orderNo"));
            payParams.setOrderName(object.getString("orderName"));
            payParams.setNotifyURL(object.getString("notifyUrl"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payParams;
    }

    /**
     * 发送引擎回调
     */
    public void sendCallback(String key, String msg) {
        // A null msg is sent as an empty string, so callers with no payload can pass null, as the
        // init, pay, logout and switch callbacks do.
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, key, msg == null ? "" : msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Like most overrides below, this forwards to the SDK before calling super; it also points
        // activity back at this instance.
        NaNoSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        activity = NaNoUnityContext.this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Root window insets are available only once the view is attached, so the notch check runs
        // here, and the game receives "1" or "0" each time the window attaches.
        sendCallback(CALLBACK_NOTCHSCREEN, isNotchScreen(getWindow()) ? "1" : "0");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        NaNoSDK.getInstance().onSaveInstanceState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        NaNoSDK.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        NaNoSDK.getInstance().onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onStart() {
        NaNoSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onPause() {
        NaNoSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        NaNoSDK.getInstance().onResume();
        super.onResume();
        activity = NaNoUnityContext.this;
    }

    @Override
    public void onNewIntent(Intent intent) {
        NaNoSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        NaNoSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        NaNoSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        NaNoSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        NaNoSDK.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes to the SDK alone; the superclass is not called here.
        NaNoSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public static boolean isNumeric(String str) {
        // Compiles the pattern on each call; "007" matches, while "7.5" and " 7" do not.
        return Pattern.compile("[0-9]+").matcher(str).matches();
    }

    /**
     * 设置适配全面屏
     */
    public void setNotchScreen() {
        // Display cutout attributes exist only from Android P (API 28), so older devices keep
        // their layout unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        if (activity == null) {
            return;
        }
        // The window attributes are changed on the UI thread; SHORT_EDGES lets content extend into
        // the cutout area along the short edges of the screen.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager
                        .LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 是否是刘海屏
     */
    public boolean isNotchScreen(Window window) {
        // Returns false below Android P, when the view is not yet attached and the insets are
        // null, or when there is no cutout. A present cutout whose list of bounding rects is
        // non-null counts as a notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = window.getDecorView().getRootWindowInsets();
            if (insets == null) {
                return false;
            }
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null && cutout.getBoundingRects() != null) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
