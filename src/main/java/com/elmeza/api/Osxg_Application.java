/*
 * Runs one-time SDK setup when the app process starts and hides the floating ball when the app's
 * UI leaves the screen. onCreate stores the running instance in sInstance and then calls appInit.
 * appInit initializes SdkUtils, logs, fetches the Google ad id through AdjustTracker, and starts
 * SdkFacade. The isInit flag makes any later appInit call on the same instance do nothing.
 */
package com.elmeza.api;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import androidx.multidex.MultiDexApplication;

import com.app.core.AdjustTracker;
import com.app.core.AppConfig;
import com.app.core.Logger;
import com.app.core.SdkFacade;
import com.app.core.SdkUtils;
import com.app.core.ToastUtils;

public class Osxg_Application extends MultiDexApplication {
    /**
     * Set to true before any init call runs, so a second appInit on this instance returns at once,
     * even when given a different Application.
     */
    private boolean isInit = false;

    private volatile static Osxg_Application sInstance = null;

    /**
     * Uses double-checked locking on the volatile field. If this runs before onCreate has stored
     * the running application, it builds a plain instance with new, and that instance's isInit
     * starts false.
     */
    public static Osxg_Application getInstance() {
        if (null == sInstance) {
            synchronized (Osxg_Application.class) {
                if (null == sInstance) {
                    sInstance = new Osxg_Application();
                }
            }
        }
        return sInstance;
    }

    public  void appInit(Application application) {
        if (application != null) {
            if (!isInit) {
                isInit = true;
                // SdkUtils is initialized first because the SdkFacade call below takes its context
                // from SdkUtils.getContext().
                SdkUtils.init(application);
                Logger.error("application init:" + AppConfig.sdkName);
                AdjustTracker.getInstance().initGoogleAdId(application);
                // All five string arguments are passed as empty strings.
                SdkFacade.getInstance().init(SdkUtils.getContext(), "", "", "", "","");
            }
        } else {
            // A null application only shows a toast and leaves isInit false, so a later call with
            // a real application still initializes.
            ToastUtils.showToast("application参数错误: app is null");
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() hands out this running application, so a host app's appInit finds the flag set.
        sInstance = this;
        appInit(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 界面不可见时隐藏悬浮球
        if (ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN == level) {
            Osxg_Middle.hideCenterBall();
        }
    }
}
