/*
 * Process-wide wrapper around one private SharedPreferences file whose name comes from a string
 * resource, created lazily through the holder idiom on the first getInstance call. Objects are
 * stored as Gson JSON next to a companion key holding their class name, and every write commits
 * synchronously through one shared editor. loadSettings also copies values from a bundled
 * properties resource into AppConfig.
 */
package com.app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.InputStream;
import java.util.Properties;

public class PreferenceManager
{
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private static class Holder
    {
        /**
         * The JVM initializes Holder only on first access to INSTANCE, so construction is lazy and
         * happens once without explicit locking.
         */
        private static final PreferenceManager INSTANCE = new PreferenceManager();
    }

    private PreferenceManager()
    {
        preferences = SdkUtils.getContext().getSharedPreferences(SdkUtils.getStringOrEmpty(SdkUtils.getResourceId("wy_config", "string")), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static PreferenceManager getInstance()
    {
        return Holder.INSTANCE;
    }

    /**
     * Returns the stored object only when the companion "<key>_class_name" entry names exactly
     * _cls. For example, a value saved as an ArrayList is not returned for List.class, and JSON
     * that cannot be parsed also yields null.
     */
    public <T> T getObject(String _key, Class<T> _cls)
    {
        Gson gson = new Gson();
        String value = preferences.getString(_key, null);
        String className = preferences.getString(_key + "_class_name", null);

        if(value == null || className == null || !className.equals(_cls.getName()))
        {
            return null;
        }

        try
        {
            return gson.fromJson(value, _cls);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Deletes only the value; the companion "_class_name" entry written by putObject stays in
     * place.
     */
    public void remove(String _key)
    {
        editor.remove(_key);
        editor.commit();
    }

    public <T> void putObject(String _key, T _t)
    {
        Gson gson = new Gson();
        String value = gson.toJson(_t);
        editor.putString(_key, value);
        // One commit writes both entries; _t must not be null, because its runtime class is
        // recorded.
        editor.putString(_key + "_class_name", _t.getClass().getName()).commit();
    }

    public void putString(String _key, String _value)
    {
        editor.putString(_key, _value).commit();
    }

    public boolean getBoolean(String _key, boolean _defaultValue)
    {
        return preferences.getBoolean(_key, _defaultValue);
    }

    public Long getLong(String _key)
    {
        // A missing key reads as 0L, boxed.
        return preferences.getLong(_key, 0L);
    }

    public void putBoolean(String _key, boolean _value)
    {
        editor.putBoolean(_key, _value).commit();
    }

    public String getString(String _key)
    {
        // A missing key reads as the empty string.
        return preferences.getString(_key, "");
    }

    /**
     * Loads the settings file shipped with the SDK (res/raw/wy_settings.properties) into AppConfig.
     * Its app secret signs requests until the init reply brings the server's own.
     */
    public void loadSettings()
    {
        // If the resource cannot be opened or parsed, settings stays empty or partly filled, and
        // each getProperty below keeps the current AppConfig value as its default.
        Properties settings = new Properties();
        try (InputStream in = SdkUtils.getContext().getResources().openRawResource(SdkUtils.getResourceId("wy_settings", "raw")))
        {
            settings.load(in);
        }
        catch(Exception e)
        {
            Logger.error("settings file error:" + e);
        }
        AppConfig.appSecret = settings.getProperty("WY_APP_SECRET", AppConfig.appSecret);
        AppConfig.configId = settings.getProperty("WY_CONFIG_ID", AppConfig.configId);
        AppConfig.configKey = settings.getProperty("WY_CONFIG_KEY", AppConfig.configKey);
        AppConfig.configValue = settings.getProperty("WY_CONFIG_VALUE", AppConfig.configValue);
        AppConfig.configSdkVersion = settings.getProperty("WY_CONFIG_SDK_VERSION", AppConfig.configSdkVersion);
        AppConfig.packageId = settings.getProperty("WY_PACKAGE_ID", AppConfig.packageId);
        AppConfig.campaign = settings.getProperty("WY_CAMPAIGN", AppConfig.campaign);
        AppConfig.h5GameUrl = settings.getProperty("WY_H5_GAME_URL", AppConfig.h5GameUrl);
    }
}
