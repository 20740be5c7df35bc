/*
 * Gson factory that serves NullSafeStringAdapter for the exact String type and returns null for
 * every other type, so Gson falls through to its other factories.
 */
package com.app.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class StringAdapterFactory<T> implements JsonAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson _gson, TypeToken<T> _type) {
        Type type = _type.getRawType();

        if (type != String.class) {
            return null;
        }

        return (TypeAdapter<T>)new NullSafeStringAdapter();
    }
}
