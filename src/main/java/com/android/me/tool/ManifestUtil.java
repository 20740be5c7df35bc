/*
 * Reads meta-data values from the app's own manifest and converts each to the type the caller asks
 * for, falling back to a default the caller supplies. Each typed getter goes through readKey and
 * catches any exception, so a missing key, a missing package or a value that cannot be converted
 * all give the default.
 */
package com.android.me.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtil {
    private static Object readKey(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null for a missing key, and each getter turns that null into its default.
            return ai.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return null;
    }

    public static int getInt(Context context, String key, int def) {
        int val = def;
        try {
            Object obj = readKey(context, key);
            if (obj instanceof Integer) {
                val = (Integer) obj;
            } else if (obj instanceof String) {
                // "12" becomes 12, while "abc" throws NumberFormatException and the default is
                // kept; a Float value matches neither branch and also keeps the default.
                val = Integer.valueOf((String) obj);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return val;
    }

    public static String getString(Context context, String key, String def) {
        String val = def;
        try {
            Object obj = readKey(context, key);
            if (obj instanceof String) {
                val = (String) obj;
            } else if (obj instanceof Integer) {
                val = obj + "";
            } else if (obj instanceof Boolean) {
                val = obj + "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return val;
    }

    public static Boolean getBoolean(Context context, String key, boolean def) {
        Boolean val = def;
        try {
            Object obj = readKey(context, key);
            if (obj instanceof Boolean) {
                val = (Boolean) obj;
            } else if (obj instanceof String) {
                // parseBoolean is true only for "true" in any letter case, so "yes" or "1" gives
                // false rather than the default.
                val = Boolean.parseBoolean((String) obj);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return val;
    }

    public static Object getObj(Context context, String key) {
        return readKey(context, key);
    }
}
