/*
 * Converts a parsed JSON element into a T for the requested type, reporting failures as
 * JsonParseException.
 */
package com.app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public interface Deserializer < T >
{
    T deserialize(JsonElement _element, Type _type, JsonDeserializationContext _context) throws JsonParseException;
}
