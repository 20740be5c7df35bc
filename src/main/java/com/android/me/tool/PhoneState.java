/*
 * Holds static, process-wide device levels for the getters in DeviceUtil. InitPhoneStateListener
 * must run first. It stores the context that GetWifiState uses later, registers a BatteryReceiver
 * for battery broadcasts, and subscribes to mobile signal strength, whose 0 to 4 platform level is
 * stored through SetNetWorklevel. The Wi-Fi level is not cached; it is computed again on each
 * call.
 */
package com.android.me.tool;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Static cache of device levels. Network and battery stay 0 until InitPhoneStateListener's
 * listeners report them.
 */
public class PhoneState
{
	/**
	 * Prevents the receiver and listener from being registered twice; later calls, even with
	 * another context, are ignored.
	 */
	private static boolean initPhoneStateListen = false;
	
	private static Context context;
					
	
	
	//移动网络强度等级
	private static int netWorklevel = 0;
	public static void SetNetWorklevel(int val)
	{
		netWorklevel = val;
	}
	
	public static int GetNetWorklevel()
	{
		return netWorklevel;
	}
	
	//电池电量
	private static int batteryLevel = 0;
	public static void SetBatteryLevel(int val)
	{
		batteryLevel = val;
	}

	
	public static int GetBatteryLevel()
	{
		return batteryLevel;
	}
	
	private static WifiManager mWifiManager; // wifi管理类
	private static WifiInfo mWifiInfo; // wifi的基本信息类


	
	public static int GetWifiState() // WIFI强度等级
	{
		if (mWifiInfo == null)
			mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); // 获取系统的wifi服务
		mWifiInfo = mWifiManager.getConnectionInfo();// 获取wifi信息的入口
		String bssid = mWifiInfo.getBSSID();// 获取bssid
		int WifiRssi = 0, WifiState = 0;
		
		if (bssid != null) { // wifi已连接
			WifiRssi = mWifiInfo.getRssi();
			// Maps RSSI in dBm to a level from 0 to 3: -45 gives 3, -60 and -75 both give 2, -85
			// gives 1, and a null BSSID (not connected) gives 0.
			if (WifiRssi <= 0 && WifiRssi >= -50) {
				WifiState = 3;
			} else if ((WifiRssi < -50 && WifiRssi >= -70)
					|| (WifiRssi < -70 && WifiRssi >= -80)) {
				WifiState = 2;
			} else {
				WifiState = 1;
			}
		} else {
			WifiState = 0;
		}
		
		return WifiState;
	}
	
	public static void InitPhoneStateListener(Context con) 
	{
		if (initPhoneStateListen == false) 
		{
			context = con;

			/////////////////////////////////电池电量 ///////////////////////////////
			IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			BatteryReceiver batteryReceiver = new BatteryReceiver();
			context.registerReceiver(batteryReceiver, batteryFilter);

			/////////////////////////////////移动网络强度 ///////////////////////////////
			// The listener needs a Looper thread; Unity calls this from its own thread.
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					tm.listen(new PhoneStateListener() {
						@Override
						public void onSignalStrengthsChanged(SignalStrength signalStrength) {
							SetNetWorklevel(signalStrength.getLevel());
						}
					}, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
				}
			});

			// Set right after the post, so the flag is already true before the signal listener is
			// actually registered on the main thread.
			initPhoneStateListen = true;
		}
	}

	




}
