/*
 * Base of the JSON tree types. The isJsonX checks test the concrete subclass with instanceof, and
 * each getAsJsonX casts after that check or throws IllegalStateException naming the element.
 * toString serializes the element through JsonElementWriter.
 */
package com.app.core;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonElement
{
    public JsonArray getAsJsonArray()
    {
        if(isJsonArray())
        {
            return (JsonArray)this;
        }

        // The message embeds this element's serialized form through toString.
        throw new IllegalStateException("Not a JSON Array: " + this);
    }

    public JsonObject getAsJsonObject()
    {
        if(isJsonObject())
        {
            return (JsonObject)this;
        }

        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    public JsonPrimitive getAsJsonPrimitive()
    {
        if(isJsonPrimitive())
        {
            return (JsonPrimitive)this;
        }

        throw new IllegalStateException("Not a JSON Primitive: " + this);
    }

    public boolean isJsonArray()
    {
        return this instanceof JsonArray;
    }

    public boolean isJsonNull()
    {
        return this instanceof JsonNull;
    }

    public boolean isJsonObject()
    {
        return this instanceof JsonObject;
    }

    public boolean isJsonPrimitive()
    {
        return this instanceof JsonPrimitive;
    }

    @Override
    public String toString()
    {
        try
        {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            // Lenient mode lets the writer accept values that strict JSON forbids, such as NaN or
            // infinity.
            jsonWriter.setLenient(true);
            JsonElementWriter.write(this, jsonWriter);

            return stringWriter.toString();
        }
        catch(IOException e)
        {
            // A StringWriter does not throw IOException itself, so reaching this point means a
            // broken invariant, which is raised as an error rather than declared.
            throw new AssertionError(e);
        }
    }
}
