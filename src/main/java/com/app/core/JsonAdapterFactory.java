package com.app.core;

/**
 * Builds a TypeAdapter for the given type from the supplied Gson.
 */
public interface JsonAdapterFactory {
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
