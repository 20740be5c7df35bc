/*
 * Static helpers that a Unity game calls for device facts and for hand-offs to other parts of the
 * app. Device queries read TelephonyManager, Build, /proc/cpuinfo and the locale directly. Wi-Fi,
 * battery and mobile signal levels are delegated to PhoneState, which needs InitPhoneStateListener
 * to run first. Results that Unity receives asynchronously, such as the OAID, the screenshot
 * request and mini-game outcomes, are pushed back through UnityPlayer.UnitySendMessage to one of
 * two named GameObjects. Plugin actions go either to M37ShouYouUtil or, by reflection, to the
 * userPlugin held by the NaNoUser singleton.
 */
package com.android.me.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.github.gzuliyujiang.refactoring.DeviceID;
import com.github.gzuliyujiang.refactoring.IDeviceId;
import com.github.gzuliyujiang.refactoring.IOAIDGetter;
import com.lanrinex.nanobox.extra.M37ShouYouUtil;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceUtil {

	// 手机型号
	public static String getPhoneType() {
		return Build.MODEL;
	}

	// 获得电信运营商
	public static String getProvidersName(Context context) 
	{
		// The result is the matching five-digit prefix itself, not a carrier name, so callers
		// compare it against these codes. It stays empty when there is no subscriber ID, no prefix
		// matches, or the call throws, for example a SecurityException without phone-state
		// permission. Example: a subscriber ID starting with 46001 returns "46001".
		String ProvidersName = ""; 
		String yidongCode = "46000";
		String liantongCode = "46002";
		String liantongCode2 = "46001";
		String dianxinCode = "46003";

		try 
		{
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE); 
			String subscriberId = telephonyManager.getSubscriberId();

			if (TextUtils.isEmpty(subscriberId)) {
				return ProvidersName;
			}

			if (subscriberId.startsWith(yidongCode)) {
				ProvidersName = yidongCode;
			} else if (subscriberId.startsWith(liantongCode)) {
				ProvidersName = liantongCode;
			} else if (subscriberId.startsWith(liantongCode2)) {
				ProvidersName = liantongCode2;
			} else if (subscriberId.startsWith(dianxinCode)) {
				ProvidersName = dianxinCode;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ProvidersName;
	}

	public static String getDeviceType() {
		// Any failure while reading CPU info falls through to "RealMachine" unless the directory
		// check in hasYeShenFile matches.
		String result = "RealMachine";
		if (isEmulator()) {
			result = "Emulator";
		}
		return result;
	}

	public static boolean isEmulator() {
		// readCpuInfo lowercases its text, so these lowercase substrings match "Intel" or "AMD"
		// written in any case.
		String cpuInfo = readCpuInfo();
		if ((cpuInfo.contains("intel")) || (cpuInfo.contains("amd"))
				|| (hasYeShenFile())) {
			return true;
		}
		return false;
	}

	private static String readCpuInfo() {
		String result = "";
		try {
			// Runs cat as a child process rather than opening the file, and the finally block
			// destroys that process even if reading throws.
			String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
			ProcessBuilder cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			StringBuffer sb = new StringBuffer();
			String str;
			try (BufferedReader br = new BufferedReader(new InputStreamReader(
					process.getInputStream(), "utf-8"))) {
				while ((str = br.readLine()) != null) {
					// Lines are joined with no separator, which is enough for the substring checks
					// in isEmulator.
					sb.append(str);
				}
			} finally {
				process.destroy();
			}
			result = sb.toString().toLowerCase();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		// Returns the empty string on IOException, so isEmulator then depends only on
		// hasYeShenFile.
		return result;
	}

	private static boolean hasYeShenFile() {
		// True when this fixed app data directory exists on the device; isEmulator treats it as a
		// second, independent signal.
		if (new File("/data/data/com.bignox.app.store.hd").exists()) {
			return true;
		}
		return false;
	}

	// wifi强度
	public static int GetWifiLevel() // WIFI强度等级
	{
		// Returns 0 to 3 from PhoneState.GetWifiState, which reads the context that
		// InitPhoneStateListener stores.
		return PhoneState.GetWifiState();
	}

	// 手机电量
	public static int GetCurBatteryVal() {
		// Reads PhoneState's cached value instead of querying the system at call time.
		return PhoneState.GetBatteryLevel();
	}

	public static void InitPhoneStateListener(Context context) {
		// Call this before relying on the level getters; PhoneState ignores any later call.
		PhoneState.InitPhoneStateListener(context);

	}

	// 移动网络强度
	public static int GetMobilePhoneNetWorkLevel() {
		return PhoneState.GetNetWorklevel();
	}

	// 手机号码
	public static String getPhoneNumber(Context context) {
		// getLine1Number may return null or throw, and both cases end as "". The +86 text is
		// removed wherever it appears, so "+86123" gives "123".
		String strPhoneNumber = "";

		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			strPhoneNumber = tm.getLine1Number();
		} catch (Exception ex) {
			Log.w(TAG, ex.getMessage());
		}
		if (strPhoneNumber != null) {
			return strPhoneNumber.replace("+86", "");
		}
		return "";
	}

	// IMEI码
	public static String getImei(Context context) {
		// Stays empty when getDeviceId returns null or throws, for example without phone-state
		// permission. getDeviceId is called twice, once to test for null and once to read the
		// value.
		String imei = "";

		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getDeviceId() != null) {
				imei = tm.getDeviceId();
			}
		} catch (Exception ex) {
			Log.w(TAG, ex.getMessage());
		}

		return imei;

	}

	/**
	 * @param url
	 *            打开安装包地址 必填
	 * @param packageStr
	 *            指定包名
	 */
	public static void LaunchAppDetail(Context context, String url, String packageStr) {
		try {
			// An empty url returns without starting anything. When packageStr is set, the view
			// intent is limited to that package; otherwise the system picks a handler.
			if (TextUtils.isEmpty(url)) {
				return;
			}
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			if (!TextUtils.isEmpty(packageStr)) {
				it.setPackage(packageStr);
			}
			// NEW_TASK lets a context that is not an Activity start the activity. If nothing can
			// handle the intent, the ActivityNotFoundException is only printed.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String getCountryCode(Context context) {
		// Uses the locale of the current configuration; getCountry returns an empty string when
		// that locale has no region.
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getCountry();
	}

    public static void OpenUrlWindw(Context context,
            float width,
            float height,
            String url,
            String navIcon) {
        try {
            // With an empty url nothing is shown, and no close callback is ever sent.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            WebDialog.show(context, width, height, url,
                    navIcon, new WebDialog.OnCloseListener() {

                        @Override
                        public void onClose() {
                            // Tells the AndroidExtraUtil GameObject that the window closed; the
                            // payload is always the literal "test".
                            UnityPlayer.UnitySendMessage(CALLBACK_GAME_AndroidExtra_NAME,
                                    "OpenUrlWindwCallBack", "test");
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void OpenPackage(Context context,String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        // A package that is not installed, or has no launcher activity, has no launch intent.
        if (intent == null) {
            return;
        }

        // Instead of starting the returned intent directly, builds a new MAIN/LAUNCHER intent for
        // the same component with NEW_TASK, so a context that is not an Activity can start it.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.setComponent(intent.getComponent());
        context.startActivity(mainIntent);
    }

    /**
     * Empty until the getter in InitOAID succeeds. It stays empty where supportOAID is false or
     * the getter reports an error.
     */
    public static String sOAID = "";

    private static String CALLBACK_GET_OAID = "OnGetOaidSuc";
    public static String CALLBACK_NotifyScreenshot = "NotifyScreenshot";

    /**
     * Works asynchronously: the OAID arrives later in onOAIDGetComplete, which caches it for
     * GetOAID and also sends it to Unity as OnGetOaidSuc. A call to GetOAID right after this can
     * therefore still return "".
     */
    public static void InitOAID(Context context) {
        IDeviceId deviceId = DeviceID.with(context);
        if (deviceId.supportOAID()) {
            deviceId.doGet(new IOAIDGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    sOAID = oaid;
                    sendCallbackToUnityEx(CALLBACK_GET_OAID, oaid);
                }

                @Override
                public void onOAIDGetError(Exception e) {
                    // Errors are only logged and no callback reaches Unity, so sOAID keeps its
                    // previous value.
                    Log.e(TAG, "获取到oaid出现错误");
                }
            });
        }
    }

    public static String GetOAID() {
        return sOAID;
    }

    private static final String TAG = "Unity";

    /**
     * Callback routing: sendCallbackToUnityEx targets the first object, while
     * sendCallbackToUnityAndroidExtra and the OpenUrlWindw close callback target the second.
     */
    private static String CALLBACK_GAME_OBJECT_NAME = "(from_android_callback)"; // Unity
                                                                                 // 默认的GameObject
    private static String CALLBACK_GAME_AndroidExtra_NAME = "(AndroidExtraUtil)"; // UnityAndroidExtra
                                                                                  // 默认的GameObject
    public static void sendCallbackToUnityEx(String callbackName, String data) {
        // Null data is replaced with "" before it is logged and sent.
        if (data == null) {
            data = "";
        }
        Log.w(TAG, "sendCallbackToUnityEx:" + callbackName + " data=" + data);
        UnityPlayer.UnitySendMessage(CALLBACK_GAME_OBJECT_NAME, callbackName, data);
    }

    public static void sendCallbackToUnityAndroidExtra(String callbackName, String data) {
        if (data == null) {
            data = "";
        }
        Log.w(TAG, "sendCallbackToUnityAndroidExtra:" + callbackName + " data=" + data);
        UnityPlayer.UnitySendMessage(CALLBACK_GAME_AndroidExtra_NAME, callbackName, data);
    }

    public static void needScreenshot() {
        sendCallbackToUnityEx(CALLBACK_NotifyScreenshot, "");
    }

    public static void onScreenshotSuccess(String imagePath) {
    	M37ShouYouUtil.onScreenshotSuccess(imagePath);
    }
    
    public static void jumpToOtherGames(String pluginClassName) {
        try {
        	// Finds the NaNoUser singleton by class name. Because getInstance is static, the
        	// object passed to invoke is ignored, and setAccessible lets a non-public userPlugin
        	// field be read.
        	Class<?> c = Class.forName("com.lanrinex.nanobox.plugin.NaNoUser");
			Method getInstanceMethod =c.getMethod("getInstance");
			Object naNoUser = getInstanceMethod.invoke(c);
			Field field = c.getDeclaredField("userPlugin");
			field.setAccessible(true);
			Object userPlugin = field.get(naNoUser);
			
			// A null or empty pluginClassName falls back to ZhangKunJuHeUser. That class must have
			// a public no-argument jumpToOtherGames and userPlugin must be an instance of it;
			// otherwise the reflective call throws and the catch only prints the error.
			c = Class.forName((pluginClassName == null || pluginClassName.isEmpty()) ? ("com.lanrinex.nanobox.ZhangKunJuHeUser"): pluginClassName);
			Method method = c.getMethod("jumpToOtherGames");
			method.invoke(userPlugin);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void openMiniGame(String pluginClassName,int id) {
        try {

        	Class<?> c = Class.forName("com.lanrinex.nanobox.plugin.NaNoUser");
			Method getInstanceMethod =c.getMethod("getInstance");
			Object naNoUser = getInstanceMethod.invoke(c);
			Field field = c.getDeclaredField("userPlugin");
			field.setAccessible(true);
			Object userPlugin = field.get(naNoUser);
			// Unlike jumpToOtherGames there is no default class, so a null or unknown name ends in
			// the catch. The id is passed as its decimal string, so 7 becomes "7".
			c = Class.forName(pluginClassName);
			Method method = c.getMethod("openMiniGame",String.class);
			method.invoke(userPlugin,String.valueOf(id));
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    public static void miniGamePass(Boolean isPass) {
        // Reports the result to the AndroidExtraUtil GameObject as OnopenMiniGameCallBack, with
        // "1" for a pass and "0" for a fail.
        if (isPass) {
        	Log.w("TAG", "闯关成功");
            sendCallbackToUnityAndroidExtra("OnopenMiniGameCallBack", "1");
		}else {
        	Log.w("TAG", "闯关失败");

			sendCallbackToUnityAndroidExtra("OnopenMiniGameCallBack", "0");
        }
    }
    
    public static String GetGID() {
		// These getters each return the value and also push it to Unity: GetGID and GetPID under
		// their own names, and the icon URL under sAgeIconUrl. A null value is sent as "" but
		// returned as null.
		String gameId = M37ShouYouUtil.getGameId();
		sendCallbackToUnityEx("GetGID", gameId);
		return gameId;
	}
	
	public static String GetPID() {
		String pId = M37ShouYouUtil.getPId();
		sendCallbackToUnityEx("GetPID", pId);
		return pId;
	}
	
	public static String GetAgeIconUrl() {
		 String ageIconUrl = M37ShouYouUtil.GetAgeIconUrl();
		 sendCallbackToUnityEx("sAgeIconUrl", ageIconUrl);
		return ageIconUrl;
	}
	
	/**
	 * These methods pass straight through to M37ShouYouUtil and send nothing to Unity.
	 */
	public static void showAgeAppRopriate() {
		 M37ShouYouUtil.showAgeAppRopriate();
	}
	
	public static void show37UAgreement() {
		M37ShouYouUtil.showUAgreement();
	}
	
	public static void setOpenServiceTime(String time) {
		M37ShouYouUtil.setOpenServiceTime(time);
	}
}
