/*
 * Carries the game's account calls to Osxg_SDK and sends the results back through NaNoSDK's
 * callbacks. Every call needs the activity NaNoSDK keeps from init; without it login reports
 * CODE_LOGIN_FAIL and the other calls return silently. Two fields outlive a single call: the
 * logged-in XUserInfo, which NaNoPay and submitExtraData read through getUid, and the switching
 * flag. onSdkLogout sets that flag so the SDK's next successful login is announced as an account
 * switch, and a login the game starts itself clears it.
 */
package com.lanrinex.nanobox.plugin;

import android.app.Activity;

import com.app.core.AppConfig;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.XRoleInfo;
import com.elmeza.api.info.XUserInfo;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.api.listener.OnExitListener;
import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.ZhangKunJuHeUser;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's account calls, done by Osxg_SDK with the activity NaNoSDK keeps.
 */
public class NaNoUser {
    /**
     * isSupport answers true only for these four exact names; the match is case-sensitive.
     */
    private static final List<String> SUPPORTED = Arrays.asList("login", "logout", "exit", "submitExtraData");
    private static NaNoUser instance;

    /**
     * The channel plug-in whose extras (other games, mini games) DeviceUtil calls. DeviceUtil
     * reads this field by reflection under this name.
     */
    private final Object userPlugin = new ZhangKunJuHeUser();
    /**
     * The logged-in user, null when logged out.
     */
    private XUserInfo user;
    /**
     * The SDK logged the account out itself (onSdkLogout), so the next login it completes is a
     * switch; the game's own login() clears it.
     */
    private boolean switching;

    /**
     * Lazily created shared instance, synchronized so that concurrent first calls still share one
     * object.
     */
    public static synchronized NaNoUser getInstance() {
        if (instance == null) {
            instance = new NaNoUser();
        }
        return instance;
    }

    /**
     * Opens the SDK's login page. A success is sent as onLoginResult (the user as JSON) and then
     * onAuthResult; a failure as CODE_LOGIN_FAIL. A later login that the SDK completes after it
     * logged the account out is sent as onSwitchAccount(raw) and onSwitchAccount() in place of
     * onLoginResult.
     */
    public void login() {
        Activity activity = NaNoSDK.getInstance().getActivity();
        if (activity == null) {
            NaNoSDK.getInstance().onResult(NaNoSDK.CODE_LOGIN_FAIL, "init was not called");
            return;
        }
        // Cleared before the SDK opens its page, so a login the game asks for is never reported as
        // a switch, even right after a logout set the flag.
        switching = false;
        Osxg_SDK.login(activity, new CallBackListener<XUserInfo>() {
            @Override
            public void onSuccess(XUserInfo info) {
                // Stored before any callback runs, so the game's handlers already see the new uid
                // through getUid.
                user = info;
                String raw = toJson(info);
                // The flag is reset on the first success, so only one login after an SDK logout
                // counts as a switch.
                if (switching) {
                    switching = false;
                    NaNoSDK.getInstance().onSwitchAccount(raw);
                    NaNoSDK.getInstance().onSwitchAccount();
                } else {
                    NaNoSDK.getInstance().onLoginResult(raw);
                }
                // The SDK has no nickname of its own; the account name stands in for both.
                NaNoSDK.getInstance().onAuthResult(new LoginResult(true, info.getUid(),
                        AppConfig.userName, AppConfig.userName, info.getToken(), raw));
            }

            @Override
            public void onFail(String error) {
                // A failure leaves user and switching as they were; after a failed switch the next
                // success is still reported as a switch.
                NaNoSDK.getInstance().onResult(NaNoSDK.CODE_LOGIN_FAIL, error);
            }
        });
    }

    /**
     * Asks the SDK to log out. onSdkLogout, and with it the game's onLogout and the switching
     * flag, follows only if a user was logged in when the call was made.
     */
    public void logout() {
        Activity activity = NaNoSDK.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        boolean loggedIn = user != null;
        Osxg_SDK.logout(activity);
        if (loggedIn) {
            onSdkLogout();
        }
    }

    /**
     * The account is gone: logout, or an account switch started from the SDK's own pages.
     */
    public void onSdkLogout() {
        // Both fields change before the game hears onLogout, so its handler already sees getUid
        // return null.
        user = null;
        switching = true;
        NaNoSDK.getInstance().onLogout();
    }

    /**
     * The SDK shows its exit dialog; confirming it ends the process after onExit.
     */
    public void exit() {
        Activity activity = NaNoSDK.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        // The listener only logs; nothing in this class is cleared or saved when the exit is
        // confirmed.
        Osxg_SDK.exit(activity, new OnExitListener() {
            @Override
            public void onExit() {
                NaNoLog.d("exit confirmed");
            }
        });
    }

    public boolean isSupport(String method) {
        return SUPPORTED.contains(method);
    }

    /**
     * Select server, create role, enter game and level up go to the SDK's matching call; exit game
     * and unknown types are only logged.
     */
    public void submitExtraData(UserExtraData data) {
        // Select server is reported by server id, server name and uid alone, with no XRoleInfo;
        // the uid is null when nobody is logged in.
        if (data.getDataType() == UserExtraData.TYPE_SELECT_SERVER) {
            Osxg_SDK.selectServer(String.valueOf(data.getServerID()), data.getServerName(), getUid());
            return;
        }
        // The role is built for every other type, including those the switch below only logs.
        XRoleInfo role = new XRoleInfo();
        role.setUid(getUid());
        role.setRoleId(data.getRoleID());
        role.setRoleName(data.getRoleName());
        role.setRoleLev(data.getRoleLevel());
        role.setGameServerId(String.valueOf(data.getServerID()));
        role.setGameServerName(data.getServerName());
        // vip and moneyNum are always present (0 when never set); the two times are added only
        // when known.
        Map<String, Object> extend = new HashMap<>();
        extend.put("vip", data.getVip());
        extend.put("moneyNum", data.getMoneyNum());
        if (data.getRoleCreateTime() != null) {
            extend.put("roleCreateTime", data.getRoleCreateTime());
        }
        if (data.getRoleLevelUpTime() != null) {
            extend.put("roleLevelUpTime", data.getRoleLevelUpTime());
        }
        role.setExtend(extend);
        switch (data.getDataType()) {
            case UserExtraData.TYPE_CREATE_ROLE:
                Osxg_SDK.createRoleInfo(role);
                break;
            case UserExtraData.TYPE_ENTER_GAME:
                Osxg_SDK.enterGame(role);
                break;
            case UserExtraData.TYPE_LEVEL_UP:
                Osxg_SDK.commitRoleInfo(role);
                break;
            default:
                NaNoLog.d("submitExtraData: type " + data.getDataType() + " is not reported");
                break;
        }
    }

    /**
     * The logged-in uid, or null when logged out.
     */
    public String getUid() {
        return user == null ? null : user.getUid();
    }

    /**
     * Builds the user JSON the game receives in onLoginResult or onSwitchAccount and in
     * LoginResult's raw data. A failure while adding a field is printed, and the fields added so
     * far are still returned, so the result is never null. org.json's put with a null value
     * removes the key, so null fields are left out.
     */
    private static String toJson(XUserInfo info) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", info.getUid());
            object.put("token", info.getToken());
            object.put("action", info.getAction());
            object.put("fb_bind", info.getFb_bind());
            object.put("fb_uid", info.getFb_uid());
            object.put("mobile_bind", info.getMobile_bind());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
