package com.app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

/**
 * Turns a value of the given type into a JsonElement for a request.
 */
public interface BodyConverter<T> {

    JsonElement convert(T value, Type type, JsonSerializationContext context);

}
