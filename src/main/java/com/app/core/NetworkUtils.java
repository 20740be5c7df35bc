/*
 * Reports whether the device has an active network that ConnectivityManager marks as available; it
 * does not check whether any server can be reached.
 */
package com.app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils
{
    public static boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager)SdkUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if(networkInfo == null || !networkInfo.isAvailable())
        {
            return false;
        }
        else
        {
            return true;
        }
    }
}
