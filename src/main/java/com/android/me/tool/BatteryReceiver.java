/*
 * Turns each battery broadcast into a whole percentage and hands it to PhoneState; other actions,
 * or a missing level, leave the stored value unchanged.
 */
package com.android.me.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Receives ACTION_BATTERY_CHANGED and keeps the charge, in percent, in PhoneState.
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            // Integer math truncates: level 37 with scale 50 gives 3700 / 50 = 74, and a missing
            // scale counts as 100.
            PhoneState.SetBatteryLevel(level * 100 / scale);
        }
    }
}
