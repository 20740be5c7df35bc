package com.app.core;

import android.app.Activity;

/**
 * The object the SDK's web views expose to their pages as "WyGameSdk". The pages reach the SDK
 * through URL schemes handled in shouldOverrideUrlLoading, so no method is exposed here.
 */
public class JsBridge {

    public JsBridge(Activity activity) {
    }
}
