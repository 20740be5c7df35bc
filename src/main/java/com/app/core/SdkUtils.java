/*
 * Static helpers tied to the application Context stored by init: resource lookups by name, click
 * throttling, phone, text and number checks, activity and process state, opening a store page, and
 * moving login data into AppConfig. Every method that goes through getContext throws
 * NullPointerException with a message until init has run. The mutable state is the stored context
 * and two click timestamps, one for general clicks and one for login clicks, which do not affect
 * each other.
 */
package com.app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.net.result.ResultLogin.ResultLoginBody;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkUtils {
    /**
     * 防重复点击
     */

    private static long lastClickTime;
    private static long lastLoginClickTime;
    /**
     * Holds the application context, not the caller's own context, so an activity passed to init
     * is not kept.
     */
    private static Context appContext;

    public static String sdkVersion = "3.4.2";

    public static Context getContext() {
        // Fails fast with a message that points to the missing setup call, instead of a bare
        // NullPointerException later.
        Objects.requireNonNull(appContext, "please invoke the wy application method first");
        return appContext;
    }

    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static void init(Context context) {
        // getApplicationContext is taken before settings are loaded.
        appContext = context.getApplicationContext();
        PreferenceManager.getInstance().loadSettings();
    }

    public static int getInteger(int resId) {
        try {
            // A missing resource is logged and gives 0 instead of throwing.
            return getContext().getResources().getInteger(resId);
        } catch (Resources.NotFoundException e) {
            Logger.error("getInt error:" + e);
        }
        return 0;
    }

    public static int getResourceId(String name, String dir) {
        // Android's getIdentifier returns 0 when no resource has that name and type.
        return getContext().getResources().getIdentifier(name, dir, appContext.getPackageName());
    }

    public static String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    public static float getDimension(int resId) {
        return getContext().getResources().getDimension(resId);
    }

    public static String getStringOrEmpty(int id) {
        try {
            // Resource id 0, which getResourceId returns for an unknown name, throws
            // NotFoundException here and so gives an empty string.
            return getContext().getString(id);
        } catch (Resources.NotFoundException e) {
            Logger.error("getString error:" + e);
        }
        return "";
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public static boolean isDatabaseEmpty() {
        // The cursor is closed right after counting.
        final Cursor cursor = AccountDao.queryAllAccounts();
        int count = cursor.getCount();
        cursor.close();
        return count <= 0;
    }

    public static boolean isFrequentClick() {
        long currentTime = System.currentTimeMillis();//获取系统时间戳（精确到毫秒）
        // Every call stores its time, even when rejected: clicks at 0, 600 and 1500 ms give false,
        // true, true, because 1500 − 600 < 1000.
        if (currentTime - lastClickTime < 1000) {
            lastClickTime = currentTime;
            Logger.error("频繁点击");
            return true;
        } else {
            lastClickTime = currentTime;
        }
        return false;
    }

    public static boolean isLoginFrequentClick() {
        long currentTime = System.currentTimeMillis();//获取系统时间戳（精确到毫秒）
        // Same one-second rule as isFrequentClick, with its own timestamp so login clicks and
        // other clicks are throttled apart.
        if (currentTime - lastLoginClickTime < 1000) {
            lastLoginClickTime = currentTime;
            Logger.error("登录频繁点击");
            return true;
        } else {
            lastLoginClickTime = currentTime;
        }
        return false;
    }

    /**
     * 判断串是否是一个合法的手机号
     */
    public static boolean isValidPhoneNumber(String phoneNumberStr, String regionCode) {
        // libphonenumber parses the string against the region code; text that cannot be parsed is
        // reported as invalid instead of throwing.
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            PhoneNumber phoneNumber = phoneUtil.parse(phoneNumberStr, regionCode);
            return phoneUtil.isValidNumber(phoneNumber);
        } catch (NumberParseException e) {
            System.err.println("isPhoneNumberValid NumberParseException was thrown: " + e.toString());
        }
        return false;
    }

    /**
     * 是否匹配 wy_regex 正则
     */
    public static boolean matchesRegex(String phone) {
        // The pattern comes from a string resource and is compiled on each call; matches()
        // requires the whole input to fit.
        String regex = getStringOrEmpty(getResourceId("wy_regex", "string"));
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * 判断 Activity 是否不可用
     */
    public static boolean isActivityInvalid(Activity activity) {
        // Activity.isDestroyed exists only from API 17, so older versions check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                Logger.errorLong("activity is null");
                return true;
            }
        } else {
            if (activity == null || activity.isFinishing()) {
                Logger.errorLong("activity is null");
                return true;
            }
        }
        return false;
    }

    public static boolean isContextInvalid(Context context) {
        if (context == null) {
            Logger.errorLong("context is null");
            return true;
        }
        // Only Activity contexts are checked for finishing or destroyed; any other non-null
        // context counts as valid.
        if (context instanceof Activity) {
            return isActivityInvalid((Activity) context);
        }
        return false;
    }

    /**
     * 防止TextUtils.isEmpty 空文本无效字符 ""'\0' 和0
     */

    public static boolean isValidText(String text) {
        // Rejects null, empty, all-whitespace, exactly "0", and any text that contains a NUL
        // character.
        if (TextUtils.isEmpty(text)) return false;
        if (TextUtils.isEmpty(text.trim())) return false;
        if (text.equals("0")) return false;
        if (text.contains("\0")) return false;
        return true;
    }

    /**
     * Goes through toString, so an Integer 12 or the text "12" gives 12, while "1.5" gives 0 and
     * logs the exception.
     */
    public static int toInt(Object o) {
        if (o == null) return 0;
        return SdkUtils.parseIntOrDefault(o.toString(), 0);
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            Logger.errorLong(e + "");
        }
        return defaultValue;
    }

    /**
     * 字符串是否全为数字
     */
    public static boolean isDigits(String input) {
        // \d+ needs at least one digit and nothing else, so a leading sign fails.
        if (input == null || input.isEmpty()) return false;
        return Pattern.matches("\\d+", input);
    }

    /**
     * 字符串是否为浮点数
     */
    public static boolean isDecimal(String input) {
        // 去掉小数点后判断是否全为数字
        Pattern pattern = Pattern.compile("[0-9]*");
        // A single dot is accepted only after the first character and with digits on both sides:
        // "3.14" becomes "314" and passes, while "1.2.3" and "1." fail, and ".5" keeps its dot and
        // fails the digit pattern.
        if (input.indexOf(".") > 0) {
            if (input.indexOf(".") == input.lastIndexOf(".") && input.split("\\.").length == 2) { //只有一个小数点
                input = input.replace(".", "");
            } else {
                return false;
            }
        }
        return pattern.matcher(input).matches();
    }

    public static int getStyleId(String name) {
        // Returns 0 before init instead of letting getContext throw.
        if (appContext == null) return 0;
        return getResourceId(name, "style");
    }

    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        String packageName = getContext().getPackageName();
        if (appProcesses != null && !appProcesses.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only the process named after the package counts, and only at
                // IMPORTANCE_FOREGROUND; other processes of the app are ignored.
                if (appProcess.processName.equals(packageName)
                        && ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == appProcess.importance) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isDebuggable() {
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo = getContext().getApplicationInfo();
            // Reads the FLAG_DEBUGGABLE bit of the installed application; any exception leaves the
            // result false.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return debuggable;
    }

    public static void openGooglePlay(String appPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                Logger.error("appPkg is empty");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPkg);
            intent.setData(uri);
            // Restricting the intent to the store app's package stops other apps from handling the
            // link; NEW_TASK is needed because the start uses the application context.
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.error("openGooglePlayPage error:" + e);
            e.printStackTrace();
        }
    }

    /**
     * 数据保存
     */
    public static void saveUserInfo(ResultLoginBody body, UserInfo info) {
        // A login body with a user wins outright: the info argument is then ignored, even if some
        // of the user's fields are null.
        if (body != null && body.getUser() != null) {
            if (body.getUser().getId() != null) {
                // Fields are copied only when non-null, so a missing value keeps whatever
                // AppConfig already held.
                AppConfig.userId = body.getUser().getId();
            }
            if (body.getUser().getToken() != null) {
                AppConfig.token = body.getUser().getToken();
            }
            if (body.getUser().getName() != null) {
                AppConfig.userName = body.getUser().getName();
            }
            return;
        }
        if (info != null) {
            if (info.getUid() != null) {
                AppConfig.userId = info.getUid();
            }
            if (info.getToken() != null) {
                AppConfig.token = info.getToken();
            }
            if (info.getAccount() != null) {
                AppConfig.userName = info.getAccount();
            }
        }
    }

    /**
     * 数据获取
     */
    public static UserInfo getCurrentUser() {
        UserInfo userInfo = null;
        final AccountCursor cursor = new AccountCursor(AccountDao.queryAllAccounts());
        // Returns the first stored account row, or null when there are none; the cursor is closed
        // in both cases.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            userInfo = cursor.getAccountInfo();
        }
        cursor.close();
        return userInfo;
    }

    /**
     * 字符串转颜色，解析失败时返回白色
     */
    public static int parseColorOrWhite(String color) {
        int parseColor;
        try {
            parseColor = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            // Color.parseColor throws IllegalArgumentException for text it can't read; the color
            // resource named "wy_white" is used in that case.
            parseColor = getColor(getResourceId("wy_white", "color"));
        }
        return parseColor;
    }

    /**
     * 解码
     */
    public static String urlDecode(String url) {
        try {
            // URL decoding also turns '+' into a space, so "a+b%21" becomes "a b!".
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

}
