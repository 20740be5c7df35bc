/*
 * Holds the rule that web views use to decide whether a link stays inside them; the instance
 * itself carries no state.
 */
package com.app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * The object the SDK's web views expose to their pages as "WyGameSdk". The pages reach the SDK
 * through URL schemes handled in shouldOverrideUrlLoading, so no method is exposed here.
 */
public class JsBridge {

    public JsBridge(Activity activity) {
    }

    /**
     * A web view with the bridge loads an http(s) link itself only on the host of the page it
     * shows, and never from https down to http; any other page opens in the browser, so no foreign
     * or cleartext page reaches the bridge or the SDK's links. True when url went to the browser.
     */
    public static boolean openOutside(WebView view, String url) {
        // Before any page is loaded getUrl is null, so String.valueOf gives "null". Parsing that
        // gives no host, so every link is sent out.
        Uri page = Uri.parse(String.valueOf(view.getUrl()));
        Uri link = Uri.parse(url);
        if (link.getHost() != null && link.getHost().equalsIgnoreCase(page.getHost())
                && ("https".equalsIgnoreCase(link.getScheme()) || "http".equalsIgnoreCase(page.getScheme()))) {
            return false;
        }
        try {
            // The NEW_TASK flag lets the activity start from a context that is not an activity.
            SdkUtils.getContext().startActivity(new Intent(Intent.ACTION_VIEW, link).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Logger.error("no browser for " + url);
        }
        return true;
    }
}
