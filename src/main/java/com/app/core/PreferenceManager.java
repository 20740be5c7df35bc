package com.app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager
{
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private static class Holder
    {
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
        return preferences.getLong(_key, 0L);
    }

    public void putBoolean(String _key, boolean _value)
    {
        editor.putBoolean(_key, _value).commit();
    }

    public String getString(String _key)
    {
        return preferences.getString(_key, "");
    }
}
