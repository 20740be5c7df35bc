/*
 * Reads query parameters from page-link Uris and strips the query part from link strings, and
 * neither method ever returns null.
 */
package com.app.core;

import android.net.Uri;

/**
 * Query parameters of the SDK's page links. A missing parameter gives "", never null.
 */
public class UriParamUtil {
    public static String getParam(Uri uri, String key) {
        String value = null;
        try {
            // A null Uri skips the lookup, and a key that is absent also gives null, which is
            // returned as an empty string below.
            value = uri == null ? null : uri.getQueryParameter(key);
        } catch (Exception e) {
            // Opaque links (no "//") have no query parameters.
            Logger.error("getParam error:" + e);
        }
        return value == null ? "" : value;
    }

    public static String getQueryParam(Uri uri, String key) {
        // An alias for getParam, with the same rules.
        return getParam(uri, key);
    }

    /**
     * The link without its query: compared with the SDK's link prefixes (wy_click_popup_web_view,
     * wy_click_open_center), or a WhatsApp number, or a Zalo / LINE address.
     */
    public static String getShareType(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        // For example, "a/b?x=1" gives "a/b", and a link with no '?' is returned whole.
        return query < 0 ? url : url.substring(0, query);
    }
}
