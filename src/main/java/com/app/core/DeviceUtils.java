/*
 * Static device and display helpers: pixel conversion, screen size queries, immersive system UI
 * flags, locale values, the app name, and a stored device identifier. getDeviceId looks in
 * preferences, then in a file, and only then calls createDeviceId, which writes the new id to both
 * stores so later lookups find it. reportAdView and reportInstallReferrer post data through
 * ApiClient. They respond only by logging when the parsed body is null or parsing throws. Helpers
 * that need a Context take it from SdkUtils.getContext.
 */
package com.app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.elmeza.sdk.net.result.ResultAdView.ResultAdViewBody;
import com.elmeza.sdk.net.result.ResultPublic.ResultPublicBody;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class DeviceUtils {
    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = SdkUtils.getContext().getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5);
    }

    /**
     * Returns the ANDROID_ID setting only when the telephony service is available, and the empty
     * string otherwise. A thrown Error is swallowed and also gives the empty string; exceptions
     * are not caught here.
     */
    public static String getAndroidId() {
        String id = "";
        try {
            TelephonyManager tm = (TelephonyManager) SdkUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String tmpDeviceId = Settings.System.getString(SdkUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (null != tm) {
                id = tmpDeviceId;
            }
        } catch (Error e) {
        }
        return id;
    }

    public static void setImmersiveView(View view) {
        // API 12 to 18 hides the navigation bar, and 19+ uses sticky immersive with hidden
        // navigation. API 11 and below is left untouched.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * API 19+ gets sticky immersive mode. Older releases get the same layout and hide flags with
     * low profile in its place. A null window is ignored.
     */
    public static void setImmersiveWindow(Window window) {
        int option = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LOW_PROFILE;

        if (window != null) {
            View v = window.getDecorView();
            v.setSystemUiVisibility(option);
        }
    }

    /**
     * Posts the ad view report. The response is not acted on beyond logging the network error
     * string when the body parses to null.
     */
    public static void reportAdView(String uid, String type, String count, String time, String remark) {
        ApiClient.getInstance().adView(RequestBuilder.getInstance().reportAdView(uid, type, count, time, remark), new ResponseObserver<ResponseBody>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultAdViewBody resultPunchBody = getBody(ResultAdViewBody.class);
                    if (resultPunchBody != null) {
                        if (resultPunchBody.getStatus().equals("ok")) {
                        }
                    } else {
                        Logger.errorLong(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_net_work_error", "string")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });

    }

    /**
     * Posts the install referrer fields as strings. As in reportAdView, a body that parses to null
     * is only logged.
     */
    public static void reportInstallReferrer(String installReferrer, String referrerClickTimestampSeconds, String installBeginTimestampSeconds, String referrerClickTimestampServerSeconds, String installBeginTimestampServerSeconds, String installVersion, String googlePlayInstant) {
        ApiClient.getInstance().installReferrer(RequestBuilder.getInstance().reportInstallReferrer(installReferrer, referrerClickTimestampSeconds,installBeginTimestampSeconds,referrerClickTimestampServerSeconds, installBeginTimestampServerSeconds, installVersion, googlePlayInstant), new ResponseObserver<ResponseBody>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultPublicBody resultPunchBody = getBody(ResultPublicBody.class);
                    if (resultPunchBody != null) {
                        if (resultPunchBody.getStatus().equals("ok")) {
                        }
                    } else {
                        Logger.errorLong("上报google安装来源回调数据为null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }


    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Draws from 0 to 49 and keeps only draws below 36, which index the 36-character table, so
     * each kept character is uniform over a to z and 0 to 9. Other draws are retried without
     * advancing i. A length of zero or less returns an empty string.
     */
    public static String generateRandomString(int length) {
        char[] arrays = {
                'a', 'b', 'c', 'd', 'e', 'f', 'g',
                'h', 'i', 'j', 'k', 'l', 'm', 'n',
                'o', 'p', 'q', 'r', 's', 't',
                'u', 'v', 'w', 'x', 'y', 'z',
                '0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9'};

        StringBuffer stringBuffer = new StringBuffer("");
        Random random = new Random();

        for (int i = 0; i < length; ) {
            int k = Math.abs(random.nextInt(50));
            if (k >= 0 && k < 36) {
                stringBuffer.append(arrays[k]);
                i++;
            }
        }

        return stringBuffer.toString();
    }

    /**
     * Reapplies setImmersiveView whenever the reported visibility is 0, meaning no system UI flags
     * are set.
     */
    public static void addSystemUiListener(final View view) {
        view.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    public void onSystemUiVisibilityChange(int visibility) {
                        if (visibility == 0) {
                            DeviceUtils.setImmersiveView(view);
                        }
                    }
                });
    }

    /**
     * Synchronized on the DeviceUtils class. Resolves the application label resource and returns
     * null when any step throws, for example when labelRes is 0 because the label is not a
     * resource.
     */
    public static synchronized String getAppName() {
        try {
            Context context = SdkUtils.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }


    /**
     * The result is never null.
     */
    public static String getCountryCode() {
        Locale l = Locale.getDefault();
        String cCode = l.getCountry();
        return TextUtils.isEmpty(cCode) ? "" : cCode;
    }
    public static String getLanguage() {
        Locale l = Locale.getDefault();
        return l.getLanguage();
    }

    /**
     * Uses the regular display metrics, which can leave out system decorations such as the
     * navigation bar. Returns 0 when there is no window service.
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) SdkUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        } else {
            return 0;
        }

    }

    /**
     * 获取真实的屏幕高度
     *
     * @return 屏幕高度
     */
    public static int getRealScreenHeight() {
        WindowManager wm = (WindowManager) SdkUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        int realScreenHeight;
        // getRealMetrics needs API 17, so older releases fall back to the regular metrics. On API
        // 17+ a missing window service falls back to getScreenHeight, which queries the service
        // again and returns 0 if it is still missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (null == wm) {
                return 0;
            }
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            realScreenHeight = dm.heightPixels;
        } else {
            if (null == wm) {
                return getScreenHeight();
            }
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(dm);
            realScreenHeight = dm.heightPixels;
        }
        return realScreenHeight;
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) SdkUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        } else {
            return 0;
        }
    }

    /**
     * Same API 17 split and fallbacks as getRealScreenHeight, reading width instead of height.
     */
    public static int getRealScreenWidth() {
        WindowManager wm = (WindowManager) SdkUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (null == wm) {
                return 0;
            }
            dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            if (wm == null) {
                return getScreenWidth();
            }
            dm = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(dm);
        }
        return dm.widthPixels;
    }

    /**
     * Tries three sources in order: the preference value, the file copy, then a newly created id.
     * Each is accepted only if SdkUtils.isValidText passes. Any exception ends the search with an
     * empty string.
     */
    public static String getDeviceId() {
        try{
            String deviceId = PreferenceManager.getInstance().getString("wy_share_device_id");
            if(SdkUtils.isValidText(deviceId)){
                return deviceId;
            }

            deviceId = FileStorage.read("wysdkdatadeviceid.xml");
            if(SdkUtils.isValidText(deviceId)){
                return deviceId;
            }

            deviceId = createDeviceId();
            if(SdkUtils.isValidText(deviceId)){
                return deviceId;
            }

        }catch (Exception e){

        }

        return "";
    }


    //生成“*”开头的deviceId
    public static String createDeviceId(){
        // If the UUID form fails validation, falls back to 36 random characters. If that also
        // fails, returns without saving anything. Saving to both stores lets getDeviceId find the
        // id in the file when the preference holds no valid value.
        String deviceId = "*" + UUID.randomUUID().toString();
        if(!SdkUtils.isValidText(deviceId)){
            deviceId = "*" + generateRandomString(36);
            if(!SdkUtils.isValidText(deviceId)){
                return deviceId;
            }
        }

        PreferenceManager.getInstance().putString("wy_share_device_id", deviceId);   //保存到preference中，这个优先级最高
        FileStorage.write("wysdkdatadeviceid.xml",deviceId);     //在文件中再额外保存一份
        return deviceId;
    }
}
